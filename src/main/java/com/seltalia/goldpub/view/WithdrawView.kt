package com.seltalia.goldpub.view

import com.seltalia.goldpub.mvp.model.WithdrawBean

interface WithdrawView : BaseView {
    fun showWithdrawInfo(bean: WithdrawBean)
    /**
     * msg defaults to null so callers can use showError(false) alone.
     */
    fun showError(success: Boolean, msg: String? = null)
}
