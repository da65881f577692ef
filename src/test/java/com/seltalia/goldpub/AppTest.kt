/*
 * Subclasses inherit the server lifecycle and waitUntil. @Before starts StubServer and resets the
 * click guard, and @After stops the server. waitUntil alternates draining the main looper with
 * short sleeps, so replies from worker threads reach the main thread.
 */
package com.seltalia.goldpub

import android.os.Looper
import com.seltalia.goldpub.server.StubServer
import helper.common.app.core.click.FastClickUtil
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Runs each test with the server stand-in on the port of the base-URL setting.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    @Before
    fun startServer() {
        StubServer.start(StubServer.portOf(RuntimeEnvironment.getApplication().getString(R.string.base_url)))
        // The click guard is static: a new id clears the last test's resume.
        FastClickUtil.isFastClick(0)
    }

    @After
    fun stopServer() {
        StubServer.stop()
    }

    /** Runs the main looper until the condition holds; network answers come from other threads. */
    fun waitUntil(condition: () -> Boolean) {
        // 500 rounds with 10 ms sleeps give about five seconds before the test fails.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        fail("condition not met")
    }
}
