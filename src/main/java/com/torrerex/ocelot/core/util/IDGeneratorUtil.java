/*
 * Hands out increasing in-memory ids per table name, starting at 1, from a Guava loading cache
 * that creates one AtomicLong per name on first use.
 */
package com.torrerex.ocelot.core.util;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.util.concurrent.atomic.AtomicLong;

public final class IDGeneratorUtil {
    private static final int ID_INITIAL_VALUE = 1;

    private IDGeneratorUtil() {
        // private constructor to prevent instantiation
    }

    private static final LoadingCache<String, AtomicLong> idGeneratorCache =
            CacheBuilder.newBuilder().build(new CacheLoader<String, AtomicLong>() {
                @Override
                public AtomicLong load(String tableName) throws Exception {
                    return new AtomicLong(ID_INITIAL_VALUE);
                }
            });

    public static Long getNextId(String tableName) {
        // getAndIncrement returns the current value and then advances it, so the first two calls
        // for a name give 1 and 2. The cache has no eviction settings, so a counter lasts as long
        // as the class.
        return idGeneratorCache.getUnchecked(tableName).getAndIncrement();
    }
}
