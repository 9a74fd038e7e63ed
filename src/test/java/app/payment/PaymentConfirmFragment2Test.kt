/*
 * Exercises the host's refund confirmations under Robolectric against a stub backend. Each test
 * sets up through repositories rather than the screen. The host account creates a 5.00 event, and
 * the guest buys two tickets for 1000 with PIN 5678, leaving the guest at 4000. The host then logs
 * in again and opens a single or mass refund intent. Confirm is clicked, a PIN dialog is answered
 * only if it appears, and once the activity finishes the balances show the money moved back. Which
 * account is logged in decides whose tickets and money each repository call sees.
 */
package app.payment

import android.view.View
import android.widget.TextView
import app.events.logic.EventRepository
import app.invite.item.EventRefundParams
import app.invite.item.EventTransactionV2
import app.network.adapter.StubBackend
import app.payment.TxConfirmationDriver.idleRowsShown
import app.payment.TxConfirmationDriver.open
import app.payment.TxConfirmationDriver.recipientAndAmount
import app.payment.TxConfirmationDriver.until
import app.pin.PinDialog
import com.melletix.R
import app.invite.item.EventMassRefundParams
import com.melletix.data.model.event.TicketPurchase
import com.melletix.data.model.event.EventTransactionRequestV2
import com.melletix.data.model.transaction.TransactionRequest
import com.melletix.presentation.event.EventsTestKit
import com.melletix.presentation.transfer.confirmation.activity.TxConfirmationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PaymentConfirmFragment2Test {

    /** The host refunds one of a guest's two 5.00 tickets: the confirmation names the event and the 5.00 (no Google Pay, phone or amount line); the guest gets 5.00 back and the ticket is marked refunded. */
    @Test
    fun hostRefundsOneTicketOfAGuest() {
        val server = StubBackend.start()
        StubBackend.login("+34600000001")
        val event = EventsTestKit.hostEvent("Jazz night", price = 500)
        StubBackend.login("+34600000002")
        // The purchase goes straight through the repository, so the guest is already at 4000 and
        // the host up by 1000 before any refund screen opens.
        EventRepository.create().buyTickets(EventTransactionRequestV2(TransactionRequest(to = "+34600000001", amount = 1000L, asset = "EUR"),
            event.id!!, listOf(TicketPurchase(event.ticketTypes[0].id, 2))), "5678", null).blockingGet()
        // This is read while the guest is logged in, and its id ties the refund to one of the
        // guest's two tickets.
        val ticket = EventRepository.create().getMyTickets(event.id!!).blockingGet().purchasedMyTickets[0]

        StubBackend.login("+34600000001")
        // 500 refunds exactly one ticket's price.
        val params = EventRefundParams(500L, "EUR", ticket.id, EventTransactionV2(event.id, event.name))
        val activity = open(TxConfirmationActivity.createSingleRefundV2Intent(RuntimeEnvironment.getApplication(), params))
        assertEquals("Jazz night" to "€5.00", recipientAndAmount(activity))
        assertEquals(emptyList<String>(), idleRowsShown(activity))
        activity.findViewById<View>(R.id.confirm).performClick()
        val pin = { activity.supportFragmentManager.findFragmentByTag("pin_dialog") as? PinDialog }
        // Waits for either the PIN dialog or a change in the guest's balance, since the refund may
        // go through without a PIN. The PIN is typed only when the dialog exists.
        if (until { pin()?.view != null || server.balance("u2") != 4000L }) pin()?.let {  // a PIN, when asked for, is given
            it.requireView().findViewById<TextView>(R.id.pin).text = "1234"
            it.requireView().findViewById<View>(R.id.confirm).performClick()
        }
        until { activity.isFinishing }
        assertTrue("the confirmation ends (the quote refunded nothing)", activity.isFinishing)
        // 4500 is the guest's 4000 plus the 500 refunded, and the host's balance drops by that
        // same 500.
        assertEquals(4500L, server.balance("u2"))
        assertEquals(10500L, server.balance("u1"))
        // Logs back in as the guest, since the ticket list returned belongs to the logged-in
        // account.
        StubBackend.login("+34600000002")
        assertTrue(EventRepository.create().getMyTickets(event.id!!).blockingGet().purchasedMyTickets.single { it.id == ticket.id }.isRefunded)
    }

    /** The host refunds every ticket of the event at once: each guest gets the price back, once. */
    @Test
    fun hostRefundsTheWholeEvent() {
        val server = StubBackend.start()
        StubBackend.login("+34600000001")
        val event = EventsTestKit.hostEvent("Jazz night", price = 500)
        StubBackend.login("+34600000002")
        EventRepository.create().buyTickets(EventTransactionRequestV2(TransactionRequest(to = "+34600000001", amount = 1000L, asset = "EUR"),
            event.id!!, listOf(TicketPurchase(event.ticketTypes[0].id, 2))), "5678", null).blockingGet()

        StubBackend.login("+34600000001")
        val activity = open(TxConfirmationActivity.createMassRefundV2Intent(RuntimeEnvironment.getApplication(),
            EventMassRefundParams(1000L, "EUR", EventTransactionV2(event.id, event.name))))
        activity.findViewById<View>(R.id.confirm).performClick()
        val pin = { activity.supportFragmentManager.findFragmentByTag("pin_dialog") as? PinDialog }
        // Here the wait ends on the dialog or on the screen finishing, as the mass refund may
        // finish without asking for a PIN.
        if (until { pin()?.view != null || activity.isFinishing }) pin()?.let {
            it.requireView().findViewById<TextView>(R.id.pin).text = "1234"
            it.requireView().findViewById<View>(R.id.confirm).performClick()
        }
        until { activity.isFinishing }
        assertTrue(activity.isFinishing)
        // 5000 and 10000 undo the 1000 sale exactly. Refunding either ticket a second time would
        // push the guest above 5000, so these values show each ticket was refunded once.
        assertEquals(5000L, server.balance("u2"))
        assertEquals(10000L, server.balance("u1"))
    }
}
