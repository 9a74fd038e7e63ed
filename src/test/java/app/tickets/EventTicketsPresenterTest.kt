/*
 * Drives EventTicketsPresenter end to end against the stub backend. One account hosts an event, a
 * second account buys three tickets, and the host sends one of them back. The buyer's ticket
 * screen is then loaded. The private View records only the QR list and any error, and its other
 * callbacks do nothing. The test polls until either field is set, and only then asserts.
 */
package app.tickets

import adapter.delegate.ListItem
import app.events.logic.EventRepository
import app.network.adapter.StubBackend
import com.melletix.data.model.event.Event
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
class EventTicketsPresenterTest {

    /**
     * Only setTicketsQRs and the two error callbacks are recorded; showEventQrs is ignored, so the
     * checks read the list handed to setTicketsQRs.
     */
    private class View : EventTicketsPresenter.EventTicketsView {
        override val disposables = CompositeDisposable()
        var qrs: List<ListItem>? = null
        var error: Throwable? = null
        override fun showEventHeader(event: Event) {}
        override fun showEventQrs(qrs: List<ListItem>) {}
        override fun setTicketsQRs(items: List<ListItem>) { qrs = items }
        override fun showContactInfo(contactInfo: String?) {}
        override fun openMap(location: String?) {}
        override fun openEventDetail(event: Event) {}
        override fun showLoading() {}
        override fun hideLoading() {}
        override fun showFatalError(t: Throwable?) { error = t }
        override fun manageGenericError(t: Throwable, messageId: Int?, indefinite: Boolean) { error = t }
        override fun showMessage(message: String) {}
    }

    /** The tickets a guest bought show as one QR code each, refunded ones last. */
    @Test
    fun boughtTicketsShowAsQrCodesRefundedLast() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val event = EventsTestKit.hostEvent("Film club", price = 300)
        StubBackend.login("+34600000002")
        // Three tickets of the first ticket type at 300 each, so the transfer to the host is 3 ×
        // 300 = 900.
        val buy = EventTransactionRequestV2(TransactionRequest(to = "+34600000001", amount = 900L, asset = "EUR"), event.id!!, listOf(TicketPurchase(event.ticketTypes[0].id, 3)))
        EventRepository.create().buyTickets(buy, "5678", null).blockingGet()
        val mine = EventRepository.create().getMyTickets(event.id!!).blockingGet().purchasedMyTickets
        StubBackend.login("+34600000001")
        // Logged back in as the host, a real 300 transfer to the buyer that carries the first
        // bought ticket's id and no purchases marks that one ticket as refunded.
        val refund = EventTransactionRequestV2(TransactionRequest(id = mine[0].id, to = "+34600000002", amount = 300L, asset = "EUR", real = true), event.id!!, emptyList())
        EventRepository.create().submitTransaction(refund).blockingGet()
        StubBackend.login("+34600000002")

        val view = View()
        EventTicketsPresenter.create(view).initEvent(event.id!!)
        EventsTestKit.await { view.qrs != null || view.error != null }

        // The cast throws if the presenter emits any other item type. The refunded ticket must
        // come last, so the flags read false, false, true.
        val qrs = view.qrs!!.map { it as TicketQrAdapter.Model }
        assertEquals(3, qrs.size)
        assertEquals(mine[0].id, qrs.last().listId)
        assertEquals(listOf(false, false, true), qrs.map { it.isRefunded })
    }
}
