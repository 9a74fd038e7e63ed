/*
 * Drives InvitePastAttendeesPresenter end to end on the stub backend. A past event is hosted, a
 * ticket to it is bought under a second login, and a new event is hosted under the first login
 * again. The presenter loads events for the new one, selects the past one through onQueryChanged,
 * reports one joined attendee and sends the invites. The test then checks, under the buyer's
 * login, that the new event is among the pending attending events.
 */
package events.invite

import app.base.RecordingView
import app.events.logic.EventRepository
import app.network.adapter.StubBackend
import com.melletix.data.model.event.EventTransactionRequestV2
import com.melletix.data.model.event.TicketPurchase
import com.melletix.data.model.transaction.TransactionRequest
import com.melletix.presentation.event.EventsTestKit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InvitePastAttendeesPresenterTest {

    /** The host picks a past event of theirs; its attendee is invited to the new event. */
    @Test
    fun attendeesOfAPastEventAreInvited() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        // Thirty days back makes this a past event whose attendees can be picked.
        val past = EventsTestKit.hostEvent("Spring fair", price = 0, daysAhead = -30)
        StubBackend.login("+34600000002")
        EventRepository.create().buyTickets(EventTransactionRequestV2(TransactionRequest(to = "+34600000001", amount = 0L, asset = "EUR"), past.id!!, listOf(TicketPurchase(past.ticketTypes[0].id, 1))), "5678", null).blockingGet()
        StubBackend.login("+34600000001")
        val next = EventsTestKit.hostEvent("Summer fair", price = 0)

        val v = RecordingView(InvitePastAttendeesPresenter.InvitePastAttendeesView::class.java)
        val presenter = InvitePastAttendeesPresenter.create(v.view)
        presenter.loadEvents(next.id!!)
        v.await("showItems")
        // The past event's id is passed as the query to select it; showJoinedCount is then
        // expected to report its single buyer.
        presenter.onQueryChanged(past.id)
        assertEquals(listOf<Any?>(1), v.named("showJoinedCount").last())
        presenter.onInviteClick()
        v.await("showSuccess")

        StubBackend.login("+34600000002")
        // The events list may be null, so orEmpty turns that into an empty list that fails the
        // equality instead of throwing.
        val pending = EventRepository.create().fetchAttendingPending(null, 20).blockingGet().events.orEmpty()
        assertEquals(listOf("Summer fair"), pending.map { it.name })
    }
}
