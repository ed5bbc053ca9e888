// Stand-in for the maker's common library, which can't be had here: a paged query, pageNo counted from 1.
package com.melnelor.common.db.criteria;

import java.util.HashMap;
import java.util.Map;

public class QueryFilter {

    private int pageNo = 1;

    private int pageSize = 10;

    private Map<String, Object> params = new HashMap<>();

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }
}
