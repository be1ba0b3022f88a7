/*
 * Singleton bean that loads named database connection entries once at startup from the toolset
 * data source and serves them by name from an in-memory Guava cache. Bean-managed concurrency
 * means the container adds no locking, so reads go straight to the cache.
 */
package com.torrerex.ocelot.core.util.alias;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.torrerex.ocelot.core.model.DBConnection;

import java.util.List;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.ejb.ConcurrencyManagement;
import javax.ejb.ConcurrencyManagementType;
import javax.ejb.Singleton;
import javax.sql.DataSource;

@Singleton
@ConcurrencyManagement( ConcurrencyManagementType.BEAN )
public class AliasDao {
    @Resource( mappedName = "java:/ToolsetDS" )
    private DataSource toolsetDs;

    private Cache<String, DBConnection> aliasCache = CacheBuilder.newBuilder().build();


    /**
     * Loads with logging on and validation off. A later entry with the same name replaces an
     * earlier one in the cache.
     */
    @PostConstruct
    public void init() {
        boolean needLog = true;
        boolean needValid = false;
        List<DBConnection> dbConnections = AliasHelp.getDBConnections( toolsetDs,needLog, needValid );

        for (DBConnection dbConnection : dbConnections) {
            aliasCache.put(dbConnection.getName(), dbConnection);
        }
    }

    /**
     * Returns null for any name not loaded at startup, since nothing refills the cache afterwards.
     */
    public DBConnection getAliasByName(String aliasName) {
        return aliasCache.getIfPresent(aliasName);
    }
}
