package com.melletix.presentation.event.detail

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.network.adapter.StubBackend
import app.ui.theme.Id
import com.melletix.R
import com.melletix.bluerocket.view.selectors.QuantitySelectorButton
import com.melletix.data.model.event.EventVersion
import com.melletix.presentation.events_v2.tickets_qr_scanning.TicketsQrScanningActivity
import com.melletix.presentation.event.EventsTestKit
import com.melletix.shownWords
import app.event.EventInteractor
import app.events.logic.EventRepository
import app.payment.TxConfirmationDriver
import com.melletix.data.model.event.Event
import com.melletix.data.model.event.EventTransactionRequest
import com.melletix.data.model.pin.PinInfo
import com.melletix.data.model.transaction.TransactionRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class EventDetailActivityTest {

    private fun openAsGuest(name: String): EventDetailActivity {
        StubBackend.start()
        StubBackend.login("+34600000002")
        val event = EventsTestKit.hostEvent(name)
        StubBackend.login("+34600000001")
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(EventDetailActivity::class.java,
            EventDetailActivity.newIntentWithVersion(app, event.id, EventVersion.V2)).setup().visible().get()
        EventsTestKit.await { EventsTestKit.texts(activity).any { it.contains(name) } }
        return activity
    }

    private fun View.selector(): QuantitySelectorButton? = this as? QuantitySelectorButton
        ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).selector() } }

    @Test
    fun showsEventFromServer() {
        val activity = openAsGuest("Rooftop party")
        assertTrue(EventsTestKit.texts(activity).any { it.contains("Rooftop party") })
    }

    /** A stale link to an event the server doesn't know shows its error and no main button (none is given a word there). */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun anEventThatCantBeLoadedShowsNoMainButton() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val activity = Robolectric.buildActivity(EventDetailActivity::class.java,
            EventDetailActivity.newIntent(RuntimeEnvironment.getApplication(), "ev404")).setup().visible().get()
        EventsTestKit.await { "No event ev404" in EventsTestKit.texts(activity) }
        assertTrue(EventsTestKit.texts(activity).toString(), "No event ev404" in EventsTestKit.texts(activity))
        assertFalse("a main button stands under the error", activity.findViewById<View>(R.id.btn_action).isShown)
    }

    /** Picking a ticket puts the count and the total to pay on the buy button. */
    @Test
    fun pickingATicketShowsCountAndTotalOnTheButton() {
        val activity = openAsGuest("Jazz night")
        val tickets = activity.findViewById<RecyclerView>(R.id.rv_event_pack)
        EventsTestKit.await { (tickets.adapter?.itemCount ?: 0) > 0 }
        val adapter = tickets.adapter!!
        val row = adapter.createViewHolder(tickets, adapter.getItemViewType(0)).also { adapter.bindViewHolder(it, 0) }.itemView
        assertTrue(adapter.javaClass.name, row.selector()?.isEnabled == true)
        row.selector()!!.findViewById<View>(Id.secondFrame).performClick()
        val button = activity.findViewById<TextView>(R.id.btn_action)
        EventsTestKit.await { button.isEnabled }
        assertTrue(button.text.toString(), Regex("\\b1\\b").containsMatchIn(button.text) && Regex("5[.,]00").containsMatchIn(button.text))
    }

    /** The detail's rows carry their captions (the location row says "Location"), not a colour. */
    @Test
    fun rowsShowTheirCaptions() {
        StubBackend.start()
        StubBackend.login("+34600000002")
        val event = EventsTestKit.hostEvent("Garden concert")
        StubBackend.login("+34600000001")
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(EventDetailActivity::class.java,
            EventDetailActivity.newIntentWithVersion(app, event.id, EventVersion.V2)).setup().get()
        val caption = app.getString(R.string.events_detail_location_caption)
        // the rows the event's data fills get their captions once it has loaded
        EventsTestKit.await { EventsTestKit.texts(activity).let { texts -> caption in texts && texts.none { it.startsWith("#ff") } } }
        val texts = EventsTestKit.texts(activity)
        assertTrue(texts.toString(), caption in texts && texts.none { it.startsWith("#ff") })
    }

    /** On a 360x640 screen the host's detail scrolls to its date row (its date and caption), to each of its two ticket
     *  types' rows and to the share block with its buttons' words. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun detailScrollsToItsRowsTicketsAndShareBlock() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val event = EventsTestKit.hostEvent("Garden concert", types = 2)
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(EventDetailActivity::class.java,
            EventDetailActivity.newIntentWithVersion(app, event.id, EventVersion.V2)).setup().visible().get()
        val tickets = activity.findViewById<RecyclerView>(R.id.rv_event_pack)
        EventsTestKit.await { tickets.childCount == 2 }
        val texts = EventsTestKit.texts(activity).toString()

        val date = EventsTestKit.reveal(activity.findViewById(R.id.date_row))
        assertTrue(texts, EventsTestKit.onScreen(date) && date.shownWords().size == 2 && date.shownWords().none { it.startsWith("#") })
        (0 until tickets.childCount).forEach { assertTrue("ticket row $it: $texts", EventsTestKit.onScreen(EventsTestKit.reveal(tickets.getChildAt(it)))) }
        val share = EventsTestKit.reveal(activity.findViewById(R.id.share_layout))
        assertTrue(texts, EventsTestKit.onScreen(share) && share.shownWords().size >= 3)
    }

    /** Carla cancels her v1 event at 5.00 that Ana (two tickets) and Ben joined; her detail's main action opens the mass refund,
     *  whose PIN button names the total refunded and which, confirmed with her PIN, pays each of them back once; the detail then offers the refund no more, and each guest's ticket is listed refunded. */
    @Test
    fun hostRefundsTheGuestsOfACancelledV1Event() {
        val server = StubBackend.start()
        val carla = StubBackend.login("+34600000003").id!!
        app.profile.ProfileRepository.create().updatePinInfo(PinInfo("4321", true), "").blockingGet()
        val event = EventInteractor.newInstance().create(Event(name = "Book club", eventTime = System.currentTimeMillis() / 1000 + 7 * 86400,
            location = "Madrid", ticketPrice = 500, ticketAsset = "EUR")).blockingGet()
        for ((phone, pin, tickets) in listOf(Triple("+34600000001", "1234", 2), Triple("+34600000002", "5678", 1))) {
            StubBackend.login(phone)
            EventInteractor.newInstance().join(EventTransactionRequest(TransactionRequest(to = "+34600000003", amount = 500L * tickets, asset = "EUR", real = true), event.id!!, tickets), pin, null).blockingGet()
        }
        StubBackend.login("+34600000003")
        EventInteractor.newInstance().cancel(event.id!!).blockingGet()
        val activity = Robolectric.buildActivity(EventDetailActivity::class.java,
            EventDetailActivity.newIntentWithVersion(RuntimeEnvironment.getApplication(), event.id, EventVersion.V1)).setup().visible().get()
        val refund = activity.findViewById<TextView>(R.id.btn_action)
        EventsTestKit.await { refund.isShown }
        assertTrue(EventsTestKit.texts(activity).toString(), refund.isShown && refund.text == activity.getString(R.string.action_refund_money))
        refund.performClick()
        var started: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        EventsTestKit.await { started = shadowOf(activity).nextStartedActivityForResult; started != null }
        val confirmation = TxConfirmationDriver.open(started!!.intent)
        // the PIN button names the €15.00 refunded to both guests (Ana's two tickets, Ben's one), not one ticket's price
        assertEquals(activity.getString(R.string.transfer_confirmation_refund_button, "€15.00"), TxConfirmationDriver.confirm(confirmation, "4321"))
        TxConfirmationDriver.until { confirmation.isFinishing }
        assertTrue(EventsTestKit.texts(confirmation).toString(), confirmation.isFinishing)
        assertEquals(listOf(10000L, 5000L, 0L), listOf("u1", "u2", carla).map { server.balance(it) })
        shadowOf(activity).receiveResult(started!!.intent, android.app.Activity.RESULT_OK, shadowOf(confirmation).resultIntent)
        EventsTestKit.await { !refund.isShown }
        assertFalse(refund.isShown)
        for (phone in listOf("+34600000001", "+34600000002")) {
            StubBackend.login(phone)
            assertTrue(phone, EventRepository.create().getMyTickets(event.id!!).blockingGet().purchasedMyTickets.all { it.isRefunded })
        }
    }

    /** events: the host of a cancelled v2 event keeps the scan action on the main button, and a tap on it opens the ticket scanner. */
    @Test
    fun hostOfACancelledV2EventOpensTheScannerFromTheMainButton() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val event = EventsTestKit.hostEvent("Street fair")
        EventRepository.create().cancel(event.id!!).blockingGet()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA)
        val activity = Robolectric.buildActivity(EventDetailActivity::class.java,
            EventDetailActivity.newIntentWithVersion(app, event.id, EventVersion.V2)).setup().visible().get()
        val button = activity.findViewById<TextView>(R.id.btn_action)
        EventsTestKit.await { button.isShown }
        assertEquals(activity.getString(R.string.events_new_details_scan_tickets_action), button.text.toString())
        button.performClick()
        var started: android.content.Intent? = null
        EventsTestKit.await { started = shadowOf(activity).nextStartedActivity; started != null }
        assertEquals(TicketsQrScanningActivity::class.java.name, started?.component?.className)
    }
}
