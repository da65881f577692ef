/*
 * Shows the shared header layout with the records title; the back icon finishes the screen, and
 * nothing else is loaded.
 */
package com.seltalia.goldpub.ui.activitys

import android.view.View
import android.widget.TextView
import com.seltalia.goldpub.R
import com.seltalia.goldpub.ui.activitys.base.BaseActivity

/** The withdraw records screen: its title and back (the record list is not in the code). */
class DrawcashRecordActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.layout_header

    override fun initViews() {
        findViewById<TextView>(R.id.tv_title).text = "提现记录"
        findViewById<View>(R.id.iv_left_icon).setOnClickListener { finish() }
    }
}
