/*
 * Captures the launched activity's whole window as a PNG during a Robolectric run, on a fixed 411
 * by 891 dp screen. Native graphics mode is on so that drawing into a bitmap yields real pixels.
 */
package com.soldavia.weddinghashtaggenerator

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.GeminiStandIn

/**
 * The app's start under Robolectric: launches MainActivity with the Gemini stand-in running and
 * writes the screen to target/screen.png. Run it with `mvn test -Dtest=Start`.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @get:Rule
    val composeRule = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        GeminiStandIn.start()
        // Lets composition and layout settle first, so the decor view has its final size.
        composeRule.waitForIdle()
        val view = composeRule.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The target folder must already exist, or opening the stream throws.
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
