/*
 * Tests another user's public profile screen against StubBackend: blocking and unblocking from its
 * menu, the header and payment rows of its feed, and the card icon. Each test sets up server data
 * by logging in as one user and acting, then logs in as the viewer before building the screen.
 * Screens are built from intents the app creates, through its own createIntent or the navigator,
 * and started intents are read back from Robolectric's queues.
 */
package com.melletix.presentation.home.tab.feed.public_profile

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.network.adapter.StubBackend
import app.profile3.ProfileRepository
import app.network.adapter.waitFor
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.navigation.AppNavigator
import app.transaction3.TransactionService
import com.melletix.R
import com.melletix.presentation.transfer.amount.AmountSelectorActivity
import com.melletix.data.model.transaction.TransactionRequest
import com.melletix.shownWords
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PublicProfileActivityTest {

    /** On another user's public profile, block (confirmed) blocks them on the server, unblock lifts it. */
    @Test
    fun blockAndUnblockFromTheMenu() {
        val server = StubBackend.start()
        StubBackend.login("+34600000001")
        ProfileRepository.create().remoteProfile().blockingGet() // home has the user's own profile by then
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(PublicProfileActivity::class.java, PublicProfileActivity.createIntent(app, "u2", null))
            .setup().visible().get()
        // Runs the work that the start posted to the main thread before the menu is tried.
        ShadowLooper.idleMainLooper()

        // the menu comes once the profile's feed has loaded
        waitFor("block dialog") { shadowOf(activity).clickMenuItem(R.id.action_block); ShadowDialog.getLatestDialog() != null }
        // Checks the starting state, so the later wait shows that the confirm did the blocking.
        assertFalse(server.isBlocked("u1", "u2"))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The block lands on the server asynchronously after the confirm, hence the wait.
        waitFor("u2 blocked") { server.isBlocked("u1", "u2") }

        // Unblock has no dialog step: the server must drop the block from the menu click alone.
        shadowOf(activity).clickMenuItem(R.id.action_unblock)
        waitFor("u2 unblocked") { !server.isBlocked("u1", "u2") }
    }

    /**
     * Opened as the app opens it, another user's public profile heads the user's public payments with the
     * user's name and pay/request actions, all on a 360x640 screen; pay opens the amount to send to that user.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun theProfileHeadsTheUsersPayments() {
        StubBackend.start()
        // Pays 250L cents (2.50), public, as whoever is logged in, with that user's PIN.
        fun pay(to: String, message: String, pin: String) = TransactionService.create().performTransaction(TransactionRequest(to = to,
            amount = 250L, asset = "EUR", message = message, real = true, publicVisibility = true), pin, null).blockingGet()
        StubBackend.login("+34600000002")
        // One payment goes each way, so the viewed user's profile has two public payments to list.
        pay("+34600000001", "pizza", "5678")
        StubBackend.login("+34600000001")
        pay("+34600000002", "cinema", "1234")
        // Loads the viewer's own profile before the screen is built, as the block test does.
        ProfileRepository.create().remoteProfile().blockingGet()
        val app = RuntimeEnvironment.getApplication()
        // Opens the profile through the navigator, so the test checks the intent the app itself
        // builds.
        AppNavigator.getInstance().openPublicProfile(app, "u2")
        // first throws if the navigator started no profile screen.
        val opened = generateSequence { shadowOf(app).nextStartedActivity }.first { it.component?.className == PublicProfileActivity::class.java.name }
        val activity = Robolectric.buildActivity(PublicProfileActivity::class.java, opened).setup().visible().get()

        val feed = activity.findViewById<RecyclerView>(R.id.feedView)
        // Three children are the header and two payment rows. isLayoutRequested being false means
        // layout has finished, so the positions read below are final.
        waitFor("the header and two payments laid out") { feed.childCount >= 3 && !feed.isLayoutRequested }
        val header = feed.getChildAt(0)
        // shownWords must list the name, handle, pay and request, in this order.
        assertEquals(listOf("Ben Ruiz", "\$ben", activity.getString(R.string.action_pay), activity.getString(R.string.action_request)),
            header.shownWords())
        (1..2).forEach { row ->
            val payment = feed.getChildAt(row)
            assertTrue("payment $row shows words", payment.shownWords().any { it in listOf("pizza", "cinema") })
            // The row's top in the window plus its height must not pass the window's bottom; for
            // example, a row at 1100 px that is 180 px tall needs a window at least 1280 px tall.
            assertTrue("payment $row on screen", IntArray(2).also { payment.getLocationInWindow(it) }[1] + payment.height <= activity.window.decorView.height)
        }

        // primaryButton is the header's pay action.
        header.findViewById<View>(R.id.primaryButton).performClick()
        var next: Intent? = null
        waitFor("the amount to pay") {
            // ?: next keeps an earlier match when a later round drains nothing.
            next = generateSequence { shadowOf(activity).nextStartedActivity ?: shadowOf(app).nextStartedActivity }
                .firstOrNull { it.component?.className == AmountSelectorActivity::class.java.name } ?: next
            next != null
        }
        // The amount screen receives the display mode and the contact's phone and name as extras.
        assertEquals(listOf("SEND", "+34600000002", "Ben Ruiz"), listOf("arg.display", "arg.contact.phone", "arg.contact.name").map { next!!.getStringExtra(it) })
    }

    /** The public profile of a user who has the app's card shows the card icon by the name. */
    @Test
    fun aUserWithTheCardShowsItsIcon() {
        StubBackend.start()
        StubBackend.login("+34600000002")
        // Creates the card as the viewed user before the session switches to the viewer.
        app.verse.card.GalvoRiaRepository.create().createGalvoRia().blockingFirst()
        StubBackend.login("+34600000001")
        val activity = Robolectric.buildActivity(PublicProfileActivity::class.java, PublicProfileActivity.createIntent(RuntimeEnvironment.getApplication(), "u2", null))
            .setup().visible().get()

        val feed = activity.findViewById<RecyclerView>(R.id.feedView)
        waitFor("the header") { feed.childCount >= 1 && !feed.isLayoutRequested }
        // The icon is looked up in the header row, which is the feed's first child.
        assertTrue(feed.getChildAt(0).findViewById<View>(R.id.galvoRiaIcon).isShown)
    }
}
