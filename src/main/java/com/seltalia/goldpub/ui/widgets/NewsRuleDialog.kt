/*
 * A Dialog whose content is one TextView holding the fixed rule text, set at construction.
 */
package com.seltalia.goldpub.ui.widgets

import android.app.Dialog
import android.content.Context
import android.widget.TextView

/** The reading-reward rule. */
class NewsRuleDialog(context: Context) : Dialog(context) {
    init {
        setContentView(TextView(context).also { it.text = "阅读资讯满规定时长，即可领取阅读红包" })
    }
}
