/*
 * Tests that AttendancePresenter checks a guest in and then back out, and that StubBackend keeps
 * each state. One user hosts a paid event and a second user buys one ticket to it. The host then
 * logs back in, so the presenter acts under the host's session. After each checkAttendance call
 * the test waits for a callback and reads checkedInTickets again from the joined list.
 */
package app.events.guests

import app.event.EventInteractor
import app.events.logic.EventRepository
import app.network.adapter.StubBackend
import com.melletix.data.model.event.EventContact
import com.melletix.data.model.event.EventTransactionRequestV2
import com.melletix.data.model.event.TicketPurchase
import com.melletix.data.model.generic.PageInfo
import com.melletix.data.model.transaction.TransactionRequest
import com.melletix.presentation.event.EventsTestKit
import io.reactivex.disposables.CompositeDisposable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AttendancePresenterTest {

    /**
     * A fake view that records only the checked-in contact and any error, so the test can wait on
     * either of them; the other callbacks do nothing.
     */
    private class View : AttendancePresenter.AttendanceView {
        override val disposables = CompositeDisposable()
        var checked: EventContact? = null
        var error: Throwable? = null
        override fun showLoading() {}
        override fun hideLoading() {}
        override fun showError(throwable: Throwable) { error = throwable }
        override fun showAlreadyCheckedIn() {}
        override fun showGuestInfo(name: String, thumbnailUrl: String?, badgeUrl: String?) {}
        override fun showCheckedIn(eventContact: EventContact) { checked = eventContact }
        override fun showEventDetails(eventContact: EventContact) {}
    }

    /**
     * Reads the first page of up to 20 participants. single() throws unless exactly one
     * participant is listed, so it also checks that only the buyer has joined.
     */
    private fun joined(eventId: String) =
        EventInteractor.newInstance().joined(eventId, PageInfo(count = 20), "").blockingFirst().participants.single()

    /** The host checks a joined guest in, then out again; the server keeps each state. */
    @Test
    fun hostChecksAGuestInAndOut() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val event = EventsTestKit.hostEvent("Jazz night", price = 200)
        StubBackend.login("+34600000002")
        // Pays the host 200 EUR, the event's price, for one ticket of the event's first ticket
        // type.
        val buy = EventTransactionRequestV2(TransactionRequest(to = "+34600000001", amount = 200L, asset = "EUR"), event.id!!, listOf(TicketPurchase(event.ticketTypes[0].id, 1)))
        EventRepository.create().buyTickets(buy, "5678", null).blockingGet()
        StubBackend.login("+34600000001")

        val view = View()
        val presenter = AttendancePresenter(view)
        presenter.bindEvent(event.id!!, joined(event.id!!))
        presenter.checkAttendance(true)
        EventsTestKit.await { view.checked != null || view.error != null }
        assertNull(view.error)
        assertEquals(1, joined(event.id!!).checkedInTickets)

        // Clears the earlier result so the next wait ends on the check-out callback and not on the
        // stale check-in.
        view.checked = null
        presenter.checkAttendance(false)
        EventsTestKit.await { view.checked != null || view.error != null }
        assertNull(view.error)
        assertEquals(0, joined(event.id!!).checkedInTickets)
    }
}
