/*
 * Drives the create-event form against the test backend, logged in as a host. One test fills and
 * saves a new event on a small screen, checking each field can be scrolled into sight, then
 * confirms the server holds the event and that its detail screen, opened from the intent the form
 * started, shows the price. Another opens the form on an existing event and checks no dialog asks
 * anything. A third checks how a price with three decimals is stored. Background work is waited
 * for with EventsTestKit.await, which idles the main looper between checks.
 */
package com.melletix.presentation.event.create

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.widget.EditText
import app.events.logic.EventRepository
import app.network.adapter.StubBackend
import com.melletix.R
import com.melletix.assertSeenOnScreen
import com.melletix.scrollIntoSight
import com.melletix.presentation.event.EventsTestKit
import com.melletix.presentation.event.detail.EventDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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

@RunWith(RobolectricTestRunner::class)
class CreateEventActivityTest {

    /** On a 360x640 screen the host names a new event, gives its price (7.50), picks its date and time and saves, each field
     *  scrolled into sight (the other fields and switches can be too); the event is created on the server and its detail opens,
     *  showing the price in the host's currency. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun savingTheFormCreatesTheEventAndOpensIt() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(CreateEventActivity::class.java, CreateEventActivity.createIntent(app, null)).setup().get()
        // Each lookup idles the looper first, so pending layout and scrolls settle, then scrolls
        // the view into sight and asserts it is seen before returning it as T.
        fun <T : android.view.View> seen(id: Int) = activity.findViewById<T>(id).also { ShadowLooper.idleMainLooper(); it.scrollIntoSight(); assertSeenOnScreen(it) }

        listOf(R.id.description, R.id.location, R.id.ticket_price, R.id.limited, R.id.guests_can_invite, R.id.public_switch).forEach { seen<android.view.View>(it) }
        // The contact and deadline fields below are only there once the advanced options are
        // opened.
        seen<android.view.View>(R.id.advanced_options).performClick()
        // The condition never holds, so this always idles for the whole 600 ms.
        EventsTestKit.await(600) { false } // the shown options are scrolled to after 500 ms
        listOf(R.id.contact_info, R.id.deadline_date, R.id.deadline_time).forEach { seen<android.view.View>(it) }
        seen<EditText>(R.id.title).setText("Book club")
        seen<EditText>(R.id.ticket_price).setText("7.50")
        seen<android.view.View>(R.id.date).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        seen<android.view.View>(R.id.time).performClick()
        (ShadowDialog.getLatestDialog() as TimePickerDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val save = seen<android.view.View>(R.id.save)
        // Save is enabled only once the required fields are filled, which can settle after the
        // pickers close.
        EventsTestKit.await { save.isEnabled }
        assertTrue(save.isEnabled)
        save.performClick()

        var opened: Intent? = null
        EventsTestKit.await {
            // Drains every activity the app started and keeps the first detail screen, so other
            // screens started along the way don't hide it.
            generateSequence { shadowOf(app).nextStartedActivity }.forEach { opened = opened ?: it.takeIf { i -> i.component?.className == EventDetailActivity::class.java.name } }
            opened != null
        }
        assertEquals(EventDetailActivity::class.java.name, opened?.component?.className)
        val hosting = EventRepository.create().fetchHostingActive(null, 20).blockingGet().events.orEmpty()
        // Exactly one hosted event, named as typed, proves the save made one event and not two.
        assertEquals(listOf("Book club"), hosting.map { it.name })
        // Opening the detail from the captured intent checks that the intent alone can show the
        // new event.
        val detail = Robolectric.buildActivity(EventDetailActivity::class.java, opened).setup().visible().get()
        // The 7.50 typed is shown in the host's currency as €7.50.
        EventsTestKit.await { "€7.50" in EventsTestKit.texts(detail) }
        assertTrue(EventsTestKit.texts(detail).toString(), "€7.50" in EventsTestKit.texts(detail))
    }

    /** Editing a hosted event fills the form with it (its place, Madrid) and asks nothing: no "leave the form?" question pops up. */
    @Test
    fun editingAnEventOpensItsFormWithoutAQuestion() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val event = EventsTestKit.hostEvent("Book club")
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(CreateEventActivity::class.java, CreateEventActivity.createIntent(app, event)).setup().get()
        // The location comes from the hosted event, so seeing it shows the form has loaded the
        // event.
        EventsTestKit.await { activity.findViewById<android.widget.TextView>(R.id.location).text.toString() == "Madrid" }
        // Null both when no dialog was ever shown and when the latest one is already closed.
        val asked = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<android.widget.TextView>(android.R.id.message)?.text
        assertEquals(null, asked)
    }

    /** A price typed with three decimals ("7,505", which the price check passes as 7.505) is saved in whole cents, 7.50. */
    @Test
    fun aPriceWithThreeDecimalsIsSavedInWholeCents() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(CreateEventActivity::class.java, CreateEventActivity.createIntent(app, null)).setup().get()
        val price = activity.findViewById<EditText>(R.id.ticket_price)
        // Waits for the input filters to be set, so the text typed below goes through the price
        // check.
        EventsTestKit.await { price.filters.isNotEmpty() }
        activity.findViewById<EditText>(R.id.title).setText("Book club")
        // A comma as the decimal mark, with three decimals.
        price.setText("7,505")
        activity.findViewById<android.view.View>(R.id.date).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        activity.findViewById<android.view.View>(R.id.time).performClick()
        (ShadowDialog.getLatestDialog() as TimePickerDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val save = activity.findViewById<android.view.View>(R.id.save)
        EventsTestKit.await { save.isEnabled }
        save.performClick()

        fun hosted() = EventRepository.create().fetchHostingActive(null, 20).blockingGet().events.orEmpty()
        EventsTestKit.await { hosted().isNotEmpty() }
        // Prices are stored in cents: 7.505 × 100 = 750.5, and 750 is what the server must hold.
        assertEquals(listOf(750), hosted().map { it.ticketPrice })
    }
}
