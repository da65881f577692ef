/*
 * Shows a row of news channel tabs above an embedded browser, with a grid popup as a second
 * channel picker, and drives the home reward widgets and dialogs from presenter callbacks.
 * initData attaches the presenter, caches the channels, wires the header clicks, builds the tabs
 * and popup, installs the WebViewClient and loads the page for selectedIndex, the index that tabs,
 * grid and browser all share. onResume, which hide/show and visibility changes also call, asks the
 * presenter for user or visitor data. getHallBaseMsgSuc then picks at most one onboarding dialog,
 * stores ad and scene config, renders the coin text and bubbles, and starts the news-reward and
 * running-task loads. DialogFlags values decide which dialog may open, and the nested listener
 * classes clear them after reward videos close or fail.
 */
package com.seltalia.goldpub.ui.fragment

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebStorage
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.lifecycle.LifecycleObserver
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.msdk.adapter.util.UIUtils
import com.hjq.toast.k_2
import com.seltalia.goldpub.R
import com.seltalia.goldpub.ad.AdLoader
import com.seltalia.goldpub.ad.AdManager
import com.seltalia.goldpub.ad.express.CarrierReporter
import com.seltalia.goldpub.ad.fullscreen.AdServer
import com.seltalia.goldpub.config.AdConfigState
import com.seltalia.goldpub.config.DialogFlags
import com.seltalia.goldpub.manager.ChannelManager
import com.seltalia.goldpub.manager.ConfigStore
import com.seltalia.goldpub.manager.GromoreAdIdManager
import com.seltalia.goldpub.manager.HighTaskManager
import com.seltalia.goldpub.manager.NewsTimeManager
import com.seltalia.goldpub.manager.RedPacketManager
import com.seltalia.goldpub.manager.UserStore
import com.seltalia.goldpub.mvp.model.HomeRuningMsgBean
import com.seltalia.goldpub.mvp.model.MainVideoMsgBean
import com.seltalia.goldpub.mvp.model.UserTaskMsgBean
import com.seltalia.goldpub.news.tab.NewsChannel
import com.seltalia.goldpub.news.tab.NewsTabAdapter
import com.seltalia.goldpub.presenter.HomePresenter
import com.seltalia.goldpub.view.HomeView
import com.seltalia.goldpub.ui.activitys.AwardActivity
import com.seltalia.goldpub.ui.activitys.MainActivity
import com.seltalia.goldpub.ui.activitys.NewsWebActivity
import com.seltalia.goldpub.ui.activitys.RedAwardActivity
import com.seltalia.goldpub.ui.activitys.WithdrawActivity
import com.seltalia.goldpub.ui.activitys.WrapperActivity
import com.seltalia.goldpub.ui.activitys.WxLoginActivity
import com.seltalia.goldpub.ui.fragment.base.NewsAdapterListener
import com.seltalia.goldpub.ui.widgets.DialogListener
import com.seltalia.goldpub.ui.widgets.DialogUtils
import com.seltalia.goldpub.ui.widgets.NewsRuleDialog
import com.seltalia.goldpub.ui.widgets.seekbar.BubbleUtils
import com.seltalia.goldpub.ui.widgets.tablayout.TabLayout
import com.seltalia.goldpub.utils.GridSpacingDecoration
import com.seltalia.goldpub.utils.SpanUtils
import com.seltalia.library.widgets.BrowserLayout
import com.seltalia.tanzhi.FallbackVideoListener
import com.seltalia.tanzhi.RewardVideoListener

import helper.common.app.core.click.FastClickUtil

import java.math.BigDecimal

/**
 * Every presenter callback that acts, and onResume, first checks that AdConfigState.mode is 0; in
 * any other mode the reward widgets and dialogs are left untouched.
 */
class NewsFragment : NewsAdapterListener(), View.OnClickListener, HomeView, LifecycleObserver {

    /**
     * Popup height in pixels, set after layout to the container height minus the title bar height;
     * it stays 0 until that posted task runs.
     */
    private var popupHeight = 0
    /**
     * Index into channels shared by the tab strip, the popup grid and loadNewsUrl. loadNewsUrl
     * reads ChannelManager.getChannels() again, so the index is only right while that list has the
     * same order as the cached channels.
     */
    private var selectedIndex = 0
    /**
     * complete and max are kept from the latest running-task data so the click lambda, which may
     * run much later, compares the newest values.
     */
    private var complete = 0
    private var max = 0
    /**
     * coin and di come from showSkyfallReward in the hall data and are what showHighAwardDialog
     * displays.
     */
    private var coin = 0
    private var di = 0
    private var userTaskData: UserTaskMsgBean? = null
    private var mainVideoData: MainVideoMsgBean? = null
    private var popupWindow: PopupWindow? = null
    private var channels: List<NewsChannel>  = emptyList()
    private var newsAdapter: NewsTabAdapter? = null
    /**
     * Taken from data.isShowHigh; when true, reward clicks open AwardActivity, otherwise
     * RedAwardActivity through launchRedAward.
     */
    private var showHigh = false
    private val userManager by lazy { UserStore.getInstance() }

