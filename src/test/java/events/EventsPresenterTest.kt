/*
 * Tests the tickets list that EventsPresenter builds. Two free events are hosted under one login,
 * and one ticket to each is bought under another. The presenter's output is read from a
 * RecordingView. The first showRows call is checked for section titles and cards in order,
 * upcoming before past. Expanding the past title triggers a second showRows that lacks that card.
 */
package events

import adapter.delegate.ListItem
import app.base.RecordingView
import app.events.logic.EventRepository
import app.home.cells.TicketCardAdapter
import app.network.adapter.StubBackend
import com.melletix.data.model.event.Event
import com.melletix.data.model.event.EventTransactionRequestV2
import com.melletix.data.model.event.TicketPurchase
import com.melletix.data.model.transaction.TransactionRequest
import com.melletix.presentation.event.EventsTestKit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EventsPresenterTest {

    /**
     * Buys one ticket of the event's first ticket type at amount 0 and blocks until the repository
     * answers; the string and null arguments are passed as they stand.
     */
    private fun buyOne(event: Event) = EventRepository.create().buyTickets(
        EventTransactionRequestV2(TransactionRequest(to = "+34600000002", amount = 0L, asset = "EUR"), event.id!!, listOf(TicketPurchase(event.ticketTypes[0].id, 1))), "1234", null
    ).blockingGet()

    /** My tickets list the upcoming event I joined, then the past one; collapsing the past section hides its cards but keeps its title. */
    @Test
    fun myTicketsShowUpcomingThenPast() {
        StubBackend.start()
        StubBackend.login("+34600000002")
        val soon = EventsTestKit.hostEvent("Jazz night", price = 0)
        // A daysAhead of -3 puts this event three days in the past, so its card is expected under
        // TitlePast.
        val gone = EventsTestKit.hostEvent("Old gig", price = 0, daysAhead = -3)
        StubBackend.login("+34600000001")
        buyOne(soon)
        buyOne(gone)

        val v = RecordingView(EventsPresenter.EventsView::class.java)
        val presenter = EventsPresenter.create(v.view)
        presenter.refresh()
        @Suppress("UNCHECKED_CAST") val rows = v.await("showRows")[0] as List<ListItem>
        // dropLast(1) leaves out whatever row ends the list, so only the titles and cards are
        // compared.
        assertEquals(listOf("TitleUpcoming", "EventUpcoming0", "TitlePast", "EventPast0"), rows.map { it.listId }.dropLast(1))
        assertEquals(listOf(soon.id, gone.id), rows.filterIsInstance<TicketCardAdapter.Model>().map { it.eventId })

        presenter.onSectionExpanded("TitlePast")
        // The count of 2 waits for the second showRows call, the one that follows the toggle.
        @Suppress("UNCHECKED_CAST") val collapsed = v.await("showRows", 2)[0] as List<ListItem>
        assertEquals(listOf("TitleUpcoming", "EventUpcoming0", "TitlePast"), collapsed.map { it.listId }.dropLast(1))
    }
}
