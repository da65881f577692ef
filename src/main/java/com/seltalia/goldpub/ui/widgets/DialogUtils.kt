/*
 * Builds plain dialogs in code: a vertical list with a message line, then one button per pair of
 * id and label. Each button's id is the given resource id, so the single listener tells the
 * buttons apart by view.id and receives the dialog so it can dismiss it.
 */
package com.seltalia.goldpub.ui.widgets

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.seltalia.goldpub.R

/** The reward dialogs: a message and buttons; a tap goes to the listener. */
object DialogUtils {
    /**
     * The cash prints as Kotlin formats a Double, so 2.0 shows as "2.0元", not "2元".
     */
    fun showHighDraw(activity: Activity, listener: DialogListener, cash: Double) =
        build(activity, listener, "恭喜获得${cash}元提现机会", R.id.try_onClick to "立即提现").apply { show() }

    fun showHighAward(context: Context, listener: DialogListener, coin: Int, di: Int) =
        build(context, listener, "恭喜获得${coin}金币、${di}张提现券", R.id.try_onClick to "去提现").apply { show() }

    fun showSignDialog(context: Context, listener: DialogListener, weekComplete: Int) =
        build(context, listener, "本周已签到${weekComplete}天", R.id.tv_sign to "去签到").apply { show() }

    fun showHighUser(context: Context, listener: DialogListener) =
        build(context, listener, "天降红包", R.id.iv_bg to "看视频领取", R.id.iv_close to "关闭").apply { show() }

    /**
     * Unlike the others, this returns the dialog without showing it, so the caller must call
     * show().
     */
    fun showNewcomer(context: Context, listener: DialogListener) =
        build(context, listener, "新人红包", R.id.iv_get to "开", R.id.try_onClick to "立即领取")

    private fun build(context: Context, listener: DialogListener, text: String, vararg buttons: Pair<Int, String>): Dialog {
        val dialog = Dialog(context)
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.addView(TextView(context).also { it.text = text })
        for ((id, label) in buttons) {
            layout.addView(Button(context).also {
                // try_onClick appears in three dialogs, so a listener shared between them needs
                // the dialog as well as the id.
                it.id = id
                it.text = label
                it.setOnClickListener { v -> listener.onClick(dialog, v) }
            })
        }
        dialog.setContentView(layout)
        return dialog
    }
}
