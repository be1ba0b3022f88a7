/*
 * Registers with JAXB how to build every bound model type and the root-level and header-level
 * elements of two namespaces: the export descriptor namespace and the message namespace. The
 * no-argument create methods return a new, empty bean. The single-argument methods wrap a value in
 * a JAXBElement whose QName comes from the static constants, so the element name is set here
 * rather than by the bean. JAXB reads the @XmlRegistry and @XmlElementDecl annotations when a
 * context is built for this package, and callers can also use these methods directly to assemble a
 * Message or descriptor before marshalling.
 */
package com.torrerex.ocelot.config.export.excel.model;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java element interface generated in the com.torrerex.ocelot.config.export.excel.model package.
 * <p>An ObjectFactory allows you to programmatically construct new instances of the Java representation for XML content. The Java representation of XML content can consist of schema derived interfaces and classes representing the binding of schema type definitions, element declarations and model groups.  Factory methods for each of these are provided in this class.
 */
@XmlRegistry
public class ObjectFactory {

    private static final QName _FormInstanceExcelExportDescriptor_QNAME = new QName(
            "http://www.torrerex.com/ocelot/formInstance/export/descriptor",
            "formInstanceExcelExportDescriptor");
    /**
     * Global elements of the message namespace: their wrappers pass a null scope, so the
     * declaration is not tied to one enclosing type.
     */
    private static final QName _Header_QNAME = new QName("http://www.torrerex.com/message", "header");
    private static final QName _Payload_QNAME = new QName("http://www.torrerex.com/message", "payload");
    private static final QName _Body_QNAME = new QName("http://www.torrerex.com/message", "body");
    private static final QName _Message_QNAME = new QName("http://www.torrerex.com/message", "message");
    private static final QName _MessageHeaderMessageId_QNAME = new QName("http://www.torrerex.com/message",
            "messageId");
    private static final QName _MessageHeaderSenderSystemId_QNAME = new QName("http://www.torrerex.com/message",
            "senderSystemId");
    private static final QName _MessageHeaderIdempotentRequest_QNAME = new QName(
            "http://www.torrerex.com/message", "idempotentRequest");
    private static final QName _MessageHeaderReceiverServiceName_QNAME = new QName(
            "http://www.torrerex.com/message", "receiverServiceName");
    private static final QName _MessageHeaderRequesterSystemId_QNAME = new QName(
            "http://www.torrerex.com/message", "requesterSystemId");
    private static final QName _MessageHeaderCorrelationId_QNAME = new QName("http://www.torrerex.com/message",
            "correlationId");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.torrerex.ocelot.config.export.excel.model
     */
    public ObjectFactory() {
    }

    /**
     * Each no-argument method returns a new instance with every field unset; list fields, as in
     * NotErrorProcessLog, stay null until their getter first creates them.
     */
    public OffsetOrdMapEntry createOffsetOrdMapEntry() {
        return new OffsetOrdMapEntry();
    }

    public NotErrorProcessLog createNotErrorProcessLog() {
        return new NotErrorProcessLog();
    }

    public OrdinateCell createOrdinateCell() {
        return new OrdinateCell();
    }

    public CreateNewRow createCreateNewRow() {
        return new CreateNewRow();
    }

    public NotErrorProcessLogEntry createNotErrorProcessLogEntry() {
        return new NotErrorProcessLogEntry();
    }

    public SheetConfiguration createSheetConfiguration() {
        return new SheetConfiguration();
    }

    public StringToDateConverter createStringToDateConverter() {
        return new StringToDateConverter();
    }

    public XorYAxisOrdMapEntry createXorYAxisOrdMapEntry() {
        return new XorYAxisOrdMapEntry();
    }

    public Expand createExpand() {
        return new Expand();
    }

    public WithZord createWithZord() {
        return new WithZord();
    }

    public ProcessLogEntry createProcessLogEntry() {
        return new ProcessLogEntry();
    }

    public InsertTemplate createInsertTemplate() {
        return new InsertTemplate();
    }

    public UnprocessedAny createUnprocessedAny() {
        return new UnprocessedAny();
    }

    public Tables createTables() {
        return new Tables();
    }

    public Table createTable() {
        return new Table();
    }

    public CellsWithArrayFormula createCellsWithArrayFormula() {
        return new CellsWithArrayFormula();
    }

    /**
     * The new header holds no content list, and callers add header values through getContent()
     * using the scoped factory methods at the end of this class.
     */
    public MessageHeader createMessageHeader() {
        return new MessageHeader();
    }

    public MergeCells createMergeCells() {
        return new MergeCells();
    }

    /**
     * Produces a Message whose header and body are null; both are required elements, so both must
     * be set before marshalling a valid document.
     */
    public Message createMessage() {
        return new Message();
    }

    public WithoutZord createWithoutZord() {
        return new WithoutZord();
    }

    public Column createColumn() {
        return new Column();
    }

    public OrdinateCells createOrdinateCells() {
        return new OrdinateCells();
    }

    public DataConverter createDataConverter() {
        return new DataConverter();
    }

    public Columns createColumns() {
        return new Columns();
    }

    public LocationOrdMapEntry createLocationOrdMapEntry() {
        return new LocationOrdMapEntry();
    }

    public Worksheet createWorksheet() {
        return new Worksheet();
    }

    public Finalize createFinalize() {
        return new Finalize();
    }

    public XorYAxisOrdMap createXorYAxisOrdMap() {
        return new XorYAxisOrdMap();
    }

    /**
     * In the returned Item, location is a required element while numericScale and dataConverter
     * are optional.
     */
    public Item createItem() {
        return new Item();
    }

    public ProcessLog createProcessLog() {
        return new ProcessLog();
    }

    public ZAxisOrdMapEntry createZAxisOrdMapEntry() {
        return new ZAxisOrdMapEntry();
    }

