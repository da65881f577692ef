/*
 * TaskRunner calls doInIOThread first; t carries its result to doInUIThread.
 */
package com.seltalia.goldpub.utils.thread

/** A task: t is filled on a worker thread, then used on the main thread. */
abstract class BaseTask<T>(var t: T) {
    abstract fun doInIOThread()

    abstract fun doInUIThread()
}
