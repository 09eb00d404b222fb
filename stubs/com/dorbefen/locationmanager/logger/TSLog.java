// Stand-in for the location library's logger: lines kept in memory, read back by window, emailed or uploaded.
package com.dorbefen.locationmanager.logger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.bridge.DispatchTask;

import com.dorbefen.locationmanager.adapter.BackgroundGeolocation;
import com.dorbefen.locationmanager.adapter.callback.TSCallback;
import com.dorbefen.locationmanager.adapter.callback.TSEmailLogCallback;
import com.dorbefen.locationmanager.adapter.callback.TSGetLogCallback;
import com.dorbefen.locationmanager.data.SQLQuery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class TSLog {
    public static final Logger logger = new Logger();
    /**
     * Used only as a lock; lines stay in memory and are lost with the process, unlike the
     * library's database-backed log.
     */
    private static final TSSQLiteAppender APPENDER = new TSSQLiteAppender();
    /** Each line is {Long time, String level, String message}, oldest first. */
    private static final List<Object[]> LINES = new ArrayList<>();

    public static final class Logger {
        public void debug(String message) { append("DEBUG", message); }
        public void info(String message) { append("INFO", message); }
        public void warn(String message) { append("WARN", message); }
        public void error(String message) { append("ERROR", message); }
    }

    private static void append(String level, String message) {
        synchronized (APPENDER) {
            LINES.add(new Object[] {System.currentTimeMillis(), level, message});
        }
    }

    public static String warn(String message) {
        return "⚠️ " + message;
    }

    public static String error(String message) {
        return "‼️ " + message;
    }

    /** The lines within the query's time window, in its order, at most its limit, one per line. */
    static String read(SQLQuery query) {
        List<Object[]> lines = new ArrayList<>();
        synchronized (APPENDER) {
            for (Object[] line : LINES) {
                long time = (Long) line[0];
                if ((query.start <= 0 || time >= query.start) && (query.end <= 0 || time <= query.end)) lines.add(line);
            }
        }
        if (query.order < 0) Collections.reverse(lines);
        if (query.limit > 0 && lines.size() > query.limit) lines = lines.subList(0, query.limit);
        StringBuilder out = new StringBuilder();
        for (Object[] line : lines) out.append(String.format(Locale.US, "%tF %<tT.%<tL %-6s %s%n", line));
        return out.toString();
    }

    public static void getLog(SQLQuery query, TSGetLogCallback callback) {
        callback.onSuccess(read(query));
    }

    public static void destroyLog(TSCallback callback) {
        new DispatchTask(APPENDER, (Runnable) LINES::clear, (Runnable) callback::onSuccess, 8).run();
    }

    /** Starts a send intent to the address with the log as its text. */
    public static void emailLog(Activity activity, String email, SQLQuery query, TSEmailLogCallback callback) {
        if (activity == null) {
            callback.onFailure("emailLog: no activity");
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_EMAIL, new String[] {email})
                .putExtra(Intent.EXTRA_SUBJECT, "Location log")
                .putExtra(Intent.EXTRA_TEXT, read(query));
        try {
            activity.startActivity(send);
        } catch (RuntimeException e) {
            callback.onFailure("emailLog: " + e.getMessage());
            return;
        }
        callback.onSuccess();
    }

    /** POSTs the log as text to the url. */
    public static void uploadLog(Context context, String url, SQLQuery query, TSCallback callback) {
        try {
            BackgroundGeolocation.post(url, read(query), "text/plain");
        } catch (Exception e) {
            callback.onFailure("uploadLog: " + e.getMessage());
            return;
        }
        callback.onSuccess();
    }
}
