// Stands in for WorkManager's Room database: a real in-memory SQLite database with its work tables.
package androidx.work.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.CancellationSignal;

import data.WorkSpecQueries;

import sql.BoundQuery;

public final class WorkDatabase {
    public final SQLiteDatabase db = SQLiteDatabase.create(null);

    public WorkDatabase() {
        db.execSQL("CREATE TABLE workspec (id TEXT PRIMARY KEY, state INTEGER NOT NULL, worker_class_name TEXT)");
        db.execSQL("CREATE TABLE workname (name TEXT NOT NULL, work_spec_id TEXT NOT NULL, PRIMARY KEY(name, work_spec_id))");
    }

    public WorkSpecQueries t() {
        return new WorkSpecQueries(this);
    }

    public void b() {
        if (!db.isOpen()) {
            throw new IllegalStateException("Cannot access a closed database");
        }
    }

    public Cursor m(BoundQuery query, CancellationSignal signal) {
        return db.rawQuery(query.sql, query.args, signal);
    }

    /**
     * Stores only the id, the ENQUEUED (0) state, the class name and the unique name;
     * WorkManager's work spec rows also hold input, constraints and timing.
     */
    public void add(String id, String workerClassName, String name) {
        db.execSQL("INSERT INTO workspec (id, state, worker_class_name) VALUES (?, 0, ?)", new Object[]{id, workerClassName});
        db.execSQL("INSERT INTO workname (name, work_spec_id) VALUES (?, ?)", new Object[]{name, id});
    }

    /** Moves an unfinished work (not SUCCEEDED 2, FAILED 3, CANCELLED 5) to state; false if none. */
    public boolean setState(String id, int state) {
        ContentValues values = new ContentValues();
        values.put("state", state);
        return db.update("workspec", values, "id=? AND state NOT IN (2, 3, 5)", new String[]{id}) > 0;
    }
}
