/*
 * Plain mutable holder for Pagination, in which each getter returns exactly what its setter
 * stored. Nothing is validated or derived, so rowCount stays 0 until set.
 */
package com.torrerex.ocelot.core.jdbc;

import java.io.Serializable;
import java.util.List;

/**
 * Datatable Pagination component.
 * 
 */
public class PaginationImpl implements Pagination, Serializable {

    private static final long serialVersionUID = -4258877978746319184L;

    /**
     * Zero-based offset of the first row of the page; the JDBC query path reads and discards this
     * many rows before mapping any.
     */
    private int startRowIndex;

    /**
     * Rows per page; with the default of 0 the JDBC path in PaginationQueryUtil maps no rows and
     * returns an empty page.
     */
    private int pageSize;

    private int rowCount;

    private List<SortMeta> multiSortMeta;

    private boolean reload;

    @Override
    public boolean isReload() {
        return reload;
    }

    @Override
    public void setReload(boolean reload) {
        this.reload = reload;
    }

    @Override
    public int getStartRowIndex() {
        return startRowIndex;
    }

    @Override
    public void setStartRowIndex(int startRowIndex) {
        this.startRowIndex = startRowIndex;
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    @Override
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public int getRowCount() {
        return rowCount;
    }

    @Override
    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    @Override
    public List<SortMeta> getMultiSortMeta() {
        return multiSortMeta;
    }

    @Override
    public void setMultiSortMeta(List<SortMeta> multiSortMeta) {
        this.multiSortMeta = multiSortMeta;
    }

}
