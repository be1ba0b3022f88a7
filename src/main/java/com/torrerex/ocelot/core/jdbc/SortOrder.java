/*
 * The two sort directions, ascending and descending, as plain constants with no behaviour.
 */
package com.torrerex.ocelot.core.jdbc;

public enum SortOrder {
    ASC, DESC;
}
