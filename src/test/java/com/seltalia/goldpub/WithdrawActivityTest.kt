/*
 * Drives WithdrawActivity against StubServer's tiers: which tier is preselected, how a pick
 * rebinds the details, the withdraw gate, the coupon, record and back buttons, and the delayed
 * opening of a tier named by WITHDRAW_UNIT_ID. open waits for the gold label to show 12000. The
 * helpers read selection from each row's isSelected flag.
 */
package com.seltalia.goldpub

import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seltalia.goldpub.server.StubServer
import com.seltalia.goldpub.ui.activitys.DrawcashRecordActivity
import com.seltalia.goldpub.ui.activitys.MainActivity
import com.seltalia.goldpub.ui.activitys.WithdrawActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class WithdrawActivityTest : AppTest() {
    private lateinit var a: WithdrawActivity
    private lateinit var c: ActivityController<WithdrawActivity>

    private fun open(unitId: String = "") {
        c = Robolectric.buildActivity(WithdrawActivity::class.java, Intent().putExtra("WITHDRAW_UNIT_ID", unitId)).setup()
        a = c.get()
        waitUntil { texts(R.id.tv_gold) == listOf("12000") }
    }

    private fun texts(vararg ids: Int) = ids.map { a.findViewById<TextView>(it).text.toString() }
    private fun click(id: Int) = a.findViewById<TextView>(id).performClick()
    private fun row(i: Int) = a.findViewById<RecyclerView>(R.id.recy_view).findViewHolderForAdapterPosition(i)?.itemView
    /**
     * Waits for row 3's holder so all four rows are bound, then lists the selected positions.
     */
    private fun selected() = (0..3).also { waitUntil { row(3) != null } }.filter { row(it)!!.isSelected }
    /**
     * selected runs only for its wait, so row i exists before the tap.
     */
    private fun pick(i: Int) = selected().let { row(i)!!.performClick() }
    private fun next() = shadowOf(a).nextStartedActivity

    @Test
    fun openSelectsFirstTierLeft() {
        // With tier 0 at frequency 0, tier 1, the first with withdrawals left, must be
        // preselected.
        StubServer.state.getAsJsonArray("tiers")[0].asJsonObject.addProperty("frequency", 0)
        open()
        // These are tier 1's details, in the order the ids are listed.
        assertEquals(listOf("2", "今天剩余提现3次", "确认提现", "所需金币：5000", "阅读10分钟资讯即可提现1.0元", "0/600"),
            texts(R.id.tv_coupons, R.id.tv_withdrawal_reminder, R.id.tv_withdraw, R.id.tv_need_coin, R.id.tv_info, R.id.tv_count))
        assertEquals(listOf(1), selected())
        val need = a.findViewById<TextView>(R.id.tv_need_coin).text as Spanned
        // There must be exactly one colour span, over 5 to 9: the four digits after the
        // five-character label.
        val span = need.getSpans(0, 9, ForegroundColorSpan::class.java).single()
        assertEquals(listOf(5, 9, 0xFFFF5A54.toInt()), listOf(need.getSpanStart(span), need.getSpanEnd(span), span.foregroundColor))
        // With every tier at frequency 0, a resume must refetch and turn the button into a
        // disabled state.
        StubServer.state.getAsJsonArray("tiers").forEach { it.asJsonObject.addProperty("frequency", 0) }
        c.pause().resume()
        waitUntil { texts(R.id.tv_withdraw) == listOf("明日再来") }
        assertFalse(a.findViewById<TextView>(R.id.tv_withdraw).isEnabled)
    }

    @Test
    fun pickRebindsDetails() {
        open()
        assertEquals(listOf(0), selected())
        pick(2)
        assertEquals(listOf(2), selected())
        assertEquals(listOf("所需金币：10000", "2/5", "领提现券"), texts(R.id.tv_need_coin, R.id.tv_count, R.id.tv_go_coupons))
    }

    @Test
    fun withdrawGatedThenOpensAward() {
        open()
        pick(2)
        // Tier 2's withdraw is stopped in the activity: the hint shows and nothing starts.
        click(R.id.tv_withdraw)
        assertEquals(true, a.findViewById<TextView>(R.id.hint_text).isShown)
        assertNull(next())
        pick(0)
        click(R.id.tv_withdraw)
        val extras = next().extras!!
        // 0.3 equals the extra only if mCash was put as a Double, since list equality uses equals.
        assertEquals(listOf("T1", 100, 0.3, "NEW_USER", "WITHDRAWAL_WELFARE_SUCCEED"),
            listOf("mUnitId", "addCoin", "mCash", "main_extra_id", "main_carrier_type").map { extras.get(it) })
    }

    @Test
    fun goCouponsOpensTabByType() {
        open()
        for ((i, type) in listOf(1 to "FRAGMENT_TAG_ONE", 2 to "FRAGMENT_TAG_FOUR")) {
            pick(i)
            click(R.id.tv_go_coupons)
            val it = next()
            assertEquals(listOf(MainActivity::class.java.name, type), listOf(it.component!!.className, it.getStringExtra("type")))
        }
    }

    @Test
    fun recordBackAndHalfAd() {
        open()
        // Exactly one HalfAdManager log line must appear by the end of open.
        assertEquals(1, ShadowLog.getLogsForTag("HalfAdManager").size)
        click(R.id.tv_right_subtitle)
        assertEquals(DrawcashRecordActivity::class.java.name, next().component!!.className)
        a.findViewById<View>(R.id.iv_left_icon).performClick()
        assertTrue(a.isFinishing)
    }

    @Test
    fun unitIdOpensItsTierOnce() {
        open("T3")
        // The tier opens once and after a delay: nothing at first, one start after 500 ms of
        // looper time, and none in the next second.
        val looper = shadowOf(Looper.getMainLooper())
        assertNull(next())
        looper.idleFor(Duration.ofMillis(500))
        assertEquals("T3", next().getStringExtra("mUnitId"))
        looper.idleFor(Duration.ofMillis(1000))
        assertNull(next())
    }

    @Test
    fun refusalShowsServerMessage() {
        // A suspended entry makes the server refuse, and its message must reach a toast.
        StubServer.state.addProperty("suspended", "系统维护中")
        Robolectric.buildActivity(WithdrawActivity::class.java).setup()
        waitUntil { ShadowToast.getTextOfLatestToast() == "系统维护中" }
    }
}
