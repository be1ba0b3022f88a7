/*
 * Gives CDI beans a logger named after their own class and a named-parameter JDBC template over
 * the container datasource. Neither producer declares a scope, so each injection point gets its
 * own instance.
 */
package com.torrerex.ocelot.core.cdi;

import com.torrerex.ocelot.core.annotation.OcelotDS;

import javax.annotation.Resource;
import javax.enterprise.inject.Produces;
import javax.enterprise.inject.spi.InjectionPoint;
import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcOperations;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

/**
 * Produces the logger of the injecting class and the named-parameter template over the ocelot
 * datasource.
 */
public class CoreProducer {
    @Resource(mappedName = "java:/OcelotDS")
    private DataSource ocelotDs;

    @Produces
    public Logger getLogger(InjectionPoint injectionPoint) {
        // Uses the declaring class of the injected member, so a field declared in a superclass
        // logs under the superclass's name.
        return LoggerFactory.getLogger(injectionPoint.getMember().getDeclaringClass());
    }

    @Produces
    @OcelotDS
    public NamedParameterJdbcOperations getOcelotJdbcTemplate() {
        // A new template is built per injection, all over the same datasource.
        return new NamedParameterJdbcTemplate(ocelotDs);
    }
}
