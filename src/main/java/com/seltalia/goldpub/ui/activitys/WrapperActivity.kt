/*
 * Shows the header layout titled by wrapper_type: 4 gets the sign-in title, and any other value,
 * including a missing extra read as 0, gets the turntable title.
 */
package com.seltalia.goldpub.ui.activitys

import android.view.View
import android.widget.TextView
import com.seltalia.goldpub.R
import com.seltalia.goldpub.ui.activitys.base.BaseActivity

/** The page of wrapper_type, 4 sign-in or 3 turntable; only its title bar exists here. */
class WrapperActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.layout_header

    override fun initViews() {
        findViewById<TextView>(R.id.tv_title).text = if (intent.getIntExtra("wrapper_type", 0) == 4) "签到" else "大转盘"
        findViewById<View>(R.id.iv_left_icon).setOnClickListener { finish() }
    }
}
