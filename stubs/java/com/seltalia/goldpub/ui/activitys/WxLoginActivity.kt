package com.seltalia.goldpub.ui.activitys

import android.view.View
import com.seltalia.goldpub.R
import com.seltalia.goldpub.manager.UserStore
import com.seltalia.goldpub.ui.activitys.base.BaseActivity

/** Stand-in for the WeChat sign-in: its one button signs the user in at once and closes. */
class WxLoginActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_wx_login

    override fun initViews() {
        findViewById<View>(R.id.btn_login).setOnClickListener {
            UserStore.getInstance().signIn("wx_user")
            finish()
        }
    }
}