    public CopyRow createCopyRow() {
        return new CopyRow();
    }

    public CopySheet createCopySheet() {
        return new CopySheet();
    }

    public MessageBody createMessageBody() {
        return new MessageBody();
    }

    public CopyColumn createCopyColumn() {
        return new CopyColumn();
    }

    public Items createItems() {
        return new Items();
    }

    /**
     * Returns only the bean; pass it to the overload below to get a named root element.
     */
    public FormInstanceExcelExportDescriptor createFormInstanceExcelExportDescriptor() {
        return new FormInstanceExcelExportDescriptor();
    }

    public NumericScale createNumericScale() {
        return new NumericScale();
    }

    public ArrayFormulas createArrayFormulas() {
        return new ArrayFormulas();
    }

    public DateToStringConverter createDateToStringConverter() {
        return new DateToStringConverter();
    }

    public ZAxisOrdMap createZAxisOrdMap() {
        return new ZAxisOrdMap();
    }

    public DoNotExpand createDoNotExpand() {
        return new DoNotExpand();
    }

    /**
     * A bean alone carries no element name; wrapping it gives the
     * formInstanceExcelExportDescriptor element in the descriptor namespace, so it can be
     * marshalled as a document root.
     */
    @XmlElementDecl(namespace = "http://www.torrerex.com/ocelot/formInstance/export/descriptor", name = "formInstanceExcelExportDescriptor")
    public JAXBElement<FormInstanceExcelExportDescriptor> createFormInstanceExcelExportDescriptor(
            FormInstanceExcelExportDescriptor value) {
        // The third argument is the scope; null makes this a global declaration.
        return new JAXBElement<FormInstanceExcelExportDescriptor>(_FormInstanceExcelExportDescriptor_QNAME,
                FormInstanceExcelExportDescriptor.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.torrerex.com/message", name = "header")
    public JAXBElement<MessageHeader> createHeader(MessageHeader value) {
        return new JAXBElement<MessageHeader>(_Header_QNAME, MessageHeader.class, null, value);
    }

    /**
     * MessagePayload is abstract, so any non-null value is a subclass instance; when its class
     * differs from the declared type, JAXB writes an xsi:type attribute naming the actual type so
     * unmarshalling can rebuild it.
     */
    @XmlElementDecl(namespace = "http://www.torrerex.com/message", name = "payload")
    public JAXBElement<MessagePayload> createPayload(MessagePayload value) {
        return new JAXBElement<MessagePayload>(_Payload_QNAME, MessagePayload.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.torrerex.com/message", name = "body")
    public JAXBElement<MessageBody> createBody(MessageBody value) {
        return new JAXBElement<MessageBody>(_Body_QNAME, MessageBody.class, null, value);
    }

    /**
     * Overloads the bean method createMessage(): this one wraps an existing Message as the message
     * root element instead of creating one.
     */
    @XmlElementDecl(namespace = "http://www.torrerex.com/message", name = "message")
    public JAXBElement<Message> createMessage(Message value) {
        return new JAXBElement<Message>(_Message_QNAME, Message.class, null, value);
    }

    /**
     * Scoped to MessageHeader, so this declaration applies only inside a header's content list;
     * for example, header.getContent().add(createMessageHeaderMessageId("m-1")) yields a messageId
     * element with text m-1 in the message namespace.
     */
    @XmlElementDecl(namespace = "http://www.torrerex.com/message", name = "messageId", scope = MessageHeader.class)
    public JAXBElement<String> createMessageHeaderMessageId(String value) {
        return new JAXBElement<String>(_MessageHeaderMessageId_QNAME, String.class, MessageHeader.class, value);
    }

    @XmlElementDecl(namespace = "http://www.torrerex.com/message", name = "senderSystemId", scope = MessageHeader.class)
    public JAXBElement<String> createMessageHeaderSenderSystemId(String value) {
        return new JAXBElement<String>(_MessageHeaderSenderSystemId_QNAME, String.class, MessageHeader.class, value);
    }

    /**
     * The only header entry typed Boolean, while the other five wrap String, which is why
     * MessageHeader.content is typed JAXBElement<? extends Serializable>.
     */
    @XmlElementDecl(namespace = "http://www.torrerex.com/message", name = "idempotentRequest", scope = MessageHeader.class)
    public JAXBElement<Boolean> createMessageHeaderIdempotentRequest(Boolean value) {
        return new JAXBElement<Boolean>(_MessageHeaderIdempotentRequest_QNAME, Boolean.class, MessageHeader.class, value);
    }

    @XmlElementDecl(namespace = "http://www.torrerex.com/message", name = "receiverServiceName", scope = MessageHeader.class)
    public JAXBElement<String> createMessageHeaderReceiverServiceName(String value) {
        return new JAXBElement<String>(_MessageHeaderReceiverServiceName_QNAME, String.class, MessageHeader.class, value);
    }

    @XmlElementDecl(namespace = "http://www.torrerex.com/message", name = "requesterSystemId", scope = MessageHeader.class)
    public JAXBElement<String> createMessageHeaderRequesterSystemId(String value) {
        return new JAXBElement<String>(_MessageHeaderRequesterSystemId_QNAME, String.class, MessageHeader.class, value);
    }

    /**
     * As with the other header entries, adding this element twice is allowed: the header schema is
     * an unbounded choice, and the content list keeps repeats in insertion order.
     */
    @XmlElementDecl(namespace = "http://www.torrerex.com/message", name = "correlationId", scope = MessageHeader.class)
    public JAXBElement<String> createMessageHeaderCorrelationId(String value) {
        return new JAXBElement<String>(_MessageHeaderCorrelationId_QNAME, String.class, MessageHeader.class, value);
    }

}
