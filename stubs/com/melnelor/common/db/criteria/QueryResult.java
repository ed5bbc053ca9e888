// Stand-in for the maker's common library, which can't be had here: one page of rows and the total count.
package com.melnelor.common.db.criteria;

import java.util.List;

public class QueryResult<T> {

    private long total;

    private List<T> rows;

    public QueryResult(long total, List<T> rows) {
        this.total = total;
        this.rows = rows;
    }

    public long getTotal() {
        return total;
    }

    public List<T> getRows() {
        return rows;
    }
}
