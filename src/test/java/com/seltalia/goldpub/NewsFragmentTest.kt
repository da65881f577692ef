/*
 * Drives the news tab inside MainActivity. Choosing a channel by tab or by the more popup must
 * load that channel's ChannelManager URL into the BrowserLayout and bold its tab. The WebView
 * client must hand tel and outside links to other activities. Three buttons must send visitors to
 * WxLoginActivity, and reading time must reach StubServer when the activity pauses.
 */
package com.seltalia.goldpub

import android.content.Intent
import android.graphics.Typeface
import android.os.Looper
import android.view.*
import android.webkit.CookieManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seltalia.goldpub.manager.ChannelManager
import com.seltalia.goldpub.manager.UserStore
import com.seltalia.goldpub.server.StubServer
import com.seltalia.goldpub.ui.activitys.*
import com.seltalia.goldpub.ui.fragment.NewsFragment
import com.seltalia.library.widgets.BrowserLayout
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class NewsFragmentTest : AppTest() {
    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup()

    private fun MainActivity.web() = findViewById<BrowserLayout>(R.id.browser).webView

    /**
     * Assumes tab_label is laid out as TabLayout is: child 0 is the strip, whose children are the
     * tabs.
     */
    private fun MainActivity.tab(i: Int) =
        (findViewById<ViewGroup>(R.id.tab_label).getChildAt(0) as ViewGroup).getChildAt(i) as ViewGroup

    /**
     * Child 1 is the tab's label, after its ImageView; the style must equal BOLD exactly.
     */
    private fun MainActivity.bold(i: Int) = (tab(i).getChildAt(1) as TextView).typeface.style == Typeface.BOLD

    private fun url(id: String) = ChannelManager.getChannelUrl(id)

    private fun MainActivity.next() = shadowOf(this).nextStartedActivity

    @Test
    fun channelsLoadInBrowser() {
        val activity = start().get()
        // The first channel loads during setup, with no wait.
        assertEquals(url("1022"), shadowOf(activity.web()).lastLoadedUrl)
        activity.tab(1).performClick()
        assertEquals(url("1095"), shadowOf(activity.web()).lastLoadedUrl)
        assertEquals("若视频卡顿，请下拉刷新", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.bold(1) && !activity.bold(0))
    }

    @Test
    fun morePopupPicksChannel() {
        val activity = start().get()
        activity.findViewById<View>(R.id.tv_more).performClick()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        val grid = popup.contentView.findViewById<RecyclerView>(R.id.rv_popup)
        // Nothing lays out the popup's list in the test, so measure and layout are called by hand;
        // without them, no view holder exists to click.
        grid.measure(0, 0)
        grid.layout(0, 0, 1000, 1000)
        // The third entry must pick channel 1001 and bold the third tab.
        grid.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertFalse(popup.isShowing)
        assertEquals(url("1001"), shadowOf(activity.web()).lastLoadedUrl)
        assertTrue(activity.bold(2))
    }

    @Test
    fun linksForSignedInUser() {
        UserStore.getInstance().signIn("u1")
        val activity = start().get()
        // Taken from the WebView's shadow, so the app's client is called directly without loading
        // a page.
        val client = shadowOf(activity.web()).webViewClient
        // true means the client took the link over.
        assertTrue(client.shouldOverrideUrlLoading(activity.web(), "tel:10086"))
        assertEquals(Intent.ACTION_DIAL, activity.next().action)
        assertTrue(client.shouldOverrideUrlLoading(activity.web(), "http://example.com/a"))
        assertEquals("http://example.com/a", activity.next().getStringExtra("NEWS_URL"))
        // A link under the current channel URL stays in the WebView and starts nothing.
        assertFalse(client.shouldOverrideUrlLoading(activity.web(), url("1022") + "/a"))
        assertNull(activity.next())
    }

    @Test
    fun buttonsNeedSignIn() {
        val activity = start().get()
        // Each button is clicked signed out, then again in the same order after login.
        val buttons = listOf(R.id.iv_sign, R.id.tv_coin, R.id.iv_turn_table)
        for (id in buttons) {
            activity.findViewById<View>(id).performClick()
            assertEquals(WxLoginActivity::class.java.name, activity.next().component!!.className)
        }
        val login = Robolectric.buildActivity(WxLoginActivity::class.java).setup().get()
        // Logging in through a separate WxLoginActivity must finish it; the same MainActivity then
        // opens screens other than login without a restart.
        login.findViewById<View>(R.id.btn_login).performClick()
        assertTrue(login.isFinishing)
        val opened = buttons.map { activity.findViewById<View>(it).performClick(); activity.next() }
        assertEquals(4, opened[0].getIntExtra("wrapper_type", 0))
        assertEquals(WithdrawActivity::class.java.name, opened[1].component!!.className)
        assertEquals(3, opened[2].getIntExtra("wrapper_type", 0))
    }

    @Test
    fun browserControls() {
        val activity = start().get()
        val news = activity.supportFragmentManager.findFragmentByTag("FRAGMENT_TAG_ONE") as NewsFragment
        news.resetBrowser()
        assertEquals("", shadowOf(activity.web()).lastLoadedUrl)
        news.loadNewsUrl()
        assertEquals(url("1022"), shadowOf(activity.web()).lastLoadedUrl)
        // A cookie for the channel URL must be gone after clearWebCache.
        CookieManager.getInstance().setCookie(url("1022"), "a=1")
        news.clearWebCache()
        assertNull(CookieManager.getInstance().getCookie(url("1022")))
    }

    @Test
    fun readingSecondsReachServer() {
        UserStore.getInstance().signIn("u1")
        val controller = start()
        // idleFor advances the main looper clock by 30 seconds and runs the timers due in that
        // span; pause must then send the total to the server.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        controller.pause()
        waitUntil { StubServer.state.get("readSeconds").asInt == 30 }
    }
}
