/*
 * Runs the v2 event wizard under Robolectric against a stub backend logged in as a host, moving
 * through the steps by tapping views of the fragment in add_edit_event_container. step and current
 * idle the main looper first, so the fragment change from the last tap has committed before the
 * step is read. Finished runs are checked twice: finishAndOpenedEvent pulls the Event handed to
 * the success screen, and the event is then read back from the server's active hosted events. On
 * small-screen tests, each control goes through seen, which scrolls it into view and asserts it is
 * fully visible before use.
 */
package com.melletix.presentation.events_v2.add_edit

import app.disclaimer.EventDisclaimersFragment
import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.events.addtickets.EventAddTicketsFragment
import app.events.logic.EventRepository
import app.events.success.EventSuccessActivity
import app.eventtype.EventTypeFragment
import app.network.adapter.StubBackend
import com.melletix.R
import com.melletix.assertSeenOnScreen
import com.melletix.scrollIntoSight
import com.melletix.bluerocket.view.cells.ActionCell
import com.melletix.bluerocket.view.input.InputRow
import com.melletix.data.model.event.Event
import com.melletix.data.model.event.EventType
import com.melletix.presentation.event.EventsTestKit
import eventedit.EventDetailsStepFragment
import events.sharesettings.EventShareSettingsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import stubs.server.StubServer

/** The v2 wizard (details and dates, type, tickets, sharing) creates an event on the server, or edits one. */
@RunWith(RobolectricTestRunner::class)
class AddEditEventV2ActivityTest {

    /**
     * Each test gets a freshly started stub backend and a logged-in host before any screen or
     * event is made.
     */
    @Before
    fun server() {
        StubBackend.start()
        StubBackend.login("+34600000001")
    }

    private fun start(event: Event?): AddEditEventV2Activity {
        val screen = Robolectric.buildActivity(AddEditEventV2Activity::class.java, AddEditEventV2Activity.createIntent(RuntimeEnvironment.getApplication(), event)).setup().visible().get()
        // Returns only after the screen's settings are non-null, so every test begins on a loaded
        // wizard.
        EventsTestKit.await { screen.settings != null }
        return screen
    }

    private fun step(screen: AddEditEventV2Activity): View {
        // Fragment transactions run on the main looper. Idling first makes the container hold the
        // step the last tap moved to; the !! fails if it is empty.
        ShadowLooper.idleMainLooper()
        return screen.supportFragmentManager.findFragmentById(R.id.add_edit_event_container)!!.requireView()
    }

    /**
     * Nullable form, used to check which step fragment is showing.
     */
    private fun current(screen: AddEditEventV2Activity) = ShadowLooper.idleMainLooper().let { screen.supportFragmentManager.findFragmentById(R.id.add_edit_event_container) }

    /** The view, scrolled into sight as a person would, is shown whole on the screen. */
    private fun <T : View> seen(v: T): T = v.also { ShadowLooper.idleMainLooper(); it.scrollIntoSight(); assertSeenOnScreen(it) }

    /**
     * Fills a ticket row's four inputs in order, each scrolled into view first. The quantity is
     * always 50, and the description is derived from the name.
     */
    private fun fill(row: View, name: String, price: String) {
        seen(row.findViewById<InputRow>(R.id.ticket_name)).setText(name)
        seen(row.findViewById<InputRow>(R.id.ticket_description)).setText("$name entry")
        seen(row.findViewById<InputRow>(R.id.ticket_quantity)).setText("50")
        seen(row.findViewById<InputRow>(R.id.ticket_price)).setText(price)
    }

    /** Names the event on the details step, then picks a type (its cell's row, as a tap lands) and goes on. */
    private fun pickType(screen: AddEditEventV2Activity, title: String, cell: Int) {
        // A title is set before next, since without one the details step stays put.
        val details = step(screen)
        details.findViewById<EditText>(R.id.event_title).setText(title)
        details.findViewById<EditText>(R.id.event_description).setText("On the roof")
        details.findViewById<View>(R.id.event_details_next).performClick()
        assertTrue(current(screen) is EventTypeFragment)
        val type = step(screen)
        // Next stays disabled until a type is picked.
        assertFalse(type.findViewById<View>(R.id.next).isEnabled)
        // Taps the cell's first child, where a person's tap lands.
        seen(type.findViewById<ViewGroup>(cell)).getChildAt(0).performClick()
        seen(type.findViewById<View>(R.id.next)).performClick()
    }

    private fun finishAndOpenedEvent(screen: AddEditEventV2Activity): Event {
        // The sharing step must be showing before the wizard can be finished.
        assertTrue(current(screen) is EventShareSettingsFragment)
        step(screen).findViewById<View>(R.id.finish_button).performClick()
        EventsTestKit.await { screen.isFinishing }
        assertTrue(screen.isFinishing)
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(EventSuccessActivity::class.java.name, next.component!!.className)
        // Scans every extra for an Event value. single() fails unless exactly one extra is an
        // Event, whatever its key.
        return next.extras!!.keySet().mapNotNull { next.extras!!.get(it) as? Event }.single()
    }

