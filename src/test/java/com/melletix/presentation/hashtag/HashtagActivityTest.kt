/*
 * Tests the hashtag screen against the stub backend. Each test first makes public payments through
 * the transaction service, then opens the screen for the tag pizza and polls the looper until the
 * feed shows. Texts are gathered from the whole window by a recursive walk, so the checks do not
 * depend on the row layout. One test first likes the tagged entry through the feed repository,
 * then reads the like count in the row.
 */
package com.melletix.presentation.hashtag

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.network.adapter.StubBackend
import app.transaction3.TransactionService
import com.melletix.R
import com.melletix.data.model.transaction.TransactionRequest
import com.melletix.presentation.event.EventsTestKit
import feed2.FeedRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** The hashtag screen lists the public payments whose message carries the tag, and only those. */
@RunWith(RobolectricTestRunner::class)
class HashtagActivityTest {

    /**
     * Collects the text of every TextView in the subtree, each view's own text before its
     * children's.
     */
    private fun texts(v: View): List<String> =
        (if (v is TextView) listOf(v.text.toString()) else emptyList()) +
            (if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else emptyList())

    @Test
    fun showsThePublicPaymentsTaggedWithTheHashtag() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val payments = TransactionService.create()
        // One tagged and one untagged message, both public, so the screen has to filter by the
        // tag.
        for (message in listOf("#pizza night", "rent")) {
            val request = TransactionRequest(to = "+34600000002", amount = 100L, asset = "EUR", message = message, publicVisibility = true)
            payments.performTransaction(request, "1234", null).blockingGet()
        }

        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(HashtagActivity::class.java, HashtagActivity.createIntent(app, "pizza")).setup().visible().get()
        var shown = emptyList<String>()
        // Up to 100 rounds with 50 ms sleeps, about five seconds, stopping as soon as the tagged
        // payment is shown.
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            shown = texts(activity.window.decorView)
            if (shown.any { "#pizza night" in it }) break
            Thread.sleep(50)
        }
        assertTrue(shown.toString(), shown.any { "#pizza night" in it })
        // The untagged payment is matched whole, so only a text that is exactly rent fails the
        // check.
        assertFalse(shown.toString(), shown.any { it == "rent" })
    }

    /** The feed screens share the feed row (FeedElemView): a liked post shows its like count. */
    @Test
    fun aLikedPostShowsItsLikeCount() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        TransactionService.create().performTransaction(
            TransactionRequest(to = "+34600000002", amount = 100L, asset = "EUR", message = "#pizza night", publicVisibility = true), "1234", null).blockingGet()
        val feed = FeedRepository.create()
        // single() fails unless the tag matches exactly one entry, whose id is then liked.
        feed.likeEntry(feed.feedForHashtag(null, 10, "pizza").blockingGet().feedElems!!.single().id!!).blockingGet()

        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(HashtagActivity::class.java, HashtagActivity.createIntent(app, "pizza")).setup().visible().get()
        var count: TextView? = null
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            count = activity.findViewById(R.id.v2_elem_like_count)
            if (count?.isShown == true) break
            Thread.sleep(50)
        }
        // Expects the plural for one like, formatted with 1.
        assertEquals(app.resources.getQuantityString(R.plurals.app_feed_number_like, 1, "1"), count?.text.toString())
        // Also checks that 1 stands alone as a word, so the count really appears in the text.
        assertTrue(count?.text.toString(), Regex("\\b1\\b").containsMatchIn(count?.text.toString()))
    }

    /** Once the tagged payments are shown, the pull-to-refresh spinner is gone. */
    @Test
    fun theSpinnerStopsOnceTheFeedIsShown() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        TransactionService.create().performTransaction(
            TransactionRequest(to = "+34600000002", amount = 100L, asset = "EUR", message = "#pizza night", publicVisibility = true), "1234", null).blockingGet()

        val activity = Robolectric.buildActivity(HashtagActivity::class.java, HashtagActivity.createIntent(RuntimeEnvironment.getApplication(), "pizza")).setup().visible().get()
        val spinner = activity.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
        // Waits for both conditions at once, because the spinner may still run after the rows
        // first appear.
        EventsTestKit.await { texts(activity.window.decorView).any { "#pizza night" in it } && !spinner.isRefreshing }
        assertTrue(texts(activity.window.decorView).any { "#pizza night" in it })
        assertFalse(spinner.isRefreshing)
    }
}
