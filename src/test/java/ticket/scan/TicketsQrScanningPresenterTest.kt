/*
 * Hosts a free event as the first user, buys one ticket as the second user, then switches back to
 * the host. The ticket's deep link is fed to the scanning presenter twice as a decoded QR result,
 * each time through a fresh one-item Flowable. The first scan must validate the ticket, and the
 * second must report it as already validated.
 */
package ticket.scan

import app.base.RecordingView
import app.events.logic.EventRepository
import app.network.adapter.StubBackend
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.melletix.data.model.event.EventTransactionRequestV2
import com.melletix.data.model.event.TicketPurchase
import com.melletix.data.model.transaction.TransactionRequest
import com.melletix.presentation.event.EventsTestKit
import io.reactivex.Flowable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TicketsQrScanningPresenterTest {

    /** The host scans a guest's ticket QR: it is validated once; a second scan reports it already validated. */
    @Test
    fun scannedTicketIsValidatedOnce() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val event = EventsTestKit.hostEvent("Rave", price = 0)
        // The purchase and the ticket lookup run as the guest. The amount 0 matches the price of
        // 0, and 5678 is passed as the purchase's second argument.
        StubBackend.login("+34600000002")
        EventRepository.create().buyTickets(EventTransactionRequestV2(TransactionRequest(to = "+34600000001", amount = 0L, asset = "EUR"), event.id!!, listOf(TicketPurchase(event.ticketTypes[0].id, 1))), "5678", null).blockingGet()
        val ticket = EventRepository.create().getMyTickets(event.id!!).blockingGet().purchasedMyTickets.single()
        // The host logs in again before the presenter is created.
        StubBackend.login("+34600000001")

        val v = RecordingView(TicketsQrScanningPresenter.TicketsQrScanningView::class.java)
        val presenter = TicketsQrScanningPresenter.create(v.view)
        presenter.initEvent(event)
        presenter.subscribeToQrScans(Flowable.just(Result(ticket.deeplink, null, null, BarcodeFormat.QR_CODE)))
        v.await("showValidatedTicket")
        // The third argument of showRefundConfirmation must be the ticket's id.
        assertEquals(ticket.id, v.await("showRefundConfirmation")[2])

        presenter.subscribeToQrScans(Flowable.just(Result(ticket.deeplink, null, null, BarcodeFormat.QR_CODE)))
        v.await("showAlreadyValidated")
    }
}
