/*
 * Sends a reward event as a JSON body of adCode, extra and type through RequestExecutor.send, so
 * the reply and any failure are dropped.
 */
package com.seltalia.goldpub.manager

import com.seltalia.goldpub.WenshuApplication

/** Reports reward events to the server. */
object EventManager {
    fun getInstance(): EventManager = this

    fun reportRewardEvent(adCode: String, extra: String, type: Int) {
        val executor = RequestExecutor.getInstance(WenshuApplication.getContext())
        executor.send(executor.apiService.reportRewardEvent(mapOf("adCode" to adCode, "extra" to extra, "type" to type)))
    }
}
