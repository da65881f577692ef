/*
 * Every execute starts a new thread; if doInIOThread throws, that thread ends and doInUIThread is
 * never posted.
 */
package com.seltalia.goldpub.utils.thread

import android.os.Handler
import android.os.Looper
import kotlin.concurrent.thread

/** Runs a task's IO part on a worker thread, then its UI part on the main thread. */
object TaskRunner {
    fun execute(task: BaseTask<*>) {
        thread {
            task.doInIOThread()
            Handler(Looper.getMainLooper()).post { task.doInUIThread() }
        }
    }
}
