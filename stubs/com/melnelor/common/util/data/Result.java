// Stand-in for the maker's common library, which can't be had here: a call's outcome, a success flag and data.
package com.melnelor.common.util.data;

public class Result {

    private boolean success;

    private Object data;

    public Result(boolean success, Object data) {
        this.success = success;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public Object getData() {
        return data;
    }
}
