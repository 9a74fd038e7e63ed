package com.melletix.presentation.event.guests.invite

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.contacts.ContactsRepository
import app.network.adapter.StubBackend
import app.profile3.ProfileRepository
import com.melletix.R
import com.melletix.presentation.event.EventsTestKit
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class InviteGuestsActivityTest {

    private fun find(v: View, text: String): View? {
        if (v is TextView && v.isShown && v.text.toString().startsWith(text)) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), text)?.let { return it }
        return null
    }

    /** Inviting guests opens on the selector's search input, permission buttons and contacts list, whose guest row
     *  shows the contact (Ben) on a 360x640 screen. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun hostInvitesAContact() = invitesBen(addressBookSentBefore = false)

    /** On a later visit: the address book was already sent, so the kept contacts (none kept here) come first and the server's
     *  contacts after them; the list shows the server's. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun aLaterVisitShowsTheServersContactsAfterTheKeptOnes() = invitesBen(addressBookSentBefore = true)

    private fun invitesBen(addressBookSentBefore: Boolean) {
        StubBackend.start()
        StubBackend.login("+34600000001")
        ProfileRepository.create().remoteProfile().blockingGet()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        if (addressBookSentBefore) ContactsRepository.create().uploadAddressBookIfNeeded().blockingGet()
        val event = EventsTestKit.hostEvent("Book club")
        val activity = Robolectric.buildActivity(InviteGuestsActivity::class.java,
            InviteGuestsActivity.createIntent(app, event.id!!, arrayListOf())).setup().visible().get()
        val list = activity.findViewById<View>(R.id.contactsList)
        EventsTestKit.await { EventsTestKit.showsOnScreen(list, "Ben") }
        listOf(R.id.input, R.id.permissionButtons, R.id.contactsList).forEach { assertTrue("$it", activity.findViewById<View>(it).isShown) }
        assertTrue(EventsTestKit.texts(activity).toString(), EventsTestKit.showsOnScreen(list, "Ben"))
    }
}