    private val homePresenter: HomePresenter by lazy { HomePresenter() }

    /**
     * CookieSyncManager.createInstance has to run before CookieSyncManager.getInstance below, or
     * getInstance throws. Browser history is cleared only while the fragment has a view; cookies
     * and web storage are cleared either way.
     */
    fun clearWebCache() {
        CookieSyncManager.createInstance(context)
        val cookieManager = CookieManager.getInstance()
        cookieManager.removeAllCookie()
        view?.findViewById<BrowserLayout>(R.id.browser)?.webView?.clearHistory() // 清空历史记录

        CookieSyncManager.getInstance().sync()
        WebStorage.getInstance().deleteAllData()
    }

    /**
     * requireView throws if the view is gone, unlike loadNewsUrl, which does nothing then.
     */
    fun resetBrowser() = requireView().findViewById<BrowserLayout>(R.id.browser).loadUrl("")

    /**
     * Loads the channel's URL from ChannelManager; when the fragment has no view this is a no-op.
     */
    fun loadNewsUrl() {
        view?.findViewById<BrowserLayout>(R.id.browser)
            ?.loadUrl(ChannelManager.getChannelUrl(ChannelManager.getChannels()[selectedIndex].channelId().toString()))
    }

    override fun getLayoutId() = R.layout.fragment_main_news

    /**
     * Order matters: initView and setupTabs need the view. Selecting tab 0 inside setupTabs
     * already loads a page, before setupWebView installs the client, and while newsAdapter is
     * still null, so that notify is skipped. The final loadNewsUrl loads again with the client in
     * place. channels must be non-empty, because showChannelPopup reads channels[selectedIndex].
     */
    override fun initData() {
        homePresenter.attachView(this)
        channels = ChannelManager.getChannels()
        initView()
        setupTabs()
        showChannelPopup()
        setupWebView()
        loadNewsUrl()
    }

    /**
     * Keeps exactly one channel marked selected: every channel is cleared first, then the one at
     * selectedIndex is set, and the grid is redrawn.
     */
    private fun updateTabSelection() {
        channels.forEach {
            it.setUnselected(true)
        }
        channels[selectedIndex].setUnselected(false)
        newsAdapter?.notifyDataSetChanged()
    }

    private fun showChannelPopup() {
        // 加载悬浮层布局
        val popupView = LayoutInflater.from(mContext).inflate(R.layout.layout_popup_news, null)
        // 获取悬浮层内容
        val rvPopup = popupView.findViewById<RecyclerView>(R.id.rv_popup)
        // The 4 columns here must match the span count of 4 given to GridSpacingDecoration below.
        rvPopup.layoutManager = GridLayoutManager(mContext, 4) // 设置每行显示4列
        val spacingInPixelsFloat: Float = 10F // 表格的盒子与盒子的间距
        rvPopup.addItemDecoration(
            GridSpacingDecoration(
                4,
                spacingInPixelsFloat,
                spacingInPixelsFloat
            )
        )
        // The current channel is marked before the adapter is built, so the grid highlights it the
        // first time it opens.
        channels[selectedIndex].setUnselected(false)
        newsAdapter = NewsTabAdapter(mContext, channels)
        rvPopup.adapter = newsAdapter
        newsAdapter?.setOnItemClickListener(object : NewsTabAdapter.OnItemClickListener{
            override fun onItemClick(position: Int) {
                // 点击某个频道时关闭悬浮层并切换到对应的 Tab
                popupWindow?.dismiss()
                // A grid pick updates the shared index and then selects the matching tab, so the
                // tab strip and the grid stay in step.
                selectedIndex = position
                updateTabSelection()
                val tabLayout = requireView().findViewById<TabLayout>(R.id.tab_label)
                tabLayout.getTabAt(selectedIndex)?.select()
                loadNewsUrl()
            }

        })
        // 点击空白区域关闭悬浮层
        popupView.setOnClickListener { popupWindow?.dismiss() }

        // 创建 PopupWindow
        popupWindow = PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            // A focusable, outside-touchable popup with a background drawable is dismissed by a
            // tap outside it; a tap on its own empty area is handled by the click listener above.
            isFocusable = true
            isOutsideTouchable = true
            animationStyle = 0
            setBackgroundDrawable(ColorDrawable(Color.parseColor("#40000000")))
        }

