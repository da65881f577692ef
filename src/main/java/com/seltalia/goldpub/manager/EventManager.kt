package com.seltalia.goldpub.manager

import com.seltalia.goldpub.WenshuApplication
import com.seltalia.goldpub.mvp.model.BaseResponse
import com.seltalia.library.net.neterror.BaseSubscriber
import com.seltalia.library.net.neterror.Throwable

/** Reports reward events to the server. */
object EventManager {
    fun getInstance(): EventManager = this

    fun reportRewardEvent(adCode: String, extra: String, type: Int) {
        val executor = RequestExecutor.getInstance(WenshuApplication.getContext())
        val params = mapOf("adCode" to adCode, "extra" to extra, "type" to type)
        executor.call(executor.apiService.reportRewardEvent(params), object : BaseSubscriber<BaseResponse<Any>>() {
            override fun onNext(t: BaseResponse<Any>?) {}

            override fun onFailure(e: Throwable?) {}

            override fun onFinish() {}
        })
    }
}
