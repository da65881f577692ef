/*
 * Loads the NEWS_URL extra into the BrowserLayout; without that extra an empty URL is passed.
 */
package com.seltalia.goldpub.ui.activitys

import com.seltalia.goldpub.R
import com.seltalia.goldpub.ui.activitys.base.BaseActivity
import com.seltalia.library.widgets.BrowserLayout

/** Shows the news link of extra NEWS_URL. */
class NewsWebActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_news_web

    override fun initViews() {
        findViewById<BrowserLayout>(R.id.browser).loadUrl(intent.getStringExtra("NEWS_URL").orEmpty())
    }
}
