package com.torrerex.ocelot.core.jdbc;

/**
 * One column of a multi-column sort: the field and its order.
 */
public class SortMeta {

    private String sortField;
    /**
     * Null until set; there is no default order.
     */
    private SortOrder sortOrder;

    public String getSortField() {
        return sortField;
    }

    public void setSortField(String sortField) {
        this.sortField = sortField;
    }

    public SortOrder getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(SortOrder sortOrder) {
        this.sortOrder = sortOrder;
    }
}
