/*
 * Keeps one Spring JdbcTemplate per Access database path, each backed by a UCanAccess
 * driver-manager data source, so callers asking for the same path share one template.
 * getJdbcTemplate builds and caches templates on first request. close walks the cached templates,
 * opens a connection from each data source and unloads its database through the UCanAccess
 * connection.
 */
package com.torrerex.ocelot.core.util;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import net.ucanaccess.jdbc.UcanaccessConnection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

public class AccessJdbcTemplate {
    private static final Logger log = LoggerFactory.getLogger( AccessJdbcTemplate.class );

    private static final String ACCESS_DRIVER = "net.ucanaccess.jdbc.UcanaccessDriver";
    private static HashMap< String, JdbcTemplate > accessJdbcTemplateMap = new HashMap<>();

    private AccessJdbcTemplate() {
    }

    /**
     * The path is both the cache key and the tail of the jdbc:ucanaccess URL, so two spellings of
     * one file give two templates. Synchronization keeps concurrent first calls for a path from
     * building two templates.
     */
    public static synchronized JdbcTemplate getJdbcTemplate( String accessDBPath ) {
        if( !accessJdbcTemplateMap.containsKey( accessDBPath ) ) {
            DriverManagerDataSource accessDataSource = new DriverManagerDataSource();
            accessDataSource.setDriverClassName( ACCESS_DRIVER );
            accessDataSource.setUrl( "jdbc:ucanaccess://" + accessDBPath );
            accessJdbcTemplateMap.put(accessDBPath, new JdbcTemplate(accessDataSource));
        }

        return accessJdbcTemplateMap.get( accessDBPath );
    }

    public static void close() {
        if (accessJdbcTemplateMap.size() == 0) {
            return;
        }

        try {
            for( Map.Entry< String, JdbcTemplate > entry : accessJdbcTemplateMap.entrySet() ) {
                // Each fresh connection is cast to UcanaccessConnection so that unloadDB reaches
                // the database behind the template. The try wraps the whole loop, so the first
                // SQLException is logged and ends it.
                Connection conn = entry.getValue().getDataSource().getConnection();
                UcanaccessConnection accessConn = ( UcanaccessConnection ) conn;
                accessConn.unloadDB();
            }
        } catch( SQLException e ) {
            log.error( "failed to close access connection", e );
        }
    }
}
