/*
 * Hosts NewsFragment in the container and opens WithdrawActivity when onRunningTaskFinished is
 * called.
 */
package com.seltalia.goldpub.ui.activitys

import com.seltalia.goldpub.R
import com.seltalia.goldpub.ui.activitys.base.BaseActivity
import com.seltalia.goldpub.ui.fragment.NewsFragment

/** The launcher: shows the news tab, the only tab there is, whatever "type" asks for. */
class MainActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_main

    override fun initViews() {
        // After recreation the fragment manager restores the tagged fragment, so this check avoids
        // adding a second copy.
        if (supportFragmentManager.findFragmentByTag("FRAGMENT_TAG_ONE") == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.container, NewsFragment(), "FRAGMENT_TAG_ONE").commit()
        }
    }

    fun onRunningTaskFinished() = startActivity(WithdrawActivity::class.java)
}
