/*
 * Reads amounts and ids from the launching intent's extras, then fills the title, the back button
 * and the award line. Only for the WITHDRAWAL_WELFARE_SUCCEED carrier type does it attach
 * WithdrawPresenter and call collectDeviceInfo; errors come back as toasts, and the presenter is
 * detached in onDestroy.
 */
package com.seltalia.goldpub.ui.activitys

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.seltalia.goldpub.R
import com.seltalia.goldpub.mvp.model.WithdrawBean
import com.seltalia.goldpub.presenter.WithdrawPresenter
import com.seltalia.goldpub.ui.activitys.base.BaseActivity
import com.seltalia.goldpub.view.WithdrawView

/** Shows the award its extras carry; for WITHDRAWAL_WELFARE_SUCCEED it also withdraws mUnitId. */
open class AwardActivity : BaseActivity(), WithdrawView {
    private val presenter = WithdrawPresenter()
    protected var coin = 0
    protected var coupons = 0
    protected var cash = 0.0
    protected var carrierType = ""
    protected var unitId: String? = null

    override fun getLayoutId(): Int = R.layout.activity_award

    override fun readExtras(extras: Bundle?) {
        // Without extras, every field keeps its default: 0, 0.0, "" and null.
        if (extras == null) return
        coin = extras.getInt("main_cur_coin")
        coupons = extras.getInt("main_cur_coupons")
        cash = extras.getDouble("mCash")
        carrierType = extras.getString("main_carrier_type", "")
        unitId = extras.getString("mUnitId")
    }

    override fun initViews() {
        findViewById<TextView>(R.id.tv_title).text = "奖励"
        findViewById<View>(R.id.iv_left_icon).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_award).text = awardText()
        if (carrierType == "WITHDRAWAL_WELFARE_SUCCEED") {
            presenter.attachView(this)
            presenter.collectDeviceInfo(unitId, 4)
        }
    }

    open fun awardText(): String =
        if (cash > 0) "${cash}元" else "+${coin}金币" + if (coupons > 0) " +${coupons}张提现券" else ""

    override fun showWithdrawInfo(data: WithdrawBean) {}

    override fun showError(isRefresh: Boolean, message: String?) {
        showToast(message)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }
}
