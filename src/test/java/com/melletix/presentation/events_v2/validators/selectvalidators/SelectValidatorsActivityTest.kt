package com.melletix.presentation.events_v2.validators.selectvalidators

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.events.logic.EventRepository
import app.network.adapter.StubBackend
import com.melletix.R
import com.melletix.assertSeenOnScreen
import com.melletix.presentation.contacts.permission.PermissionButton
import com.melletix.presentation.event.EventsTestKit
import com.melletix.shownWords
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class SelectValidatorsActivityTest {

    /** events-19: without the contacts permission, picking validators opens on a 360x640 screen with the button that asks for the contacts, with its word. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun withoutContactsTheScreenOffersThePermissionButton() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val event = EventsTestKit.hostEvent("Gala")
        val app = RuntimeEnvironment.getApplication()
        val screen = Robolectric.buildActivity(SelectValidatorsActivity::class.java,
            SelectValidatorsActivity.createIntent(app, event.id!!)).setup().visible().get()
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        EventsTestKit.await { (0 until list.childCount).any { list.getChildAt(it) is PermissionButton } }
        EventsTestKit.await(600) { false } // past the search field's 200 ms settle time: the untouched field leaves the rows as they are
        val button = (0 until list.childCount).map { list.getChildAt(it) }.filterIsInstance<PermissionButton>().single()
        assertSeenOnScreen(button)
        assertEquals(listOf(app.getString(R.string.contacts_add_phone_contacts)), button.shownWords())
    }

    /** u1 hosts an event and opens its validator picker, where "Give permission" stays disabled while nobody is picked, types [number]
     *  in the search and taps the row offered for it. */
    private fun tapTypedNumber(number: String): Pair<SelectValidatorsActivity, String> {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val event = EventsTestKit.hostEvent("Gala")
        val screen = Robolectric.buildActivity(SelectValidatorsActivity::class.java,
            SelectValidatorsActivity.createIntent(RuntimeEnvironment.getApplication(), event.id!!)).setup().visible().get()
        screen.findViewById<EditText>(R.id.input).setText(number)
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        EventsTestKit.await { EventsTestKit.showsOnScreen(list, number) }
        var row: View = EventsTestKit.shownText(list, number)!!
        while (!row.hasOnClickListeners()) row = row.parent as View
        assertFalse("Give permission enabled with nobody picked", screen.findViewById<View>(R.id.give_permission).isEnabled)
        row.performClick()
        return screen to event.id!!
    }

    /** events-19: a number typed in the search is offered; tapped, the server refuses it (no user has it) and its reason is shown. */
    @Test
    fun aRefusedNumberShowsTheServersReason() {
        val (screen, _) = tapTypedNumber("+34699999999")
        val reason = "No user +34699999999"
        EventsTestKit.await { reason in EventsTestKit.texts(screen) }
        assertTrue(EventsTestKit.texts(screen).toString(), reason in EventsTestKit.texts(screen))
    }

    /** events-19: a user's number typed and its row tapped is accepted; given permission, that user is the event's validator on the server. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun anAcceptedNumberBecomesTheEventsValidator() {
        val (screen, eventId) = tapTypedNumber("+34600000002")
        val selected = screen.findViewById<View>(R.id.selected)
        EventsTestKit.await { EventsTestKit.showsOnScreen(selected, "+34600000002") }
        val give = screen.findViewById<View>(R.id.give_permission)
        assertSeenOnScreen(give)
        assertTrue(give.isEnabled && give.shownWords().isNotEmpty())
        give.performClick()
        val validators = { EventRepository.create().getValidators(eventId).blockingGet().validators.map { it.phone } }
        EventsTestKit.await { validators().isNotEmpty() }
        assertEquals(listOf("+34600000002"), validators())
    }
}
