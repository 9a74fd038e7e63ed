/*
 * Runs InviteContactsPresenter against the stub backend with a RecordingView that logs each view
 * call, invites one contact to an event the logged-in user hosts, then checks both what the view
 * was told and what the server now lists as invited.
 */
package contacts.invite

import app.base.RecordingView
import app.events.logic.EventRepository
import app.invite.model.ContactListItem
import app.network.adapter.StubBackend
import com.melletix.data.model.generic.PageInfo
import com.melletix.presentation.event.EventsTestKit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Guests picked from the address book are invited to the event on the server. */
@RunWith(RobolectricTestRunner::class)
class InviteContactsPresenterTest {

    @Test
    fun invitesThePickedContacts() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val event = EventsTestKit.hostEvent("Board games")
        val v = RecordingView(InviteContactsPresenter.InviteView::class.java)
        val p = InviteContactsPresenter.create(v.view)
        // setup is called first, with no preselected contacts and with the id of the event the
        // invite is sent to.
        p.setup(emptyList(), event.id!!)
        p.inviteSelected(listOf(ContactListItem("u2", "+34600000002", "+34600000002", "Ben Ruiz", null)))

        // Waits for showEvent so the assertions that follow run after the invite's round trip.
        v.await("showEvent")
        // named returns the argument lists of each showGuestCount call; single() requires exactly
        // one call, whose arguments are the count 1.
        assertEquals(listOf(1), v.named("showGuestCount").single())
        val invited = EventRepository.create().getInvitedParticipants(event.id!!, PageInfo(count = 30), "").blockingFirst().participants
        assertEquals(listOf("Ben Ruiz"), invited.map { it.contact?.name })
    }
}
