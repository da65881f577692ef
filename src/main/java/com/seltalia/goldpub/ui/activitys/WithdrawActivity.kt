/*
 * Shows the coin and voucher balances with a three-column grid of withdrawal tiers, and lets the
 * user pick a tier and see what it still needs before it can be withdrawn. The presenter is
 * attached in initViews and reloads data on every onResume. Each reload returns through
 * showWithdrawInfo, which stores the WithdrawBean, preselects a tier and binds the details area
 * through bindItemDetails. Tier taps come back from the adapter into selectItem, which moves the
 * selected flag and rebinds. Depending on the launch carrier type, the screen shows either a
 * half-screen ad once or a one-time high-withdrawal dialog that can start a rewarded video.
 */
package com.seltalia.goldpub.ui.activitys

import android.animation.Animator
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.toast.k_2
import com.seltalia.goldpub.R
import com.seltalia.goldpub.ad.AdLoader
import com.seltalia.goldpub.ad.AdManager
import com.seltalia.goldpub.ad.HalfAdManager
import com.seltalia.goldpub.ad.express.CarrierReporter
import com.seltalia.goldpub.presenter.WithdrawPresenter
import com.seltalia.goldpub.view.WithdrawView
import com.seltalia.goldpub.mvp.model.WithdrawBean
import com.seltalia.goldpub.mvp.model.WithdrawItemBean
import com.seltalia.goldpub.ui.activitys.base.BaseActivity
import com.seltalia.goldpub.ui.widgets.DialogListener
import com.seltalia.goldpub.ui.widgets.DialogUtils
import com.seltalia.goldpub.ui.widgets.ShinyBorderConstraintLayout
import com.seltalia.goldpub.ui.widgets.seekbar.BubbleUtils
import com.seltalia.goldpub.utils.DateUtils
import com.seltalia.goldpub.utils.GridSpacingDecoration
import com.seltalia.goldpub.utils.SpanUtils
import com.seltalia.goldpub.utils.ToastUtils
import com.seltalia.goldpub.views.adapter.WithdrawAdapter
import com.seltalia.tanzhi.AdLoadCallback
import com.seltalia.tanzhi.VideoAdCallback

class WithdrawActivity : BaseActivity(), WithdrawView, View.OnClickListener {
    /**
     * Created lazily on first use; initViews attaches the view and onDestroy detaches it.
     */
    private val presenter: WithdrawPresenter by lazy { WithdrawPresenter() }
    private var adapter: WithdrawAdapter? = null
    /**
     * Index into withdrawBean.list of the tier that the details area, the voucher button and the
     * withdraw button act on. It stays 0 until a load or a tap picks another tier.
     */
    private var selectedPosition = 0
    /**
     * Latest data from the presenter. The binding methods read it with !!, so they assume a load
     * has completed. It is cleared in onDestroy.
     */
    private var withdrawBean: WithdrawBean? = null

    // HalfAdManager 是否已展示过，避免重复展示
    private var adShown: Boolean = false

    /**
     * Unit id from the launch extras that names a tier to refresh after the first load; an empty
     * value means no tier.
     */
    private var unitId: String = ""
    /**
     * Launch carrier type. "WITHDRAWAL_NEW_HIGH_USER" replaces the half-screen ad with the
     * high-withdrawal dialog.
     */
    private var carrierType: String = ""
    private var isHighDrawShown = false

    override fun getLayoutId(): Int {
        return R.layout.activity_withdraw
    }

    /**
     * Missing keys fall back to empty strings, so both fields are never null.
     */
    override fun readExtras(extras: Bundle?) {
        super.readExtras(extras)
        if (extras != null) {
            unitId = extras.getString("WITHDRAW_UNIT_ID", "")
            carrierType = extras.getString("main_carrier_type", "")
        }
    }

