/*
 * Stateless bean that holds one JMS connection and one non-transacted, auto-acknowledge session
 * per instance, and uses them to send text and object messages, reply to requests and receive from
 * destinations. The connection and session are opened in postConstruct and closed in preDestroy,
 * so every public method relies on the container having run postConstruct first. Every send path,
 * reply included, ends in the private sendMessage, which sets the reply-to destination and
 * properties, then sends through a producer created and closed per call.
 */
package com.torrerex.ocelot.core.util;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.annotation.Resource;
import javax.ejb.Stateless;
import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.jms.TextMessage;

@Stateless
public class JMSUtil {
    @Resource( mappedName = "java:jboss/activemq/QueueConnectionFactory" )
    private ConnectionFactory connectionFactory;

    private Connection connection;
    private Session session;
    /**
     * Keyed by destination and only ever added to; the consumers close with the session in
     * preDestroy.
     */
    private final Map< Destination, MessageConsumer > consumers = new HashMap<>();

    /**
     * The session closes first, taking its cached consumers with it, then the connection.
     */
    @PreDestroy
    protected void preDestroy() throws JMSException {
        session.close();
        connection.close();
    }

    /**
     * start is needed before consumers can receive. With AUTO_ACKNOWLEDGE, each message is
     * acknowledged as receive returns it.
     */
    @PostConstruct
    protected void postConstruct() throws JMSException {
        connection = connectionFactory.createConnection();
        connection.start();
        session = connection.createSession( false, Session.AUTO_ACKNOWLEDGE );
    }

    /**
     * Null properties adds no custom properties, and a null replyDestination leaves JMSReplyTo
     * unset.
     */
    public void sendTextMessage( String msg, Map< String, ? > properties, Destination destination, Destination replyDestination ) throws JMSException {
        TextMessage message = session.createTextMessage( msg );
        sendMessage( message, destination, replyDestination, properties );
    }

    public void sendTextMessage( String msg, Destination destination, Destination replyDestination ) throws JMSException {
        sendTextMessage( msg, null, destination, replyDestination );
    }

    public void sendObjectMessage( Serializable msg, Destination destination, Destination replyDestination ) throws JMSException {
        sendObjectMessage( msg, null, destination, replyDestination );
    }

    public void sendObjectMessage( Serializable msg, Map< String, ? > properties , Destination destination, Destination replyDestination ) throws JMSException {
        ObjectMessage message = session.createObjectMessage();
        message.setObject( msg );
        sendMessage( message, destination, replyDestination, properties );
    }

    /**
     * Messages without JMSReplyTo are skipped with no error. The reply carries the request's
     * message ID as its correlation ID so the requester can match it, and it gets no reply-to of
     * its own.
     */
    public void reply( Message message, String reply, Map< String, ? > properties ) throws JMSException {
        Destination destination = message.getJMSReplyTo();
        if( destination == null ) {
            return;
        }
        TextMessage replyMsg = session.createTextMessage( reply );
        replyMsg.setJMSCorrelationID( message.getJMSMessageID() );
        sendMessage( replyMsg, destination, null, properties );
    }

    public Message receiveMessage( Destination destination, long waitInMillis ) throws JMSException {

        // One consumer per destination serves every call and closes with the session, so no
        // consumer is left to take the messages of later calls. A wait of 0 blocks until a
        // message arrives.
        MessageConsumer consumer = consumers.get( destination );
        if( consumer == null ) {
            consumer = session.createConsumer( destination );
            consumers.put( destination, consumer );
        }
        return consumer.receive( waitInMillis );
    }

    /**
     * Values go through setObjectProperty, so they must be types JMS accepts as property objects,
     * such as boxed primitives and String. Other types make the call throw.
     */
    private void sendMessage( Message message, Destination destination, Destination replyDestination, Map< String, ? > properties ) throws JMSException {
        if( replyDestination != null ) {
            message.setJMSReplyTo( replyDestination );
        }

        if( properties != null ) {
            for( Map.Entry< String, ? > entry : properties.entrySet() ) {
                message.setObjectProperty( entry.getKey(), entry.getValue() );
            }
        }

        // The producer is closed in finally even when send fails, so none outlives a call.
        MessageProducer messageProducer = session.createProducer( destination );
        try {
            messageProducer.send( message );
        } finally {
            messageProducer.close();
        }
    }

    public void sendMessage() {

    }
}
