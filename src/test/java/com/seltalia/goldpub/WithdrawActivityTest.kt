package com.seltalia.goldpub

import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seltalia.goldpub.server.StubServer
import com.seltalia.goldpub.ui.activitys.AwardActivity
import com.seltalia.goldpub.ui.activitys.MainActivity
import com.seltalia.goldpub.ui.activitys.WithdrawActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class WithdrawActivityTest : AppTest() {
    private lateinit var a: WithdrawActivity

    private fun open(unitId: String = "") {
        val intent = Intent(RuntimeEnvironment.getApplication(), WithdrawActivity::class.java)
        a = Robolectric.buildActivity(WithdrawActivity::class.java, intent.putExtra("WITHDRAW_UNIT_ID", unitId)).setup().get()
        waitUntil { text(R.id.tv_gold) == "12000" }
    }

    private fun text(id: Int) = a.findViewById<TextView>(id).text.toString()

    private fun click(id: Int) = a.findViewById<TextView>(id).performClick()

    private fun row(i: Int) = a.findViewById<RecyclerView>(R.id.recy_view).findViewHolderForAdapterPosition(i)?.itemView

    private fun selected(): List<Int> {
        waitUntil { row(3) != null }
        return (0..3).filter { row(it)!!.isSelected }
    }

    private fun next() = shadowOf(a).nextStartedActivity

    @Test
    fun showsFiguresAndFirstTierWithFrequency() {
        StubServer.state.getAsJsonArray("tiers")[0].asJsonObject.addProperty("frequency", 0)
        open()
        assertEquals(listOf("2", "今天剩余提现3次", StubServer.state["ruleText"].asString, "确认提现", "阅读10分钟资讯即可提现1.0元", "0/600"),
            listOf(R.id.tv_coupons, R.id.tv_withdrawal_reminder, R.id.ruleText, R.id.tv_withdraw, R.id.tv_info, R.id.tv_count).map(::text))
        assertEquals(listOf(1), selected())
        val need = a.findViewById<TextView>(R.id.tv_need_coin).text as Spanned
        val span = need.getSpans(0, need.length, ForegroundColorSpan::class.java).single()
        assertEquals(listOf("所需金币：5000", 5, 9, 0xFFFF5A54.toInt()),
            listOf(need.toString(), need.getSpanStart(span), need.getSpanEnd(span), span.foregroundColor))
    }

    @Test
    fun pickingTierSelectsOnlyItAndRebinds() {
        open()
        assertEquals(listOf(0), selected())
        row(2)!!.performClick()
        assertEquals(listOf(2), selected())
        assertEquals(listOf("所需金币：10000", "5.0元提现需消耗5张提现券，还差3张提现券即可提现", "2/5", "领提现券"),
            listOf(R.id.tv_need_coin, R.id.tv_info, R.id.tv_count, R.id.tv_go_coupons).map(::text))
    }

    @Test
    fun withdrawHintsWhenShortElseOpensAward() {
        open()
        selected()
        row(2)!!.performClick()
        click(R.id.tv_withdraw)
        assertEquals(android.view.View.VISIBLE, a.findViewById<TextView>(R.id.hint_text).visibility)
        assertNull(next())
        row(0)!!.performClick()
        click(R.id.tv_withdraw)
        val extras = next().extras!!
        assertEquals(listOf("T1", 100, 0.3, "NEW_USER", "WITHDRAWAL_WELFARE_SUCCEED"),
            listOf("mUnitId", "addCoin", "mCash", "main_extra_id", "main_carrier_type").map { extras.get(it) })
        assertNull(next())
    }

    @Test
    fun goCouponsOpensMainWithType() {
        open()
        selected()
        for ((i, type) in listOf(1 to "FRAGMENT_TAG_ONE", 2 to "FRAGMENT_TAG_FOUR")) {
            row(i)!!.performClick()
            click(R.id.tv_go_coupons)
            val intent = next()
            assertEquals(listOf(MainActivity::class.java.name, type), listOf(intent.component!!.className, intent.getStringExtra("type")))
        }
    }

    @Test
    fun unitIdExtraReachesAwardOnceAfterDelay() {
        open("T3")
        assertNull(next())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals("T3", next().getStringExtra("mUnitId"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        assertNull(next())
    }

    @Test
    fun refusedInfoShowsItsMessage() {
        StubServer.state.addProperty("suspended", "系统维护中")
        Robolectric.buildActivity(WithdrawActivity::class.java).setup()
        waitUntil { ShadowToast.getTextOfLatestToast() == "系统维护中" }
    }
}
