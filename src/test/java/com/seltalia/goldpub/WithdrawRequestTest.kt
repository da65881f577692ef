/*
 * Checks withdraw requests that reach StubServer from three paths: the high-user dialog in
 * WithdrawActivity, the welfare award screen, and WithdrawPresenter.collectDeviceInfo called
 * directly with a recording view. Results are read back from StubServer.state: tier frequency,
 * daily surplus, coin balance and stored devices.
 */
package com.seltalia.goldpub

import android.content.Context
import android.content.Intent
import android.view.View
import com.seltalia.goldpub.mvp.model.WithdrawBean
import com.seltalia.goldpub.presenter.WithdrawPresenter
import com.seltalia.goldpub.server.StubServer
import com.seltalia.goldpub.ui.activitys.AwardActivity
import com.seltalia.goldpub.ui.activitys.WithdrawActivity
import com.seltalia.goldpub.view.WithdrawView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class WithdrawRequestTest : AppTest() {
    /**
     * Getters, so each use reads the current application and server state.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val state get() = StubServer.state

    /**
     * A success toast marks that a withdraw request finished.
     */
    private fun toasted() = ShadowToast.getTextOfLatestToast() == "提现成功"

    @Test
    fun highDrawDialogWithdrawsDirectly() {
        val intent = Intent(app, WithdrawActivity::class.java).putExtra("main_carrier_type", "WITHDRAWAL_NEW_HIGH_USER")
        Robolectric.buildActivity(WithdrawActivity::class.java, intent).setup()
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.try_onClick) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.try_onClick).performClick()
        waitUntil(::toasted)
        // Tier 0's withdrawals drop to 0 and surplus drops from 3 to 2, while the balance stays at
        // 12000.
        assertEquals(0, state.getAsJsonArray("tiers")[0].asJsonObject["frequency"].asInt)
        assertEquals(2, state["surplus"].asInt)
        assertEquals(12000, state["coin"].asInt)
    }

    @Test
    fun welfareAwardWithdrawsItsTier() {
        val intent = Intent(app, AwardActivity::class.java).putExtra("mUnitId", "T1")
            .putExtra("main_carrier_type", "WITHDRAWAL_WELFARE_SUCCEED")
        Robolectric.buildActivity(AwardActivity::class.java, intent).setup()
        waitUntil(::toasted)
        // The T1 withdraw takes the balance from 12000 down to 9000.
        assertEquals(9000, state["coin"].asInt)
    }

    @Test
    fun otherTypeSubmitsDeviceInfoAloneAndRefusalIsShown() {
        val view = TestView()
        val presenter = WithdrawPresenter().apply { attachView(view) }
        // With 1 as the second argument, only device info is submitted: one device is stored and
        // surplus stays at 3.
        presenter.collectDeviceInfo("T1", 1)
        waitUntil { view.hidden }
        assertEquals(1, state.getAsJsonArray("devices").size())
        assertEquals(3, state["surplus"].asInt)

        // commit writes at once, and DeviceUuidFactory returns a stored empty id as it is, so the
        // request carries it and the server refuses.
        app.getSharedPreferences("device_id", Context.MODE_PRIVATE).edit().putString("device_id", "").commit()
        presenter.collectDeviceInfo("T1", 4)
        waitUntil { view.error != null }
        assertEquals("设备信息不完整", view.error)
        // The refusal stores no second device and spends no coins.
        assertEquals(1, state.getAsJsonArray("devices").size())
        assertEquals(12000, state["coin"].asInt)
    }

    private class TestView : WithdrawView {
        var hidden = false
        var error: String? = null
        override fun showLoading(msg: String) {}
        override fun hideLoading() { hidden = true }
        override fun showToast(msg: String?) {}
        override fun showWithdrawInfo(bean: WithdrawBean) {}
        override fun showError(success: Boolean, msg: String?) { error = msg }
    }
}