    /** A price with cents (25.50) is kept as typed; on a 360x640 screen each control is reached by scrolling while a ticket row is open. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theWizardCreatesAPaidEventWithTwoTickets() {
        val screen = start(null)
        // details and dates: without a title the step stays and says why
        assertTrue(current(screen) is EventDetailsStepFragment)
        var view = step(screen)
        // Next with an empty title must set an error on the title field and leave the wizard on
        // this step.
        view.findViewById<View>(R.id.event_details_next).performClick()
        assertNotNull(view.findViewById<EditText>(R.id.event_title).error)
        assertTrue(current(screen) is EventDetailsStepFragment)
        pickType(screen, "Summer party", R.id.monetized_event_cell)

        // tickets: the first row can't be saved without a name; two tickets are saved
        assertTrue(current(screen) is EventAddTicketsFragment)
        // Details, type and tickets are steps 1 to 3 of 4, with sharing as the fourth.
        assertEquals("Step 3 of 4", screen.findViewById<TextView>(R.id.add_edit_event_step).text.toString())
        view = step(screen)
        val rows = view.findViewById<ViewGroup>(R.id.container)
        // The first row gets an empty name, so save must stay disabled until a name is typed.
        fill(rows.getChildAt(0), "", "12")
        assertFalse(rows.getChildAt(0).findViewById<View>(R.id.save_ticket).isEnabled)
        rows.getChildAt(0).findViewById<InputRow>(R.id.ticket_name).setText("General")
        seen(rows.getChildAt(0).findViewById<View>(R.id.save_ticket)).performClick()
        seen(view.findViewById<View>(R.id.add_ticket)).performClick()
        fill(rows.getChildAt(1), "VIP", "25.50")
        // After the second row is opened, the first row's accordion header must still be reachable
        // by scrolling.
        seen(rows.getChildAt(0).findViewById<View>(R.id.accordion))
        seen(rows.getChildAt(1).findViewById<View>(R.id.save_ticket)).performClick()
        assertTrue(seen(view.findViewById<View>(R.id.next)).isEnabled)
        view.findViewById<View>(R.id.next).performClick()

        val created = finishAndOpenedEvent(screen)
        // Reads the first 20 active hosted events and requires exactly one with the created id.
        val onServer = EventRepository.create().fetchHostingActive(null, 20).blockingGet().events.orEmpty().single { it.id == created.id }
        assertEquals("Summer party", onServer.name)
        // The paid choice is stored as UNLIMITED.
        assertEquals(EventType.UNLIMITED, onServer.type)
        // Prices are kept in hundredths: "12" becomes 1200 and "25.50" becomes 2550, with the
        // cents kept exactly.
        assertEquals(listOf("General" to 1200L, "VIP" to 2550L), onServer.ticketTypes.map { it.name to it.priceAmount })
    }

    /** On the type step a tap on an option's radio button itself, not its row, picks that option and lets the wizard go on. */
    @Test
    fun aTapOnAnOptionsRadioButtonPicksIt() {
        val screen = start(null)
        val details = step(screen)
        details.findViewById<EditText>(R.id.event_title).setText("Picnic")
        details.findViewById<EditText>(R.id.event_description).setText("On the roof")
        details.findViewById<View>(R.id.event_details_next).performClick()
        val type = step(screen)
        val free = type.findViewById<ActionCell>(R.id.not_monetized_event_cell)
        // The tap goes to the radio view inside the ActionCell rather than to the cell's row.
        seen(free.findViewById<View>(R.id.radio)).performClick()
        assertTrue(free.isChecked())
        assertTrue(type.findViewById<View>(R.id.next).isEnabled)
    }

