package com.melletix.presentation.home.tab.feed.public_profile

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.network.adapter.StubBackend
import app.profile3.ProfileRepository
import app.network.adapter.waitFor
import com.melletix.R
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PublicProfileActivityTest {

    /** start-home-10: on another user's public profile, block (confirmed) blocks them on the server, unblock lifts it. */
    @Test
    fun blockAndUnblockFromTheMenu() {
        val server = StubBackend.start()
        StubBackend.login("+34600000001")
        ProfileRepository.create().remoteProfile().blockingGet() // home has the user's own profile by then
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(PublicProfileActivity::class.java, PublicProfileActivity.createIntent(app, "u2", null))
            .setup().visible().get()
        ShadowLooper.idleMainLooper()

        // the menu comes once the profile's feed has loaded
        waitFor("block dialog") { shadowOf(activity).clickMenuItem(R.id.action_block); ShadowDialog.getLatestDialog() != null }
        assertFalse(server.isBlocked("u1", "u2"))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("u2 blocked") { server.isBlocked("u1", "u2") }

        shadowOf(activity).clickMenuItem(R.id.action_unblock)
        waitFor("u2 unblocked") { !server.isBlocked("u1", "u2") }
    }

    /** start-home-10: another user's public profile heads the user's public payments with the user's profile: name, username and the pay action. */
    @Test
    fun theProfileHeadsTheUsersPayments() {
        StubBackend.start()
        StubBackend.login("+34600000002")
        app.transaction3.TransactionService.create().performTransaction(com.melletix.data.model.transaction.TransactionRequest(to = "+34600000001",
            amount = 250L, asset = "EUR", message = "pizza", real = true, publicVisibility = true), "5678", null).blockingGet()
        StubBackend.login("+34600000001")
        val v = app.base.RecordingView(ambassador.ProfilePresenter.View2::class.java)
        ambassador.ProfilePresenter.create(v.view).load("u2", null, io.reactivex.Flowable.just(1))

        val items = v.await("showFeedItems")[0] as List<*>
        val header = (items.first() as app.feeditems.PublicProfileHeaderListItem).profile
        org.junit.Assert.assertEquals(listOf("Ben Ruiz", "ben", "PAY"), listOf(header.name, header.username, header.getPrimaryActionType().name))
        org.junit.Assert.assertEquals(2, items.size)
    }
}
