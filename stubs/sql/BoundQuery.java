// Stands in for Room's RoomSQLiteQuery (SQL with bound string arguments).
package sql;

import java.util.Arrays;

public final class BoundQuery {
    public final String sql;
    public final String[] args;

    private BoundQuery(int argCount, String sql) {
        this.sql = sql;
        this.args = new String[argCount];
    }

    /**
     * Creates a new query each call; Room reuses pooled instances that release() returns.
     */
    public static BoundQuery acquire(int argCount, String sql) {
        return new BoundQuery(argCount, sql);
    }

    public void bindString(int index, String value) {
        args[index - 1] = value;
    }

    public void release() {
        Arrays.fill(args, null);
    }
}
