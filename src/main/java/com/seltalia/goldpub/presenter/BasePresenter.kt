/*
 * Holds one view between attachView and detachView; reading view while detached throws, so
 * asynchronous callbacks test isDetached first. The API comes from the RequestExecutor singleton.
 */
package com.seltalia.goldpub.presenter

import com.seltalia.goldpub.WenshuApplication
import com.seltalia.goldpub.manager.ApiService
import com.seltalia.goldpub.manager.RequestExecutor
import com.seltalia.goldpub.view.BaseView

/**
 * Holds the attached view; callbacks check isDetached before they touch it.
 */
open class BasePresenter<V : BaseView> {
    private var attachedView: V? = null

    val view: V
        get() = attachedView!!

    val isDetached: Boolean
        get() = attachedView == null

    val application: WenshuApplication
        get() = WenshuApplication.getContext()

    /**
     * Read on every access; the singleton makes repeated reads return the same ApiService.
     */
    val apiService: ApiService
        get() = RequestExecutor.getInstance(application).apiService

    fun attachView(view: V) {
        attachedView = view
    }

    fun detachView() {
        attachedView = null
    }
}
