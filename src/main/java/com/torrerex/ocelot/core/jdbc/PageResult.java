package com.torrerex.ocelot.core.jdbc;

import java.util.List;

/**
 * One page of a query's rows, with the number of rows of the whole query.
 */
public class PageResult<T> {

    /**
     * Counts the rows of the whole query, not of this page: 45 rows at 20 per page make 3 pages.
     */
    private long rowCount;
    private List<T> resultList;

    public long getRowCount() {
        return rowCount;
    }

    public void setRowCount(long rowCount) {
        this.rowCount = rowCount;
    }

    public List<T> getResultList() {
        return resultList;
    }

    public void setResultList(List<T> resultList) {
        this.resultList = resultList;
    }
}
