/*
 * Contract for paging state: first row index, page size, total row count, a reload flag and a list
 * of sort settings. PaginationQueryUtil reads the start index and the page size.
 */
package com.torrerex.ocelot.core.jdbc;

import java.util.List;

public interface Pagination {

    int getStartRowIndex();

    int getPageSize();

    void setPageSize(int pageSize);

    void setStartRowIndex(int first);

    void setRowCount(int rowCount);

    int getRowCount();

    boolean isReload();

    void setReload(boolean reload);

    List<SortMeta> getMultiSortMeta();

    void setMultiSortMeta(List<SortMeta> multiSortMeta);

}