    override fun initViews() {
        presenter.attachView(this)
        findViewById<View>(R.id.header).findViewById<TextView>(R.id.tv_title).text = "提现"
        findViewById<View>(R.id.header).findViewById<TextView>(R.id.tv_title)
            .setTextColor(ContextCompat.getColor(context, R.color.black))
        findViewById<TextView>(R.id.tv_right_subtitle).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_right_subtitle).text = "提现记录"
        findViewById<TextView>(R.id.tv_right_subtitle)
            .setOnClickListener(this)
        findViewById<TextView>(R.id.tv_right_subtitle)
            .setTextColor(ContextCompat.getColor(context, R.color.gray))
        findViewById<ImageView>(R.id.iv_left_icon).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_left_icon).setImageResource(R.mipmap.ic_arrow_back)
        findViewById<ImageView>(R.id.iv_left_icon).setPadding(
            BubbleUtils.dp2px(10),
            BubbleUtils.dp2px(10),
            BubbleUtils.dp2px(10),
            BubbleUtils.dp2px(10)
        )
        findViewById<ImageView>(R.id.iv_left_icon).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_go_coupons).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_withdraw).setOnClickListener(this)
        // The spacing decoration is given the same column count of 3, so the two must change
        // together.
        val layoutManager = GridLayoutManager(this, 3)
        layoutManager.isAutoMeasureEnabled = true
        findViewById<RecyclerView>(R.id.recy_view).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recy_view).addItemDecoration(
            GridSpacingDecoration(
                3,
                12f, 12f
            )
        )

        // The two launch paths are exclusive: the high-user type gets its dialog from
        // showWithdrawInfo instead of the half-screen ad here.
        if (!(TextUtils.equals(carrierType, "WITHDRAWAL_NEW_HIGH_USER"))) {
            showHalfAdIfNeeded()
        }

    }
    /**
     * 如果未展示过且满足条件，通过 HalfAdManager 展示。
     */
    private fun showHalfAdIfNeeded() {
        // Both guards return before show, so adShown is set only when the ad was actually
        // requested.
        if (adShown) return
        if (!HalfAdManager.instance().canShow(this)) return
        HalfAdManager.instance().show("CARRIER_WITH_CASH", null)
        // 标记已展示，避免重复触发
        adShown = true
    }

    /**
     * Called by the presenter after each load, including every onResume. It selects the first tier
     * whose frequency is above 0. For example, frequencies [0, 2, 1] select index 1 and bind it.
     */
    override fun showWithdrawInfo(bean: WithdrawBean) {
        withdrawBean = bean
        findViewById<TextView>(R.id.tv_gold).text = bean.coin.toString()
        findViewById<TextView>(R.id.tv_coupons).text = bean.di.toString()
        findViewById<TextView>(R.id.ruleText).text = bean.ruleText
        findViewById<TextView>(R.id.tv_withdrawal_reminder).text =
            "今天剩余提现" + bean.surplus + "次"
        // 默认选中第一个还有提现次数的档位
        val size = withdrawBean?.list?.size!!
        for (index in 0 until size) {
            val item = withdrawBean?.list?.get(index)!!
            if (item.frequency <= 0) {
                continue
            }
            selectedPosition = index
            withdrawBean?.list?.get(index)!!.selectedItem = true
            bindItemDetails(withdrawBean?.list!![index]!!)
            break
        }
        // With no tier left, the current one is rebound, so the button reads 明日再来 and is off.
        if (size > selectedPosition && withdrawBean?.list?.none { it!!.frequency > 0 } == true) {
            withdrawBean?.list?.get(selectedPosition)!!.selectedItem = true
            bindItemDetails(withdrawBean?.list!![selectedPosition]!!)
        }
        // The adapter is created once; later loads push the new bean into it. An item click
        // reports the carrier and opens AwardActivity with the tier's unit id, cash and carrier
        // type, plus the bean's addCoin.
        if (adapter == null) {
            adapter = WithdrawAdapter(this, bean, object : WithdrawAdapter.OnItemClickListener {
                override fun onItemClick(wbean: WithdrawItemBean?) {
                    val extras = Bundle()
                    extras.putString("mUnitId", wbean?.unitId)
                    extras.putInt("addCoin", withdrawBean?.addCoin ?: 0)
                    extras.putDouble("mCash", wbean?.cash ?: 0.0)
                    extras.putString("main_extra_id", wbean?.carrierType)
                    extras.putString("main_carrier_type", "WITHDRAWAL_WELFARE_SUCCEED")
                    CarrierReporter.report("CARRIER_WITH_CASH")
                    startActivity(AwardActivity::class.java, extras)
                }
            })
        } else {
            adapter?.updateData(bean)
        }
        findViewById<RecyclerView>(R.id.recy_view).adapter = adapter
        // The listener is set again on every load and replaces the previous one; selections go to
        // selectItem.
        adapter?.setOnPositionSelectedListener(object : WithdrawAdapter.OnPositionSelectedListener {
            override fun onPositionSelected(position: Int) {
                selectItem(position)
            }
        })
        // isHighDrawShown is set in showHighDrawDialog once the list is non-empty, so although
        // onResume reloads info every time, the dialog opens at most once per activity.
        if (!isHighDrawShown && TextUtils.equals(carrierType, "WITHDRAWAL_NEW_HIGH_USER")) {
            showHighDrawDialog()
        }

        if (TextUtils.isEmpty(unitId)) {
            return
        }
        // The delay runs on the main looper. After 500 ms, refreshUnitAdapter looks for the tier
        // whose unit id came in the extras.
        Handler(Looper.getMainLooper()).postDelayed({ refreshUnitAdapter(bean, this@WithdrawActivity) }, 500)
    }

    /**
     * Does nothing unless the bean is loaded and its list is non-empty. The dialog always shows
     * the first tier's cash. Pressing the try button dismisses the dialog, optionally starts a
     * video, and calls collectDeviceInfo with the first tier's unit id and 6.
     */
    private fun showHighDrawDialog(){
        val bean = withdrawBean ?: return
        val tiers = bean.list!!
        if (tiers.size > 0) {
            isHighDrawShown = true
            DialogUtils.showHighDraw(this@WithdrawActivity, object : DialogListener() {
                override fun onClick(dialog: Dialog?, v: View) {
                    when (v.id) {
                        R.id.try_onClick -> {
                            dialog?.dismiss()
                            val needVideo = withdrawBean?.cashCompleteNeedVedio!!
                            if (needVideo) {
                                AdManager.instance().showVideoAd(
                                    this@WithdrawActivity,
                                    "WITHDRAWAL_NEW_HIGH_USER",
                                    object : VideoAdCallback() {
                                        // Once closed has fired, later onRequest calls return
                                        // without showing the loading state or loading another ad.
                                        private var isClosed = false
                                        override fun closed() {
                                            isClosed = true
                                        }
                                        override fun onRequest() {
                                            if (isClosed) {
                                                return
                                            }
                                            showLoading("正在获取视频", false)
                                            AdLoader.load(
                                                this@WithdrawActivity,
                                                "WITHDRAWAL_NEW_HIGH_USER",
                                                0, "",
                                                object : AdLoadCallback() {
                                                    override fun onSuccess() {
                                                        hideLoading()
                                                    }

                                                    override fun onFail() {
                                                        // When the activity is already finishing, both
                                                        // hideLoading and the message are skipped.
                                                        if (!isFinishing) {
                                                            hideLoading()
                                                            k_2.k("活动太火爆了，请稍候再试。")
                                                        }
                                                    }

                                                    override fun onClose() {
                                                    }

                                                }
                                            )
                                        }

                                        override fun onFailed() {
                                        }

                                    }, 0, "")
                            }
                            // This runs right after the video request is started, not from a video
                            // callback, so it does not wait for the video. It also runs when no
                            // video is needed.
                            presenter
                                .collectDeviceInfo(
                                    withdrawBean!!.list?.get(0)?.unitId,
                                    6
                                )
                        }
                    }
                }

            }, withdrawBean!!.list?.get(0)?.cash!!)
        }
    }

    /**
     * Matches each tier's unitId against the launch extra and hands the matching item object, not
     * its index, to the adapter.
     */
    private fun refreshUnitAdapter(bean: WithdrawBean, withdrawActivity: WithdrawActivity) {
        bean.list?.forEach {
            if (TextUtils.equals(withdrawActivity.unitId, it?.unitId)) {
                withdrawActivity.adapter?.notifyItemChanged(it)
                // Clearing unitId makes the unitId guard in showWithdrawInfo return on later reloads
                // from onResume, so the highlight runs only once per launch.
                withdrawActivity.unitId = ""
            }

        }
    }

    /**
     * Clears the flag on every tier except the new position. For example, position 2 in a
     * four-tier list leaves the flags as [false, false, true, false]. It then rebinds the details
     * and fully refreshes the adapter.
     */
    private fun selectItem(position: Int) {
        selectedPosition = position //记录选中位置
        val bean = withdrawBean
        // A null list throws here before the bean null check below is reached.
        val size = withdrawBean?.list?.size!!
        for (index in 0 until size) {
            withdrawBean?.list?.get(index)!!.selectedItem = selectedPosition == index
        }
        if (bean != null) {
            bean.list?.get(selectedPosition)?.selectedItem = true
            val wbean = bean.list?.get(selectedPosition)!!
            bindItemDetails(wbean)
        }
        adapter?.updateData(withdrawBean)
        adapter?.notifyDataSetChanged()
    }

    /**
     * The withdraw button is enabled only when the coin balance covers the tier's cost and the
     * tier has frequency left. The label checks frequency first, then coins. For example, a
     * balance of 500, a cost of 800 and a frequency of 1 give a disabled button reading 金币不足.
     */
    private fun bindItemDetails(item: WithdrawItemBean) {
        findViewById<TextView>(R.id.tv_withdraw).isEnabled =
            withdrawBean!!.coin >= item.coin && item.frequency > 0
        //金币配额
        if (item.frequency <= 0) {
            findViewById<TextView>(R.id.tv_withdraw).text = "明日再来"
        } else if (withdrawBean?.coin!! < item.coin) {
            findViewById<TextView>(R.id.tv_withdraw).text = "金币不足"
        } else {
            findViewById<TextView>(R.id.tv_withdraw).text = "确认提现"
        }

        val tvNeedCoin = findViewById<TextView>(R.id.tv_need_coin)
        val spanUtils = SpanUtils()
        spanUtils.append("所需金币：")
        spanUtils.append(item.coin.toString())
        spanUtils.nextSpan()
        spanUtils.setForegroundColor(ContextCompat.getColor(this, R.color.color_FF5A54))
        tvNeedCoin.text = spanUtils.build()

        //提现券配额
        if (item.di == 0 && item.carrierType != "BAIDU_NEWS") {
            findViewById<ShinyBorderConstraintLayout>(R.id.sbcl).visibility = View.GONE
        } else {
            findViewById<ShinyBorderConstraintLayout>(R.id.sbcl).visibility = View.VISIBLE
            if (item.carrierType == "BAIDU_NEWS") {
                // max and complete are nullable fields; a reading tier without them throws here.
                findViewById<TextView>(R.id.tv_info).text = "阅读" + DateUtils.formatMinutes(item.max!!) + "分钟资讯即可提现" + item.cash + "元"
                findViewById<ProgressBar>(R.id.pb_withdraw).max = item.max!!
                findViewById<ProgressBar>(R.id.pb_withdraw).progress = item.complete!!
                findViewById<TextView>(R.id.tv_count).text = item.complete.toString() + "/" + item.max
                findViewById<TextView>(R.id.tv_go_coupons).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_go_coupons).text = "去完成"
            } else {
                // Example: a tier needs 5 vouchers and the balance is 3, so the text adds 还差2张,
                // the progress shows 3/5, and the button below turns red with 领提现券.
                if (withdrawBean!!.di >= item.di) {
                    findViewById<TextView>(R.id.tv_info).text = item.cash.toString() + "元提现需消耗" + item.di + "张提现券"
                } else {
                    findViewById<TextView>(R.id.tv_info).text = item.cash.toString() + "元提现需消耗" + item.di + "张提现券，还差" + (item.di - withdrawBean!!.di) + "张提现券即可提现"
                }
                findViewById<ProgressBar>(R.id.pb_withdraw).max = item.di
                findViewById<ProgressBar>(R.id.pb_withdraw).progress = withdrawBean!!.di
                findViewById<TextView>(R.id.tv_count).text = withdrawBean!!.di.toString() + "/" + item.di
                if (withdrawBean!!.di < item.di) {
                    findViewById<TextView>(R.id.tv_go_coupons).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_go_coupons).background = ContextCompat.getDrawable(this, R.drawable.shape_red)
                    findViewById<TextView>(R.id.tv_go_coupons).setTextColor(Color.WHITE)
                    findViewById<TextView>(R.id.tv_go_coupons).text = "领提现券"
                } else {
                    // INVISIBLE keeps the button's space, so the layout does not shift between the
                    // two states.
                    findViewById<TextView>(R.id.tv_go_coupons).visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.tv_go_coupons).background = ContextCompat.getDrawable(this, R.drawable.shape_gury)
                    findViewById<TextView>(R.id.tv_go_coupons).setTextColor(Color.GRAY)
                    findViewById<TextView>(R.id.tv_go_coupons).text = "已达标"
                }
            }
        }
    }

    /**
     * The hint becomes visible at once; the border and color animation start 200 ms later from the
     * view's message queue.
     */
    private fun showHintText() {
        findViewById<TextView>(R.id.hint_text).visibility = View.VISIBLE
        findViewById<TextView>(R.id.hint_text).postDelayed({
            startHintAnimation(this@WithdrawActivity)
        }, 200L)
    }

    /**
     * Each pass lasts 300 ms. A repeatCount of 6 with REVERSE gives 7 passes, about 2.1 s,
     * swinging white to red and back. The text ends on red, and then the end listener hides the
     * hint.
     */
    private fun startHintAnimation(withdrawActivity: WithdrawActivity) {
        withdrawActivity.findViewById<ShinyBorderConstraintLayout>(R.id.sbcl).startShinyBorder()
        // 提示文字在白色与红色之间闪烁
        val animator = ObjectAnimator.ofInt(
            withdrawActivity.findViewById<TextView>(R.id.hint_text), "textColor",
            Color.WHITE, ContextCompat.getColor(withdrawActivity, R.color.color_FF5A54)
        )
        animator.duration = 300
        animator.setEvaluator(ArgbEvaluator())
        animator.repeatCount = 6
        animator.repeatMode = ValueAnimator.REVERSE
        animator.start()
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                withdrawActivity.findViewById<TextView>(R.id.hint_text).visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })
    }

    /**
     * A true success flag is treated as a completed withdrawal: data reloads and AwardActivity
     * opens. On failure, a null or empty message shows nothing.
     */
    override fun showError(success: Boolean, msg: String?) {
        if (success) {
            presenter.loadWithdrawInfo()
            val bundle = Bundle()
            bundle.putString("main_carrier_type", "WITHDRAW_SUCCESSFULLY")
            CarrierReporter.report("WITHDRAW_SUCCESSFULLY")
            startActivity(AwardActivity::class.java, bundle)
        } else {
            if (null != msg && msg.isNotEmpty()) {
                ToastUtils.show(msg)
            }
        }
    }

    override fun finish() {
        super.finish()
        // Clears any loading state after the finish request, so a dialog from the video flow is
        // not left showing.
        hideLoading()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_left_icon -> {
                finish()
            }
            R.id.tv_right_subtitle -> {
                startActivity(DrawcashRecordActivity::class.java)
            }
            // Opens MainActivity on a tab chosen by the selected tier's type. Nothing happens
            // before the first load.
            R.id.tv_go_coupons -> {
                if (null != withdrawBean) {
                    val intent = Intent(this@WithdrawActivity, MainActivity::class.java)
                    val tier = withdrawBean!!.list!![selectedPosition]!!
                    if (tier.carrierType == "BAIDU_NEWS") {
                        intent.putExtra("type", "FRAGMENT_TAG_ONE")
                    } else {
                        intent.putExtra("type", "FRAGMENT_TAG_FOUR")
                    }
                    startActivity(intent)
                }
            }

            // Blocks the action with the flashing hint when the selected tier is not yet met. A
            // reading tier needs complete >= max, and any other tier with a nonzero voucher cost
            // needs enough vouchers. For example, a cost of 5 with a balance of 3 shows the hint.
            // Tiers that pass are handed to the adapter as the selected item.
            R.id.tv_withdraw -> {
                if (null == withdrawBean) return
                val tier = withdrawBean!!.list?.get(selectedPosition)!!
                if (tier.carrierType == "BAIDU_NEWS") {
                    if (tier.complete!! < tier.max!!) {
                        showHintText()
                        return
                    }
                } else if (tier.di != 0 && tier.di > withdrawBean!!.di) {
                    showHintText()
                    return
                }
                adapter?.notifyItemChanged(withdrawBean?.list?.get(selectedPosition))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        withdrawBean = null
        // Releases the half-screen ad manager even when showHalfAdIfNeeded never showed an ad.
        HalfAdManager.instance().release()
        presenter.detachView()
    }

    override fun isStatusBarDark(): Boolean {
        return false
    }

    /**
     * Reloads on every return, for example from AwardActivity after a withdrawal. For this reason,
     * the high-withdrawal dialog and the unit-id refresh each keep their own once-only guards.
     */
    override fun onResume() {
        super.onResume()
        presenter.loadWithdrawInfo()
    }
}