    @Test
    fun backGoesToTheStepBeforeAndFromTheFirstStepClosesTheWizard() {
        val screen = start(null)
        pickType(screen, "Picnic", R.id.not_monetized_event_cell)
        assertTrue(current(screen) is EventAddTicketsFragment)
        // Each back goes one step back rather than closing the wizard.
        screen.onBackPressed()
        assertTrue(current(screen) is EventTypeFragment)
        screen.onBackPressed()
        // Returning to details keeps the typed title.
        assertEquals("Picnic", step(screen).findViewById<EditText>(R.id.event_title).text.toString())
        assertFalse(screen.isFinishing)
        // Back on the first step closes the wizard.
        screen.onBackPressed()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aFreeEventHasOneTicketTypeWithinItsLimit() {
        val screen = start(null)
        pickType(screen, "Picnic", R.id.not_monetized_event_cell)
        val view = step(screen)
        val row = view.findViewById<ViewGroup>(R.id.container).getChildAt(0)
        fill(row, "Entry", "5")
        // A quantity of 21 is over the limit for a free event and marks the field in error. The 20
        // set below is accepted.
        row.findViewById<InputRow>(R.id.ticket_quantity).setText("21")
        assertTrue(row.findViewById<InputRow>(R.id.ticket_quantity).hasError())
        assertFalse(row.findViewById<View>(R.id.save_ticket).isEnabled)
        row.findViewById<InputRow>(R.id.ticket_quantity).setText("20")
        row.findViewById<View>(R.id.save_ticket).performClick()
        assertTrue(view.findViewById<View>(R.id.next).isEnabled)
        // A free event allows only one ticket type, so the add-ticket control is not visible.
        assertTrue(view.findViewById<View>(R.id.add_ticket).visibility != View.VISIBLE)
    }

    @Test
    fun aFreeTicketOverThePriceLimitSuggestsAPaidEventAndTheSwitchLiftsTheLimit() {
        // The suggestion is behind a per-user flag. It is turned on for u1 here and off again in
        // finally, so other tests don't inherit it.
        StubServer.current().enableFlag("u1", "events_switch_suggestion_android")
        try {
            val screen = start(null)
            pickType(screen, "Picnic", R.id.not_monetized_event_cell)
            val view = step(screen)
            val row = view.findViewById<ViewGroup>(R.id.container).getChildAt(0)
            val banner = view.findViewById<View>(R.id.switch_to_unlimited_banner)
            // A price of 30 is over the free limit, which shows the switch banner and blocks
            // saving.
            fill(row, "Entry", "30")
            EventsTestKit.await { banner.isShown }
            assertTrue(banner.isShown)
            assertFalse(row.findViewById<View>(R.id.save_ticket).isEnabled)

            // The dialog's answers are listened to from a new thread; a person reads the dialog before tapping, so the test
            // has that thread's work run at once rather than tapping before anyone listens.
            RxJavaPlugins.setNewThreadSchedulerHandler { Schedulers.trampoline() }
            try { banner.performClick() } finally { RxJavaPlugins.setNewThreadSchedulerHandler(null) }
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // Runs the main-thread work that the confirmed answer posted before the type is read.
            ShadowLooper.idleMainLooper()
            // Confirming switches the request's type to UNLIMITED, which hides the banner and
            // lifts the limit so the row can be saved.
            assertEquals(EventType.UNLIMITED, screen.eventRequest!!.type)
            assertFalse(banner.isShown)
            assertTrue(row.findViewById<View>(R.id.save_ticket).isEnabled)
        } finally {
            StubServer.current().setFlag("u1", "events_switch_suggestion_android", false)
        }
    }

    @Test
    fun editingAnEventChangesItOnTheServer() {
        // The event is hosted on the server before the wizard opens, so editing starts from its
        // stored values.
        val event = EventsTestKit.hostEvent("Book club")
        val screen = start(event)
        var view = step(screen)
        assertEquals("Book club", view.findViewById<EditText>(R.id.event_title).text.toString())
        view.findViewById<EditText>(R.id.event_title).setText("Poetry club")
        view.findViewById<View>(R.id.event_details_next).performClick()

        // tickets (the type is kept when editing), then sharing: guests may invite
        assertTrue(current(screen) is EventAddTicketsFragment)
        // The existing ticket is kept as it is.
        step(screen).findViewById<View>(R.id.next).performClick()
        view = step(screen)
        // Tapping the first child of guests_can_invite turns the option on.
        view.findViewById<ViewGroup>(R.id.guests_can_invite).getChildAt(0).performClick()

        // Editing keeps the same id in the Event handed to the success screen.
        assertEquals(event.id, finishAndOpenedEvent(screen).id)
        val onServer = EventRepository.create().fetchHostingActive(null, 20).blockingGet().events.orEmpty().single { it.id == event.id }
        assertEquals("Poetry club", onServer.name)
        assertTrue(onServer.isGuestsCanInvite)
        // The ticket types are unchanged by an edit that didn't touch them.
        assertEquals(listOf("General"), onServer.ticketTypes.map { it.name })
    }

    /** On the sharing step, "disclaimers" of a paid event opens the sheet with its rows and the fee cell. */
    @Test
    fun disclaimersOfAPaidEventShowTheFee() {
        val screen = start(null)
        pickType(screen, "Fair", R.id.monetized_event_cell)
        val view = step(screen)
        val row = view.findViewById<ViewGroup>(R.id.container).getChildAt(0)
        fill(row, "General", "10")
        row.findViewById<View>(R.id.save_ticket).performClick()
        view.findViewById<View>(R.id.next).performClick()
        assertTrue(current(screen) is EventShareSettingsFragment)
        step(screen).findViewById<View>(R.id.disclaimers).performClick()
        var sheet: View? = null
        // Searches only top-level fragments and their direct children, and keeps the sheet's view
        // once it exists.
        EventsTestKit.await { sheet = screen.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
            .firstOrNull { it is EventDisclaimersFragment }?.view; sheet != null }
        val fee = sheet!!.findViewById<ViewGroup>(R.id.FEE_INFO_CELL)
        assertTrue(fee.visibility == View.VISIBLE)
        // Collects the text of every TextView under the view, depth first.
        fun texts(v: View): List<String> = (if (v is TextView) listOf(v.text.toString()) else emptyList()) +
            (if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else emptyList())
        // The fee cell must contain the fee title string among its texts.
        assertTrue(texts(fee).toString(), screen.getString(R.string.events_disclaimers_fee_title) in texts(fee))
    }
}