        // 获取 container 布局
        val container = view?.findViewById<FrameLayout>(R.id.container)

        // 延迟计算 container 的高度，确保 UI 渲染完成
        container?.post {
            // 重新获取 container 和 titleContainer 以确保它们在 UI 渲染完成后再获取
            val container = view?.findViewById<FrameLayout>(R.id.container)
            // post runs after the next layout pass, when both views have measured heights.
            // Example: a container of 1800 px and a title bar of 150 px give a popup height of
            // 1650.
            val titleContainer = view?.findViewById<LinearLayout>(R.id.title_container)

            // 确保 container 和 titleContainer 在 UI 完成渲染后已经有有效的高度
            if (container != null && titleContainer != null) {
                // 计算悬浮层高度 (container 高度 - titleContainer 高度)
                popupHeight = container.height - titleContainer.height
            }
        }
    }

    private fun setupTabs() {
        val tabLayout = requireView().findViewById<TabLayout>(R.id.tab_label)

        // 动态添加 Tab
        channels.forEach { channel ->
            tabLayout.addTab(tabLayout.newTab().setText(channel.channelName()))
        }
        tabLayout.setTabMode(0)
        tabLayout.setSelectedTabIndicatorColor(Color.WHITE) // 设置指示器颜色
        tabLayout.setSelectedTabIndicatorHeight(UIUtils.dp2px(mContext, 3F)) // 设置指示器高度为
        tabLayout.setSelectedIndicatorWidth(UIUtils.dp2px(mContext, 10F)) // 设置指示器宽度为
        tabLayout.setSelectedTabIndicatorMarginBottom(UIUtils.dp2px(mContext, 5F))

        // 设置 Tab 选中事件
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab falls back to index 0. The tab is marked in the grid and its page is
                // loaded before its label is made bold.
                selectedIndex = tab?.position ?: 0 // 更新索引
                updateTabSelection()
                loadNewsUrl() // 切换内容
                if(channels[selectedIndex].channelId() == "1095")
                    k_2.k("若视频卡顿，请下拉刷新")
                // 获取 Tab 上的 TextView 并设置为加粗
                val tabStrip = tabLayout.getChildAt(0) as LinearLayout
                val tabView = tabStrip.getChildAt(tab!!.position) as LinearLayout  // 选中的 Tab
                val tabTextView = tabView.getChildAt(1) as TextView  // 假设 TabLayout 的第二个子项是文本
                tabTextView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }

            // Restores the normal typeface on the tab that lost selection, reaching its label
            // through the same view path as onTabSelected.
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val tabStrip = tabLayout.getChildAt(0) as LinearLayout
                val tabView = tabStrip.getChildAt(tab!!.position) as LinearLayout  // 取消选中的 Tab
                val tabTextView = tabView.getChildAt(1) as TextView  // 假设 TabLayout 的第二个子项是文本
                tabTextView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

        tabLayout.getTabAt(0)?.select()
    }

    /**
     * The String form of shouldOverrideUrlLoading is deprecated; the annotation hides that
     * warning.
     */
    @Suppress("DEPRECATION")
    private fun setupWebView() {
        val webView = requireView().findViewById<BrowserLayout>(R.id.browser).webView
        // 处理 tel: 链接
        webView?.setWebViewClient(object : WebViewClient() {
            // 已经加载完成
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
            }

            // Returning true stops the WebView from loading the URL itself. tel: links go to the
            // dialer; any failure is swallowed, but the link is still consumed.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
               if (url.startsWith("tel:")) {
                    try {
                        val intent = Intent(Intent.ACTION_DIAL, Uri.parse(url))
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        mContext!!.startActivity(intent)
                    } catch (e: Exception) {
                    }
                    return true
                }
                // For signed-in users, a URL that does not start with the current channel's base
                // URL opens in NewsWebActivity instead. Example: with a base URL of X, X/list
                // stays in the WebView, while any other host is handed over. Users who are not
                // signed in browse every link inline.
                if (UserStore.getInstance().isSignedIn()) {
                    val channelId = channels[selectedIndex].channelId()
                    if (!url.startsWith(ChannelManager.getChannelUrl(channelId!!))) {
                        try {
                            val bundle = Bundle()
                            bundle.putString("NEWS_URL", url)
                            val intent = Intent(mContext, NewsWebActivity::class.java)
                            intent.putExtras(bundle)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(intent)
                        } catch (e: Exception) {
                        }
                        return true
                    }
                }
                return super.shouldOverrideUrlLoading(view, url)
            }
        })
    }

    private fun initView() {
        requireView().findViewById<ImageView>(R.id.tv_more).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_sign).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_red_packet).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_turn_table).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_coin).setOnClickListener(this)
    }

    /**
     * Each branch except tv_more first sends users who are not signed in to WxLoginActivity and
     * returns before anything else runs.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tv_more -> {
                showPopup()
            }

            R.id.iv_sign -> {
                // Only signed-in users go on. All others are sent to login first.
                if (!UserStore.getInstance().isSignedIn()) {
                    launchActivity(WxLoginActivity::class.java)
                    return
                }
                launchActivity(WrapperActivity::class.java, Bundle().apply {
                    putInt("wrapper_type", 4)
                })
            }

            R.id.tv_coin -> {
                if (!UserStore.getInstance().isSignedIn()) {
                    launchActivity(WxLoginActivity::class.java)
                    return
                }
                launchActivity(WithdrawActivity::class.java)
            }


            R.id.iv_turn_table -> {
                if (!UserStore.getInstance().isSignedIn()) {
                    launchActivity(WxLoginActivity::class.java)
                    return
                }
                launchActivity(WrapperActivity::class.java, Bundle().apply {
                    putInt("wrapper_type", 3)
                })
            }
        }
    }

    /**
     * Shows the coin and di values kept from the latest hall data; try_onClick closes the dialog
     * and opens the withdraw screen with its carrier type.
     */
    private fun showHighAwardDialog() {
        DialogUtils.showHighAward(requireContext(), object : DialogListener() {
            override fun onClick(dialog: Dialog?, view: View) {
                if (view.id == R.id.try_onClick) {
                    dialog?.dismiss()
                    launchActivity(WithdrawActivity::class.java, Bundle().apply {
                        putString("main_carrier_type", "WITHDRAWAL_NEW_HIGH_USER")
                    })
                }
            }
        }, coin, di)
    }

    /**
     * Only for signed-in users. The sign flag is set here so that getHallBaseMsgSuc does not stack
     * a second sign dialog; this listener does not clear it.
     */
    private fun showSignDialog(weekComplete: Int) {
        if (!UserStore.getInstance().isSignedIn()) return
        DialogFlags.setSignShowing(true)
        DialogUtils.showSignDialog(requireContext(), object : DialogListener() {
            override fun onClick(dialog: Dialog?, view: View) {
                dialog?.dismiss()
                when (view.id) {
                    R.id.tv_sign -> {
                        launchActivity(WrapperActivity::class.java, Bundle().apply {
                            putInt("wrapper_type", 4)
                        })
                    }

                }
            }
        }, weekComplete)
    }

    private fun showHighUserDialog() {
        // The flag is set before the dialog shows. It is cleared on close, after the video
        // finishes, or when the fallback video fails.
        DialogFlags.setHighUserShowing(true)
        // 显示高用户弹窗
        DialogUtils.showHighUser(requireContext(), object: DialogListener() {
            override fun onClick(dialog: Dialog?, view: View) {
                when(view.id) {
                    R.id.iv_bg -> {
                        dialog?.dismiss()
                        // The dialog is gone, but the high-user flag stays set while the video
                        // runs; SkyfallReceiveAwardAd or its fallback callback clears it later.
                        AdManager.getInstance().showRewardVideo(requireActivity(), "SKYFALL_RED", SkyfallReceiveAwardAd(this@NewsFragment, "SKYFALL_RED"), 0, "")
                    }
                    R.id.iv_close -> {
                        DialogFlags.setHighUserShowing(false)
                        dialog?.dismiss()
                    }
                }
            }
        })
    }

    /**
     * Only for users who are not signed in. The first tap on iv_get or try_onClick plays the
     * reward video and records that it started; any later tap, once that record is set, skips the
     * video and goes straight to login.
     */
    private fun showNewcomerDialog() {
        if (UserStore.getInstance().isSignedIn()) return
        DialogFlags.setNewcomerShowing(true)
        val newcomerDialog = DialogUtils.showNewcomer(requireContext(), object :DialogListener() {
            override fun onClick(dialog: Dialog?, view: View) {
                when (view.id) {
                    R.id.iv_get, R.id.try_onClick -> {
                        if (DialogFlags.isFirstVideoStarted()) {
                            dialog?.dismiss()
                            launchActivity(WxLoginActivity::class.java, Bundle().apply {
                                putString("type", "Newcomer")
                            })
                            DialogFlags.setNewcomerShowing(false)
                            return
                        }
                        AdManager.getInstance().showRewardVideo(requireActivity(), "FIRST_VEDIO", NewcomerAd(this@NewsFragment, "FIRST_VEDIO", dialog), 0, "")
                        DialogFlags.setFirstVideoStarted(true)
                    }
                }
            }
        })
        // The dialog returned by DialogUtils.showNewcomer is shown here only if it is not already
        // showing.
        if (!newcomerDialog.isShowing) {
            newcomerDialog.show()
        }
    }

    /**
     * Nothing happens without a window or the anchor view. The popup drops down below tv_more with
     * the height measured in showChannelPopup.
     */
    private fun showPopup() {
        if (null == activity?.window) return
        if (view?.findViewById<ImageView>(R.id.tv_more) == null) return
        // If the post() in showChannelPopup has not measured the layout yet, WRAP_CONTENT is used
        // instead of a zero height.
        if(popupHeight==0) popupHeight=ViewGroup.LayoutParams.WRAP_CONTENT
        popupWindow?.height = popupHeight
        popupWindow?.showAsDropDown(requireView().findViewById<ImageView>(R.id.tv_more))
    }

    /**
     * With no network, the running-task widget is hidden, and only while the host activity is
     * still alive.
     */
    override fun showNoNetwork() {
        if(AdConfigState.mode==0){
            if (activity != null && !requireActivity().isFinishing) {
                RedPacketManager.getInstance().hideRunningTask(this)
            }
        }
    }

    override fun showHomeEmpty() { }

    /**
     * Hides the news reward widget, under the same mode and activity checks as showNoNetwork.
     */
    override fun showMessageEmpty() {
        if(AdConfigState.mode==0){
            if(activity!=null&&!requireActivity().isFinishing){
                RedPacketManager.getInstance().hideNewsReward(this)
            }
        }
    }

    /**
     * Entry point after user or visitor data loads. Before anything else, the news-mini and
     * running-task loads are started; their callbacks show or hide the other two widgets.
     */
    override fun getHallBaseMsgSuc(data: UserTaskMsgBean) {
        if(AdConfigState.mode!=0)return
        if(activity==null||requireActivity().isFinishing)return
        homePresenter.loadNewsMiniMsg()
        homePresenter.loadRuningMsg()
        this.userTaskData = data
        UserStore.getInstance().setShowClick(data.isShowClick)
        // The surplus is copied only when the server sent a GROMORE_VEDIO rule; otherwise the
        // earlier value is kept.
        if (null != data.vedioRules?.gROMORE_VEDIO) {
            AdConfigState.gromoreVideoSurplus = data.vedioRules?.gROMORE_VEDIO?.surplus!!
        }
        var hasPopup = false
        // onResume sets the newcomer flag for signed-in users, and that keeps them out of the
        // newcomer branch below.
        val newcomerShowing = DialogFlags.isNewcomerShowing()
        val coinMsg = userTaskData?.userMsg?.showCoinObj
        // hasPopup becomes true whenever this branch is taken, even when showNewcomerDialog
        // returns at once for a signed-in user, so the high-user and sign dialogs are then skipped
        // for this call.
        if (!newcomerShowing && coinMsg != null) {
            hasPopup = true
            showNewcomerDialog()
        }
        if (!hasPopup) {
            // If no newcomer popup was shown, users who have not signed in return here. They skip
            // everything below: the skyfall values, the ad and config saves, the coin text
            // and the bubbles.
            if (!UserStore.getInstance().isSignedIn()) return
            // The high-user dialog can only show on the first signed-in pass, because
            // first_new_redpaper defaults to true and is set false below. Example: a stored cpm of
            // 3500 against the default threshold of 3000 shows it; a cpm of 0 falls through to the
            // sign dialog if data.isNeedSign.
            val firstNewRedPaper = ConfigStore.getInstance().getBoolean("first_new_redpaper", true)
            val cpmValue = ConfigStore.getInstance().getLong("csj_first_vedio_cpm_value", 0L)
            // The threshold read here was saved by an earlier call, since this call only stores
            // data.userMsg.highUserCpm further down; on the first run the default of 3000 applies.
            val cpmServer = ConfigStore.getInstance().getLong("csj_first_vedio_cpm_server", 3000L)
            if (!DialogFlags.isHighUserShowing() && firstNewRedPaper && cpmValue >= cpmServer) {
                showHighUserDialog()
            } else {
                if (!DialogFlags.isHighUserShowing() && !DialogFlags.isSignShowing() && data.isNeedSign) {
                    showSignDialog(data.weekComplete)
                }
            }
            ConfigStore.getInstance().put("first_new_redpaper", false)
        }
        // Kept for showHighAwardDialog; if the hall data has no skyfall reward, the earlier coin
        // and di stay.
        val skyfallReward = userTaskData?.userMsg?.showSkyfallReward
        if (null != skyfallReward) {
            coin = skyfallReward.coin!!
            di = skyfallReward.di!!
        }
        // These calls store ad rates, ad ids, flags and scene settings for other parts of the app
        // to read later.
        HighTaskManager.getInstance().update(data.isShowHigh, data.highTipRate)
        GromoreAdIdManager.setVideoRateInVideoAndFull(data.vedioRateInVedioAndFull)
        GromoreAdIdManager.setCashOutInsertRate(data.cashOutInsertScreenRate)
        GromoreAdIdManager.saveAdConfig(data.gromoreAppid, data.gromoreAdcodes)
        GromoreAdIdManager.saveGromoreFlags(data.gromoreFlagBean)
        ConfigStore.getInstance().put("SCENE_FLAG", data.isSceneFlag)
        ConfigStore.getInstance().put("csj_first_vedio_cpm_server", data.userMsg?.highUserCpm!!)
        ConfigStore.getInstance().put("SCENE_ALL_FLAG", data.isAllSceneFlag)
        ConfigStore.getInstance().put("SPLASH_HAIR_MIN", data.showClickSeconds)
        showHigh = data.isShowHigh

        // The gold string is divided by 10000 and cut down to two decimals. Example: "123456"
        // becomes 12.3456, then "12.34". A gold value that is not numeric makes BigDecimal throw
        // NumberFormatException.
        val gold: String = UserStore.getInstance().getUserGold()
        val pointValue = BigDecimal(gold)
        val cashValue = pointValue.divide(BigDecimal("10000")).setScale(2, BigDecimal.ROUND_DOWN)
            .toString()
        val tvCoin = requireView().findViewById<TextView>(R.id.tv_coin)


        // 拼装文字
        val span = SpanUtils()
        // The text is built from the raw gold value followed by the cash amount, with sizes of 26
        // sp and 14 sp.
        span.append(pointValue.toString())
        span.setFontSize(BubbleUtils.sp2px(26))
        span.append("≈${cashValue}元")
        span.setFontSize(BubbleUtils.sp2px(14))
        tvCoin.text = span.create()

        // Bubbles are hidden only when both countdowns are null. Otherwise each bubble is enabled
        // when its value is present, and a missing value is passed as 0 seconds.
        if(data.homeBubbleMsg.surplusSeconds1==null&&data.homeBubbleMsg.surplusSeconds2==null){
            RedPacketManager.getInstance().hideHomeBubbles(this)
        }else{
            RedPacketManager.getInstance().showHomeBubbles(this,data.homeBubbleMsg.surplusSeconds1!=null,
                data.homeBubbleMsg.surplusSeconds2!=null,
                data.homeBubbleMsg.surplusSeconds1?.toInt() ?: 0,
                data.homeBubbleMsg.surplusSeconds2?.toInt() ?: 0) { time ->
                if (!UserStore.getInstance().isSignedIn()) {
                    launchActivity(WxLoginActivity::class.java)
                    return@showHomeBubbles
                }

                // The lambda gets 1 for the first bubble; any other value maps to the second
                // bubble's ad code.
                val redPacketAdCode = if(time==1) "HOME_BUBBLE1" else "HOME_BUBBLE2"
                AdServer.getInstance().preload(activity, "SENCEFULL_PRE")
                if (showHigh) {
                    CarrierReporter.report("BAIDU_NEWS")
                    val bundle = Bundle().apply {
                        putInt("main_cur_coin", 0)
                        putString("main_carrier_type", redPacketAdCode)
                    }
                    launchActivity(AwardActivity::class.java, bundle)
                } else {
                    launchRedAward(redPacketAdCode, 0, 0)
                }
            }
        }
    }

    /**
     * mainVideoData is read again inside the click lambda, so a later load changes the reward a
     * pending tap uses.
     */
    override fun getHomeNewsMiniMsgSuc(data: MainVideoMsgBean) {
        if(AdConfigState.mode!=0)return
        if(activity==null||requireActivity().isFinishing)return
        mainVideoData = data
        if (mainVideoData!!.isToCreateReward) {
            RedPacketManager.getInstance().showNewsReward(
                this,
                mainVideoData!!.canRead,
                mainVideoData!!.isCanAddBigReward
            ) {
                if(!UserStore.getInstance().isSignedIn()){
                    launchActivity(WxLoginActivity::class.java)
                    return@showNewsReward
                }
                // When canRead is false the widget still shows, but a tap opens the rule dialog
                // instead of a reward.
                if (!mainVideoData!!.canRead) {
                    NewsRuleDialog(requireContext()).show()
                    return@showNewsReward
                }

                if (showHigh) {
                    CarrierReporter.report("BAIDU_NEWS")
                    AdServer.getInstance().preload(activity, "SENCEFULL_PRE")
                    val bundle = Bundle().apply {
                        putInt("main_cur_coin", mainVideoData!!.rewardCoin)
                        putInt("main_cur_coupons", mainVideoData!!.rewardDi)
                        putString("main_carrier_type", "BAIDU_NEWS")
                    }
                    launchActivity(AwardActivity::class.java, bundle)
                } else {
                    launchRedAward("BAIDU_NEWS", mainVideoData!!.rewardCoin, mainVideoData!!.rewardDi)
                }
            }
        } else {
            RedPacketManager.getInstance().hideNewsReward(this)
        }
    }

    /**
     * The coupons key is added only when di is not 0. Example: the bubble path passes (code, 0,
     * 0), so RedAwardActivity gets just coin 0 and the carrier type.
     */
    private fun launchRedAward(type: String, coin: Int, di: Int) {
        val bundle = Bundle().apply {
            putInt("main_cur_coin", coin)
            if (di != 0) putInt("main_cur_coupons", di)
            putString("main_carrier_type", type)
        }
        launchActivity(RedAwardActivity::class.java, bundle)
    }

    /**
     * complete >= max marks the task finished in the widget. A tap then calls
     * MainActivity.onRunningTaskFinished, and that cast requires the host to be MainActivity.
     */
    override fun getHomeRuningMsgSuc(data: HomeRuningMsgBean) {
        if(AdConfigState.mode==0){
            if(activity!=null&&!requireActivity().isFinishing){
                complete = data.complete
                max = data.max
                if (data.isShow) {
                    RedPacketManager.getInstance().showRunningTask(this,
                        data.title,
                        data.coin.toString(),
                        data.di.toString(),
                        data.complete.toString(),
                        data.max.toString(), data.complete >= data.max
                    ) {
                        if(!UserStore.getInstance().isSignedIn()){
                            launchActivity(WxLoginActivity::class.java)
                            return@showRunningTask
                        }
                        if (complete >= max) {
                            (activity as MainActivity).onRunningTaskFinished()
                        }
                    }
                } else {
                    RedPacketManager.getInstance().hideRunningTask(this)
                }
            }
        }
    }

    /**
     * Detaches this view from the presenter so that later results do not reach a destroyed
     * fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        homePresenter.detachView()
    }

    /**
     * onHiddenChanged and setUserVisibleHint also call this method. It returns early when
     * FastClickUtil reports a fast repeat for the browser view's id. A stored user id loads user
     * data, and a signed-in user also sets the newcomer flag and starts the news timer; without an
     * id, visitor data is loaded.
     */
    override fun onResume() {
        super.onResume()
        if (AdConfigState.mode == 0) {
            if (FastClickUtil.isFastClick(requireView().findViewById<BrowserLayout>(R.id.browser).id)) return
            if (!TextUtils.isEmpty(userManager.getUserId())) {
                homePresenter.loadUserMsg()
                if (UserStore.getInstance().isSignedIn()
                ) {
                    DialogFlags.setNewcomerShowing(true)
                    NewsTimeManager.getInstance().start()
                }
            } else {
                homePresenter.loadVisitorMsg()
            }
        }
    }

    /**
     * Hiding or showing a fragment does not by itself run onPause or onResume, so those calls are
     * made here to start or stop the timer and reload data.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (hidden) {
            onPause()
        } else {
            onResume()
        }
        super.onHiddenChanged(hidden)
    }

    /**
     * Does the same for pager-style visibility changes; onResume uses requireView in mode 0, so
     * that path expects the view to exist.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            onResume()
        } else {
            onPause()
        }
    }

    override fun onPause() {
        super.onPause()
        // This pairs with the start in onResume: the news timer runs only for signed-in users.
        if (UserStore.getInstance().isSignedIn()) NewsTimeManager.getInstance().stop()
    }

    /**
     * Listener for the SKYFALL_RED reward video. It keeps a reference to the fragment and uses it
     * for the loading indicator and the award dialog.
     */
    private class SkyfallReceiveAwardAd(private val fragment: NewsFragment, private val unitId: String): RewardVideoListener() {

        private var adShown = false

        /**
         * Set once the main video has displayed; onAdLoaded reads it to decide whether the
         * fallback is needed.
         */
        override fun onAdShown() {
            adShown = true
        }

        // 视频未展示时改用备用视频
        override fun onAdLoaded() {
            // onAdShown sets adShown. A load callback that comes after the video was shown
            // therefore does not start the fallback.
            if (adShown) {
                return
            }
            // The loading indicator stays up until SkyfallReceiveAwardAdCallback hides it, on show
            // or on error.
            fragment.showLoading("正在获取视频", false)
            val activity = fragment.requireActivity()
            AdLoader.loadVideo(activity, unitId, 0, "", SkyfallReceiveAwardAdCallback(fragment))
        }

        /**
         * The award dialog opens at 500 ms, if the fragment is still attached, and the flag is
         * cleared at 1000 ms. This keeps the high-user flag set while the dialog appears, so
         * getHallBaseMsgSuc cannot show the sign dialog in between.
         */
        override fun onAdClosed() {
            // Each postDelayed uses its own Handler on the main looper; the isAdded check skips
            // the dialog if the fragment has been detached within the 500 ms.
            Handler(Looper.getMainLooper()).postDelayed({
                if (fragment.isAdded) fragment.showHighAwardDialog()
            }, 500)
            Handler(Looper.getMainLooper()).postDelayed({
                DialogFlags.setHighUserShowing(false)
            }, 1000)
        }
    }

    /**
     * Fallback listener for the skyfall video. Its close path matches the main listener's, so the
     * award dialog and the flag clearing happen whichever video played.
     */
    private class SkyfallReceiveAwardAdCallback(private val fragment: NewsFragment): FallbackVideoListener() {
        override fun onAdShown() {
            fragment.hideLoading()
        }

        override fun onAdError() {
            // No video plays, so no close follows to clear the high-user flag.
            DialogFlags.setHighUserShowing(false)
            // The flag is cleared even when the activity is finishing; the loading indicator is
            // hidden only while the activity is alive.
            if (!fragment.requireActivity().isFinishing) {
                fragment.hideLoading()
                k_2.k("活动太火爆了，请稍候再试。")
            }
        }

        override fun onAdClosed() {
            Handler(Looper.getMainLooper()).postDelayed({
                if (fragment.isAdded) fragment.showHighAwardDialog()
            }, 500)
            Handler(Looper.getMainLooper()).postDelayed({
                DialogFlags.setHighUserShowing(false)
            }, 1000)
        }
    }

    /**
     * Listener for the FIRST_VEDIO reward video on the newcomer dialog. It holds the dialog so it
     * can close it when the video ends.
     */
    private class NewcomerAd(private val fragment: NewsFragment, private val unitId: String, private val dialog: Dialog?): RewardVideoListener() {

        private var adShown = false

        override fun onAdShown() {
            adShown = true
        }

        // 视频未展示时改用备用视频
        override fun onAdLoaded() {
            if (adShown) {
                return
            }
            fragment.showLoading("正在获取视频", false)
            val activity = fragment.requireActivity()
            AdLoader.loadVideo(activity, unitId, 0, "", NewcomerAdCallback(fragment, dialog))
        }

        /**
         * Closes the dialog and sends the user to login. The newcomer flag is cleared 500 ms
         * later; until then getHallBaseMsgSuc still sees it set and skips the newcomer branch.
         */
        override fun onAdClosed() {
            dialog?.dismiss()
            fragment.launchActivity(WxLoginActivity::class.java, Bundle().apply {
                putString("type", "Newcomer")
            })
            Handler(Looper.getMainLooper()).postDelayed({
                DialogFlags.setNewcomerShowing(false)
            }, 500)
        }
    }

    /**
     * Fallback for the newcomer video. On error and on close alike, it hides loading, closes the
     * dialog, opens login and clears the newcomer flag after 500 ms, so a failed video still leads
     * to login.
     */
    private class NewcomerAdCallback(private val fragment: NewsFragment, private val dialog: Dialog?): FallbackVideoListener() {
        override fun onAdShown() {
            fragment.hideLoading()
        }

        override fun onAdError() {
            fragment.hideLoading()
            dialog?.dismiss()
            fragment.launchActivity(WxLoginActivity::class.java, Bundle().apply {
                putString("type", "Newcomer")
            })
            Handler(Looper.getMainLooper()).postDelayed({
                DialogFlags.setNewcomerShowing(false)
            }, 500)
        }

        override fun onAdClosed() {
            dialog?.dismiss()
            fragment.launchActivity(WxLoginActivity::class.java, Bundle().apply {
                putString("type", "Newcomer")
            })
            Handler(Looper.getMainLooper()).postDelayed({
                DialogFlags.setNewcomerShowing(false)
            }, 500)
        }
    }
}
