package com.torrerex.ocelot.config.processor.excelconverter.model;

/**
 * Lists three cell states: normal, read-only and hidden, with no other data.
 */
public enum CellStatus {
    /** readable, readonly, hidden */
    NORMAL,
    READONLY,
    HIDDEN
}
