/*
 * Sort direction values, ascending or descending.
 */
package com.torrerex.ocelot.core.util;

public enum OrderingStrategy {
    ASC, DESC
}
