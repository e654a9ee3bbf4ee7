/*
 * Checks the hashtag screen end to end: it finds fields by their label text, types one fixed
 * couple and date, and presses Generate. Tests that need an answer start GeminiStandIn, which
 * points the model client at a local server. They then poll for a result row, because the answer
 * arrives asynchronously, and stop the server at the end. A failure comes from an endpoint with no
 * listener, and the banner test searches the view tree for the AdView.
 */
package com.soldavia.weddinghashtaggenerator

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.core.view.children
import com.google.android.gms.ads.AdView
import java.net.ServerSocket
import java.util.concurrent.CountDownLatch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.GeminiStandIn

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class WeddingHashtagScreenTest {
    @get:Rule
    val composeRule = createAndroidComposeRule<MainActivity>()

    /**
     * Keys are the field labels the finders look up. Expected tags such as #AnaAndBen and
     * #AnaBen2027 come from these names and the year 2027.
     */
    private val form = mapOf(
        "Your Name" to "Ana", "Your Last Name" to "Lopez", "Partner's Name" to "Ben",
        "Partner's Last Name" to "Smith", "Wedding Date" to "June 12, 2027"
    )

    private fun fill() = form.forEach { (label, value) -> composeRule.onNodeWithText(label).performTextInput(value) }

    private fun fillAndGenerate() {
        fill()
        composeRule.onNodeWithText("Generate Hashtag").performClick()
    }

    /**
     * Polls for up to 10 seconds until at least one node carries the text, and throws on timeout.
     * With substring set, part of a node's text is enough.
     */
    private fun waitForRow(text: String, substring: Boolean = false) = composeRule.waitUntil(10_000) {
        composeRule.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun launchShowsTheForm() {
        form.keys.forEach { composeRule.onNodeWithText(it).assertIsDisplayed() }
        composeRule.onNodeWithText("Generate Hashtag").assertIsDisplayed()
    }

    @Test
    fun typedTextShowsInItsField() {
        fill()
        form.forEach { (label, value) -> composeRule.onNodeWithText(label).assertTextContains(value) }
    }

    @Test
    fun generateListsHashtagsMadeFromTheForm() {
        val server = GeminiStandIn.start()
        fillAndGenerate()
        waitForRow("#AnaAndBen")
        listOf("#LopezSmithWedding", "#AnaBen2027").forEach { composeRule.onNodeWithText(it).assertIsDisplayed() }
        composeRule.onNodeWithText("Generating hashtags...").assertDoesNotExist()
        server.stop(0)
    }

    @Test
    @Config(qualifiers = "w411dp-h500dp")
    fun hashtagsShowBelowTheFormOnAShortScreen() {
        val server = GeminiStandIn.start()
        fillAndGenerate()
        waitForRow("#AnaAndBen")
        composeRule.onNode(hasScrollToIndexAction()).performScrollTo()
        composeRule.onNodeWithText("#AnaAndBen").assertIsDisplayed()
        server.stop(0)
    }

    @Test
    fun failedGenerationShowsOneErrorRow() {
        // Binding port 0 picks a free port, and closing the socket at once leaves nothing
        // listening, so the client's connection is refused.
        val freePort = ServerSocket(0).use { it.localPort }
        System.setProperty("generativeai.endpoint", "http://127.0.0.1:$freePort")
        fillAndGenerate()
        waitForRow("Error:", substring = true)
        composeRule.onAllNodesWithText("Error:", substring = true).assertCountEquals(1)
        composeRule.onNodeWithText("Generating hashtags...").assertDoesNotExist()
    }

    @Test
    fun answerLinesAreParsedIntoHashtags() {
        val answer = CountDownLatch(1)
        // The handler blocks on the latch, so the loading row can be checked before any reply is
        // sent. The reply mixes a heading, a bare tag, a blank line, a numbered tag and a tag with
        // no space after its number.
        val server = GeminiStandIn.serve { answer.await(); "Your hashtags:\n#Kept\n\n1. #Numbered\n2.#Dropped" }
        fillAndGenerate()
        composeRule.onNodeWithText("Generating hashtags...").assertIsDisplayed()
        answer.countDown()
        waitForRow("#Numbered")
        composeRule.onNodeWithText("#Kept").assertIsDisplayed()
        // Neither the heading nor the tag without a space may appear, even as part of a row.
        listOf("Your hashtags:", "Dropped").forEach {
            composeRule.onAllNodesWithText(it, substring = true).assertCountEquals(0)
        }
        composeRule.onNodeWithText("Generating hashtags...").assertDoesNotExist()
        server.stop(0)
    }

    @Test
    fun bannerAdIsLoaded() {
        fun find(view: View): AdView? =
            view as? AdView ?: (view as? ViewGroup)?.children?.firstNotNullOfOrNull { find(it) }
        val adView = find(composeRule.activity.window.decorView)!!
        val density = adView.resources.displayMetrics.density
        // AdSize.BANNER is 320 by 50 dp, so at density 2.0 the view should measure 640 by 100
        // pixels.
        assertEquals((320 * density).toInt() to (50 * density).toInt(), adView.width to adView.height)
        assertEquals("ca-app-pub-0000000000000000/0000000000", adView.adUnitId)
        // The stub AdView paints this color fill only in loadAd, so it proves the ad was loaded.
        assertTrue(adView.background is ColorDrawable)
    }
}
