/*
 * Writes log messages, stores the log level, and wraps log retrieval, email, upload and deletion
 * as suspend functions. The message methods write straight to TSLog's logger. getLog, emailLog and
 * uploadLog first turn their start, end, order and limit arguments into an SQLQuery through
 * buildQuery. They then suspend until the callback resumes them with a result or with a
 * RuntimeException. The log level is read from and written to the shared TSConfig instance.
 */
package com.dorbefen.locationmanager.kotlin

import android.app.Activity
import android.content.Context
import com.dorbefen.locationmanager.adapter.BackgroundGeolocation
import com.dorbefen.locationmanager.adapter.callback.TSCallback
import com.dorbefen.locationmanager.adapter.callback.TSEmailLogCallback
import com.dorbefen.locationmanager.adapter.callback.TSGetLogCallback
import com.dorbefen.locationmanager.config.TSConfig
import com.dorbefen.locationmanager.data.SQLQuery
import com.dorbefen.locationmanager.kotlin.config.LogLevel
import com.dorbefen.locationmanager.logger.TSLog
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class Logger(private val context: Context) {

    private val adapter get() = BackgroundGeolocation.getInstance(context)

    companion object {
        // Passed unchanged to SQLQuery.setOrder; ascending is the default in every query method.
        const val ORDER_ASC = 1
        const val ORDER_DESC = -1
    }

    /**
     * A start, end or limit of zero or less leaves that bound unset, while order is always
     * applied. For example, start=0, end=5000, limit=10 sets only end and limit, and the all-zero
     * defaults give no time window and no row limit.
     */
    private fun buildQuery(start: Long, end: Long, order: Int, limit: Int): SQLQuery {
        val query = SQLQuery.create()
        if (start > 0) query.setStart(start)
        if (end > 0) query.setEnd(end)
        query.setOrder(order)
        if (limit > 0) query.setLimit(limit)
        return query
    }

    fun debug(message: String) = TSLog.logger.debug(message)
    fun error(message: String) = TSLog.logger.error(message)
    fun warn(message: String) = TSLog.logger.warn(message)
    fun info(message: String) = TSLog.logger.info(message)
    /**
     * There is no separate notice level; these messages are written at info.
     */
    fun notice(message: String) = info(message)

    /**
     * Matching ignores case, so "WARN" and "Warning" both log as warn. Any unrecognised level
     * falls back to debug.
     */
    fun log(level: String, message: String) {
        when (level.lowercase(Locale.ROOT)) {
            "error" -> TSLog.logger.error(message)
            "warn", "warning" -> TSLog.logger.warn(message)
            "debug" -> TSLog.logger.debug(message)
            "info" -> TSLog.logger.info(message)
            else -> TSLog.logger.debug(message)
        }
    }

    fun playSound(id: Int) {
        adapter.startTone(id)
    }

    suspend fun destroyLog() = suspendCancellableCoroutine { cont ->
        TSLog.destroyLog(object : TSCallback {
            override fun onSuccess() = cont.resume(Unit)
            override fun onFailure(error: String?) =
                cont.resumeWithException(RuntimeException(error ?: "destroyLog failed"))
        })
    }

    suspend fun emailLog(
        email: String?,
        activity: Activity?,
        start: Long = 0,
        end: Long = 0,
        order: Int = ORDER_ASC,
        limit: Int = 0
    ) = suspendCancellableCoroutine { cont ->
        TSLog.emailLog(activity, email, buildQuery(start, end, order, limit),
            object : TSEmailLogCallback {
                override fun onSuccess() = cont.resume(Unit)
                override fun onFailure(error: String?) =
                    cont.resumeWithException(RuntimeException(error ?: "emailLog failed"))
            })
    }

    suspend fun uploadLog(
        url: String?,
        start: Long = 0,
        end: Long = 0,
        order: Int = ORDER_ASC,
        limit: Int = 0
    ) = suspendCancellableCoroutine { cont ->
        TSLog.uploadLog(context, url, buildQuery(start, end, order, limit),
            object : TSCallback {
                override fun onSuccess() = cont.resume(Unit)
                override fun onFailure(error: String?) =
                    cont.resumeWithException(RuntimeException(error ?: "uploadLog failed"))
            })
    }

    suspend fun getLog(
        start: Long = 0,
        end: Long = 0,
        order: Int = ORDER_ASC,
        limit: Int = 0
    ) = suspendCancellableCoroutine { cont ->
        TSLog.getLog(buildQuery(start, end, order, limit), object : TSGetLogCallback {
            override fun onSuccess(log: String) = cont.resume(log)
            override fun onFailure(error: String?) =
                cont.resumeWithException(RuntimeException(error ?: "getLog failed"))
        })
    }

    /**
     * The change goes through an editor and only takes effect on commit; the enum's numeric value
     * is what gets stored.
     */
    fun setLogLevel(logLevel: LogLevel) {
        val editor = TSConfig.getInstance(context).edit()
        editor.logger().setLogLevel(logLevel.value)
        editor.commit()
    }

    /**
     * Maps the stored numeric level back to the enum through LogLevel.fromValue.
     */
    fun getLogLevel(): LogLevel =
        LogLevel.fromValue(TSConfig.getInstance(context).logger().logLevel)
}
