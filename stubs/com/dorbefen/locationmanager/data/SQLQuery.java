// Stand-in for the location library's log query: a time window, order and limit.
package com.dorbefen.locationmanager.data;

public class SQLQuery {
    public long start;
    public long end;
    public int order = 1;
    public int limit;

    public static SQLQuery create() {
        return new SQLQuery();
    }

    public void setStart(long start) {
        this.start = start;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
