package com.seltalia.goldpub

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import com.seltalia.goldpub.server.StubServer
import com.seltalia.goldpub.ui.activitys.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start, with Robolectric as the host: runs the server stand-in, launches MainActivity and
 * saves a picture of the screen as target/goldpub.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        StubServer.start(StubServer.portOf(app.getString(R.string.base_url)))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val screen = activity.window.decorView
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        val file = File("target/goldpub.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved " + file.absolutePath)
        StubServer.stop()
    }
}
