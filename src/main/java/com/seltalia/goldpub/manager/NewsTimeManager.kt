/*
 * Keeps one start timestamp from the monotonic elapsedRealtime clock; stop() does nothing when no
 * start is pending, and a second start() restarts the count.
 */
package com.seltalia.goldpub.manager

import android.os.SystemClock
import com.seltalia.goldpub.WenshuApplication

/** Counts the seconds read between start() and stop() and reports them to the server. */
object NewsTimeManager {
    private var startTime = 0L

    fun getInstance(): NewsTimeManager = this

    fun start() {
        startTime = SystemClock.elapsedRealtime()
    }

    fun stop() {
        if (startTime == 0L) return
        // Counts whole seconds, truncated: a start at 10000 ms and a stop at 73500 ms report 63.
        val seconds = (SystemClock.elapsedRealtime() - startTime) / 1000
        startTime = 0L
        val executor = RequestExecutor.getInstance(WenshuApplication.getContext())
        executor.send(executor.apiService.reportNewsTime(mapOf("seconds" to seconds)))
    }
}
