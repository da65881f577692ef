/*
 * Exercises MainActivity's home screen against StubServer: the dialogs for visitors and signed-in
 * users, the coin label, the red packet and bubble entries, and how entries change after
 * StubServer.state edits or a stopped server. All DialogFlags are cleared before every test. To
 * see a change, a test resets the click guard, then pauses and resumes the activity so that it
 * fetches again.
 */
package com.seltalia.goldpub

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.seltalia.goldpub.config.DialogFlags
import com.seltalia.goldpub.manager.ConfigStore
import com.seltalia.goldpub.manager.UserStore
import com.seltalia.goldpub.server.StubServer
import com.seltalia.goldpub.ui.activitys.*
import helper.common.app.core.click.FastClickUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

class HallTest : AppTest() {
    /**
     * setup runs create through resume and makes the activity visible, so it is live on return.
     */
    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup()

    private fun MainActivity.view(id: Int) = findViewById<View>(id)

    @Before
    fun resetFlags() = listOf(DialogFlags::setSignShowing, DialogFlags::setHighUserShowing,
        DialogFlags::setNewcomerShowing, DialogFlags::setFirstVideoStarted).forEach { it(false) }

    @Test
    fun newcomerAndCoin() {
        val visitor = start().get()
        // The dialog shows only after a server reply, so the test polls for it.
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.try_onClick) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.try_onClick).performClick()
        // nextStartedActivity removes the intent from the queue, so later reads see only newer
        // starts.
        val login = shadowOf(visitor).nextStartedActivity
        assertEquals(WxLoginActivity::class.java.name, login.component!!.className)
        assertEquals("Newcomer", login.getStringExtra("type"))
        UserStore.signIn("u1")
        // Cleared again so the second activity's resume gets past the guard.
        FastClickUtil.isFastClick(0)
        val coin = start().get().findViewById<TextView>(R.id.tv_coin)
        waitUntil { coin.text.toString() == "12000≈1.20元" }
    }

    @Test
    fun newsReward() {
        UserStore.signIn("u1")
        val controller = start()
        val activity = controller.get()
        // The tap is retried until a start is queued, since the red packet acts only once its data
        // has arrived; peek leaves the intent in the queue.
        waitUntil { activity.view(R.id.iv_red_packet).performClick(); shadowOf(activity).peekNextStartedActivity() != null }
        val award = shadowOf(activity).nextStartedActivity
        assertEquals(RedAwardActivity::class.java.name, award.component!!.className)
        assertEquals(200, award.getIntExtra("main_cur_coin", 0))
        assertEquals(1, award.getIntExtra("main_cur_coupons", 0))
        activity.view(R.id.tv_bubble2).performClick()
        assertEquals("HOME_BUBBLE2", shadowOf(activity).nextStartedActivity.getStringExtra("main_carrier_type"))
        // Dropping surplusSeconds1 from the hall reply must hide bubble1 on the next fetch while
        // bubble2 stays.
        StubServer.state.getAsJsonObject("hall").getAsJsonObject("homeBubbleMsg").remove("surplusSeconds1")
        FastClickUtil.isFastClick(0)
        controller.pause().resume()
        waitUntil { !activity.view(R.id.tv_bubble1).isShown }
        assertTrue(activity.view(R.id.tv_bubble2).isShown)
    }

    @Test
    fun highUserThenSignDialogs() {
        UserStore.signIn("u1")
        ConfigStore.put("csj_first_vedio_cpm_value", 5000L)
        val controller = start()
        waitUntil { dialogView(R.id.iv_bg) != null }
        dialogView(R.id.iv_bg)!!.performClick()
        // The next dialog view appears only after one second of looper time has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        dialogView(R.id.try_onClick)!!.performClick()
        val withdraw = shadowOf(controller.get()).nextStartedActivity
        assertEquals("WITHDRAWAL_NEW_HIGH_USER", withdraw.getStringExtra("main_carrier_type"))
        FastClickUtil.isFastClick(0)
        controller.pause().resume()
        waitUntil { dialogView(R.id.tv_sign) != null }
        dialogView(R.id.tv_sign)!!.performClick()
        assertEquals(4, shadowOf(controller.get()).nextStartedActivity.getIntExtra("wrapper_type", 0))
    }

    /**
     * Gives null while no dialog is showing, so a dismissed dialog's views never count.
     */
    private fun dialogView(id: Int) = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(id)

    @Test
    fun finishedTask() {
        UserStore.signIn("u1")
        // Stored before start, so the first reply already carries these reading seconds.
        StubServer.state.addProperty("readSeconds", 600)
        val activity = start().get()
        waitUntil { activity.view(R.id.tv_running).visibility == View.VISIBLE }
        activity.view(R.id.tv_running).performClick()
        assertEquals(WithdrawActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun entriesHide() {
        UserStore.signIn("u1")
        // With no newsReward in the state, the red packet must be GONE.
        StubServer.state.remove("newsReward")
        val controller = start()
        val activity = controller.get()
        waitUntil { activity.view(R.id.tv_running).isShown && activity.view(R.id.iv_red_packet).visibility == View.GONE }
        // With the server stopped, the refetch fails, and the running label must then be hidden
        // too.
        StubServer.stop()
        FastClickUtil.isFastClick(0)
        controller.pause().resume()
        waitUntil { activity.view(R.id.tv_running).visibility == View.GONE }
    }
}
