/*
 * Has the first user make a public payment to the second, then switches the session to the second
 * user and likes the entry through the presenter. It then opens the likes list for that entry and
 * checks the liker's row and the toolbar, and finally unlikes and reads the server's likes. Each
 * login changes who the following calls act for, so the payment must be made before the switch.
 */
package com.melletix.presentation.home.tab.feed.likes

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.base.RecordingView
import app.feed2.FeedEntryPresenter
import app.network.adapter.StubBackend
import app.transaction3.TransactionService
import com.melletix.data.model.transaction.TransactionRequest
import feed3.FeedRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import com.melletix.R
import com.melletix.assertSeenOnScreen
import com.melletix.assertShowsWords
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** Liking and unliking a feed entry, and who liked it. */
@RunWith(RobolectricTestRunner::class)
class LikesListActivityTest {

    /**
     * Collects the text of every TextView in the tree, depth first, hidden ones included.
     */
    private fun texts(v: View): List<String> =
        (if (v is TextView) listOf(v.text.toString()) else emptyList()) +
            (if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else emptyList())

    /** On a 360x640 screen the likes list shows its title bar above the row of who liked it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun likedEntryListsWhoLikedItAndUnlikeRemovesTheLike() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        // 100L is in cents, so 1.00; publicVisibility makes the payment a feed entry that others
        // can like.
        val request = TransactionRequest(to = "+34600000002", amount = 100L, asset = "EUR", message = "tapas", publicVisibility = true)
        // The first new transaction's id is the entry the likes are attached to; either !! throws
        // if the server's answer lacks it.
        val entry = TransactionService.create().performTransaction(request, "1234", null).blockingGet().newTxs!![0].id!!

        StubBackend.login("+34600000002")
        // The recording view stands in for the screen, and await blocks until the named callback
        // has been called.
        val view = RecordingView(FeedEntryPresenter.FeedEntryView::class.java)
        val presenter = FeedEntryPresenter.create(view.view)
        presenter.likeEntry(entry)
        view.await("onPaymentLiked")

        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(LikesListActivity::class.java, LikesListActivity.createIntent(app, entry)).setup().visible().get()
        var shown = emptyList<String>()
        // Polls up to 100 times, 50 ms apart, until the liker's name is among the texts.
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            shown = texts(activity.window.decorView)
            if ("Ben Ruiz" in shown) break
            Thread.sleep(50)
        }
        assertTrue(shown.toString(), "Ben Ruiz" in shown)
        // Returns the first TextView, depth first, whose text is exactly the liker's name.
        fun named(v: View): View? = if (v is TextView && v.text.toString() == "Ben Ruiz") v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { named(g.getChildAt(it)) } }
        val toolbar = activity.findViewById<View>(R.id.toolbar)
        assertSeenOnScreen(toolbar, named(activity.window.decorView)!!)
        assertShowsWords(toolbar)

        presenter.unlikeEntry(entry)
        view.await("onUnliked")
        // Zero likes means the unlike reached the server.
        assertEquals(0, FeedRepository.create().getLikes(entry).blockingGet().users!!.size)
    }
}
