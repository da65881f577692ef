/*
 * Finds the reward entry, the running-task label and two bubbles by id in a fragment's view, then
 * shows, restyles or hides them; a fragment without a view is skipped. Each bubble keeps its
 * CountDownTimer in its view tag, so a later show or hide cancels the old timer first.
 */
package com.seltalia.goldpub.manager

import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.seltalia.goldpub.R

/** Shows and hides the news tab's reward entries in the fragment's view; a tap runs the block. */
object RedPacketManager {
    fun getInstance(): RedPacketManager = this

    private fun <T : View> Fragment.find(id: Int): T? = view?.findViewById(id)

    /**
     * Sets visibility and replaces the click listener together; hiding passes an empty block, so a
     * hidden view drops its old action.
     */
    private fun toggle(view: View?, visible: Boolean, onClick: () -> Unit = {}) {
        view?.visibility = if (visible) View.VISIBLE else View.GONE
        view?.setOnClickListener { onClick() }
    }

    fun showNewsReward(fragment: Fragment, canRead: Boolean, canAddBig: Boolean, onClick: () -> Unit) {
        val view = fragment.find<View>(R.id.iv_red_packet) ?: return
        toggle(view, true, onClick)
        view.alpha = if (canRead) 1f else 0.5f
        // A big reward enlarges the entry by 20% on both axes; the next line copies scaleX into
        // scaleY to keep them equal.
        view.scaleX = if (canAddBig) 1.2f else 1f
        view.scaleY = view.scaleX
    }

    fun hideNewsReward(fragment: Fragment) = toggle(fragment.find(R.id.iv_red_packet), false)

    fun showRunningTask(fragment: Fragment, title: String?, coin: String, coupons: String, complete: String,
                        max: String, finished: Boolean, onClick: () -> Unit) {
        val view = fragment.find<TextView>(R.id.tv_running) ?: return
        toggle(view, true, onClick)
        // A null title prints as "null"; title "Read", coin "10", coupons "2", complete "30", max
        // "60" and unfinished give "Read +10金币 +2券 30/60".
        view.text = "$title +${coin}金币 +${coupons}券 " + if (finished) "去提现" else "$complete/$max"
    }

    fun hideRunningTask(fragment: Fragment) = toggle(fragment.find(R.id.tv_running), false)

    fun showHomeBubbles(fragment: Fragment, show1: Boolean, show2: Boolean, seconds1: Int, seconds2: Int,
                        onClick: (Int) -> Unit) {
        bubble(fragment.find(R.id.tv_bubble1), show1, seconds1) { onClick(1) }
        bubble(fragment.find(R.id.tv_bubble2), show2, seconds2) { onClick(2) }
    }

    fun hideHomeBubbles(fragment: Fragment) {
        bubble(fragment.find(R.id.tv_bubble1), false, 0) {}
        bubble(fragment.find(R.id.tv_bubble2), false, 0) {}
    }

    private fun bubble(view: TextView?, visible: Boolean, seconds: Int, onClick: () -> Unit) {
        view ?: return
        (view.tag as? CountDownTimer)?.cancel()
        toggle(view, visible, onClick)
        if (!visible) return
        // Counts down seconds * 1000 ms in one-second ticks; the label shows left / 1000
        // truncated, so 4999 ms left reads 4秒, and onFinish shows the claim text.
        view.tag = object : CountDownTimer(seconds * 1000L, 1000) {
            override fun onTick(left: Long) {
                view.text = "${left / 1000}秒"
            }

            override fun onFinish() {
                view.text = "领取"
            }
        }.start()
    }
}
