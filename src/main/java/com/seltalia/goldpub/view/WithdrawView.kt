package com.seltalia.goldpub.view

import com.seltalia.goldpub.mvp.model.WithdrawBean

interface WithdrawView : BaseView {
    fun showWithdrawInfo(data: WithdrawBean)
    /**
     * message defaults to null so callers can use showError(false) alone.
     */
    fun showError(isRefresh: Boolean, message: String? = null)
}
