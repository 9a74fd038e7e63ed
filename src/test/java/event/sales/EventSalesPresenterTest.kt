/*
 * Sets up ticket sales on the stub backend, then runs EventSalesPresenter against a hand-written
 * view that keeps the last values it was given. The host creates a 10-ticket event at 500 each, a
 * second user buys two, and the host fetches one ticket's contact, the step this test uses to
 * check one ticket in. The presenter must then report 2 of 10 sold and 1 of 2 validated, and the
 * host's balance must include the income.
 */
package event.sales

import app.events.logic.EventRepository
import app.network.adapter.StubBackend
import app.soltetec.SolteTecParams
import com.melletix.data.model.event.EventTransactionRequestV2
import com.melletix.data.model.event.TicketPurchase
import com.melletix.data.model.transaction.TransactionRequest
import com.melletix.presentation.event.EventsTestKit
import io.reactivex.disposables.CompositeDisposable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EventSalesPresenterTest {

    /**
     * Records only what the assertions need; error captures both fatal and generic errors, so the
     * wait below can end on failure as well as on success.
     */
    private class View : EventSalesPresenter.EventSalesView {
        override val disposables = CompositeDisposable()
        var counts: Pair<Int, Int>? = null
        var validated: Pair<Int, Int>? = null
        var rows: List<EventTicketSalesRowInfo>? = null
        var error: Throwable? = null
        override fun showLoading() {}
        override fun hideLoading() {}
        override fun showTotalRevenue(totalRevenue: String) {}
        override fun showTicketCounts(soldCount: Int, availableCount: Int) { counts = soldCount to availableCount }
        override fun showValidatedCounts(validatedCount: Int, soldCount: Int) { validated = validatedCount to soldCount }
        override fun showTicketRows(ticketRows: List<EventTicketSalesRowInfo>) { rows = ticketRows }
        override fun showContactsDialog(params: SolteTecParams) {}
        override fun showFatalError(t: Throwable?) { error = t }
        override fun manageGenericError(t: Throwable, messageId: Int?, indefinite: Boolean) { error = t }
        override fun showMessage(message: String) {}
    }

    /** After two tickets are sold and one is checked in, the host's sales summary shows 2/10 sold and 1/2 validated. */
    @Test
    fun salesSummaryCountsSoldAndValidatedTickets() {
        val server = StubBackend.start()
        StubBackend.login("+34600000001")
        val event = EventsTestKit.hostEvent("Jazz night", price = 500, max = 10)
        StubBackend.login("+34600000002")
        val typeId = event.ticketTypes[0].id
        // Two tickets at 500 make 1000, the amount paid to the host's number.
        val buy = EventTransactionRequestV2(TransactionRequest(to = "+34600000001", amount = 1000L, asset = "EUR"), event.id!!, listOf(TicketPurchase(typeId, 2)))
        EventRepository.create().buyTickets(buy, "5678", null).blockingGet()
        StubBackend.login("+34600000001")
        val tickets = EventRepository.create().getJoinedParticipants(event.id!!, EventRepository.getDefaultPageInfo(), "").blockingFirst()
        // Done after logging back in as the host, the same account the sales summary is loaded
        // for.
        EventRepository.create().fetchTicketContact(event.id!!, tickets.participants[0].guestId!!).blockingGet()

        val view = View()
        EventSalesPresenter.create(view).loadEvent(event)
        // Waits for rows or an error; on an error, the asserts below fail because the counts are
        // still null.
        EventsTestKit.await { view.rows != null || view.error != null }

        assertEquals(2 to 10, view.counts)
        assertEquals(1 to 2, view.validated)
        assertEquals("1/2", view.rows!![0].validatedTickets)
        // The host's balance is expected to be the 1000 from ticket income on top of 10000.
        assertEquals(10000L + 1000L, server.balance("u1"))
    }
}
