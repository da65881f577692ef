/*
 * Opens WithdrawActivity with StubServer stopped: the failed request must close the loading
 * dialog, show no toast and leave the gold label blank.
 */
package com.seltalia.goldpub

import android.widget.TextView
import com.seltalia.goldpub.server.StubServer
import com.seltalia.goldpub.ui.activitys.WithdrawActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class RequestFailureTest : AppTest() {

    @Test
    fun serverDownHidesLoadingAndShowsNothingElse() {
        StubServer.stop()
        val activity = Robolectric.buildActivity(WithdrawActivity::class.java).setup().get()
        // Read right after setup, so this is the loading dialog shown while the request is
        // pending.
        val loading = ShadowDialog.getLatestDialog()
        waitUntil { !loading.isShowing }
        assertNull(ShadowToast.getLatestToast())
        assertEquals("", activity.findViewById<TextView>(R.id.tv_gold).text.toString())
    }
}
