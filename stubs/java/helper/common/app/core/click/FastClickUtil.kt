package helper.common.app.core.click

import android.os.SystemClock

/** Stand-in for the helper library's click guard: true when the same id comes again within 500 ms. */
object FastClickUtil {
    private var lastId = 0
    private var lastTime = 0L

    @JvmStatic
    fun isFastClick(id: Int): Boolean {
        val now = SystemClock.elapsedRealtime()
        val fast = id == lastId && now - lastTime in 0 until 500
        lastId = id
        lastTime = now
        return fast
    }
}
