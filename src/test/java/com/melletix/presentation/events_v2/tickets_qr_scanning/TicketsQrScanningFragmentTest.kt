/*
 * A host creates an event, and a second user buys one free ticket and reads back that ticket's id.
 * The host then opens the scanning screen with that ticket. The test waits for the status text to
 * equal the success string. It then taps the permission view's secondary action and checks that
 * exactly the CAMERA permission was requested.
 */
package com.melletix.presentation.events_v2.tickets_qr_scanning

import android.Manifest
import android.view.View
import android.widget.TextView
import app.events.logic.EventRepository
import app.network.adapter.StubBackend
import com.melletix.R
import com.melletix.assertSeenOnScreen
import com.melletix.data.model.event.EventTransactionRequestV2
import com.melletix.data.model.event.TicketPurchase
import com.melletix.data.model.transaction.TransactionRequest
import com.melletix.presentation.event.EventsTestKit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TicketsQrScanningFragmentTest {

    /** The host opens a guest's ticket: the screen validates it; without the camera it offers to ask for it again. */
    @Test
    fun openedTicketIsValidatedAndCameraIsAskedFor() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val event = EventsTestKit.hostEvent("Rave", price = 0)
        StubBackend.login("+34600000002")
        EventRepository.create().buyTickets(EventTransactionRequestV2(TransactionRequest(to = "+34600000001", amount = 0L, asset = "EUR"), event.id!!, listOf(TicketPurchase(event.ticketTypes[0].id, 1))), "5678", null).blockingGet()
        // single() fails unless the guest holds exactly one ticket for the event, and the id is
        // read before switching back to the host.
        val ticket = EventRepository.create().getMyTickets(event.id!!).blockingGet().purchasedMyTickets.single()
        StubBackend.login("+34600000001")

        val activity = Robolectric.buildActivity(TicketsQrScanningActivity::class.java,
            TicketsQrScanningActivity.createIntentWithTicket(RuntimeEnvironment.getApplication(), event, ticket.id!!)).setup().visible().get()
        val status = activity.findViewById<TextView>(R.id.ticket_status_text)
        val validated = activity.getString(R.string.events_new_scanner_success_message)
        EventsTestKit.await { status.text.toString() == validated }
        assertEquals(validated, status.text.toString())

        val allowCamera = activity.findViewById<View>(R.id.permission_view).findViewById<View>(app.res.ViewIds.secondaryAction)
        assertSeenOnScreen(status, allowCamera)
        allowCamera.performClick()
        // lastRequestedPermission holds the latest request, and its list must be exactly CAMERA,
        // with no other permission.
        assertEquals(listOf(Manifest.permission.CAMERA), shadowOf(activity).lastRequestedPermission?.requestedPermissions?.toList())
    }
}
