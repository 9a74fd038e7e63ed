package app.payment

import app.events.logic.EventRepository
import app.invite.item.EventTransactionV2
import app.network.adapter.StubBackend
import app.payment.TxConfirmationDriver.confirm
import app.payment.TxConfirmationDriver.open
import app.payment.TxConfirmationDriver.until
import com.melletix.presentation.event.EventsTestKit
import com.melletix.presentation.transfer.confirmation.activity.TxConfirmationActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NewPaymentFragmentTest {

    /** money-8: buying two 5.00 tickets with the PIN pays the host and gives the guest two tickets. */
    @Test
    fun buyingTicketsPaysTheHost() {
        val server = StubBackend.start()
        StubBackend.login("+34600000001")
        val event = EventsTestKit.hostEvent("Jazz night", price = 500)
        StubBackend.login("+34600000002")
        val order = EventTransactionV2(event.id, event.name, mapOf(event.ticketTypes[0] to 2))
        val activity = open(TxConfirmationActivity.createJoinEventV2Intent(RuntimeEnvironment.getApplication(), 1000L, "EUR", order))
        confirm(activity, "5678")
        until { server.balance("u2") != 5000L }
        assertEquals(4000L, server.balance("u2"))
        assertEquals(11000L, server.balance("u1"))
        assertEquals(2, EventRepository.create().getMyTickets(event.id!!).blockingGet().purchasedMyTickets.size)
    }
}
