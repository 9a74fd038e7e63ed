package com.melletix.presentation.events_v2.validators.selectvalidators

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.events.logic.EventRepository
import app.network.adapter.StubBackend
import com.melletix.R
import com.melletix.assertApart
import com.melletix.assertSeenOnScreen
import com.melletix.presentation.contacts.permission.PermissionButton
import com.melletix.presentation.event.EventsTestKit
import com.melletix.shownWords
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class SelectValidatorsActivityTest {

    /** Without the contacts permission, picking validators opens on a 360x640 screen with the button that asks for the contacts, with its word. */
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
        assertFalse("Give permission enabled with nobody picked", screen.findViewById<View>(R.id.give_permission).isEnabled)
        tapRowFor(screen, number)
        return screen to event.id!!
    }

    /** Types [number] in the picker's search and taps the row offered for it. */
    private fun tapRowFor(screen: SelectValidatorsActivity, number: String) {
        screen.findViewById<EditText>(R.id.input).setText(number)
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        EventsTestKit.await { EventsTestKit.showsOnScreen(list, number) }
        var row: View = EventsTestKit.shownText(list, number)!!
        while (!row.hasOnClickListeners()) row = row.parent as View
        row.performClick()
    }

    /** Two people picked stand side by side in the strip of picks, each with its remove badge drawn; a badge tapped takes
     *  that person out of the strip. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun picksStandSideBySideAndTheirBadgeRemovesThem() {
        val (screen, _) = tapTypedNumber("+34600000002")
        StubBackend.login("+34600000003") // a third user joins the app
        StubBackend.login("+34600000001")
        tapRowFor(screen, "+34600000003")
        val strip = screen.findViewById<View>(R.id.selected).findViewById<RecyclerView>(R.id.list)
        EventsTestKit.await { strip.childCount == 2 && EventsTestKit.showsOnScreen(strip, "+34600000003") }
        val picks = (0 until strip.childCount).map { strip.getChildAt(it) }
        assertEquals(listOf("+34600000002", "+34600000003"), picks.map { it.findViewById<TextView>(R.id.avatarTitle).text.toString() })
        picks.forEach { pick ->
            val badge = pick.findViewById<ImageView>(R.id.badgeIcon)
            assertSeenOnScreen(pick.findViewById(R.id.avatarTitle), badge)
            assertNotNull("the remove badge has no art", badge.drawable)
        }
        assertApart(picks[0], picks[1])
        picks[0].findViewById<View>(R.id.badgeIcon).performClick()
        EventsTestKit.await { strip.childCount == 1 }
        assertEquals(listOf("+34600000003"), strip.shownWords())
    }

    /** A pick's remove badge tapped twice, the second time while its row is still going, takes the pick out once. */
    @Test
    fun aRemoveBadgeTappedTwiceTakesThePickOut() {
        val (screen, _) = tapTypedNumber("+34600000002")
        val strip = screen.findViewById<View>(R.id.selected).findViewById<RecyclerView>(R.id.list)
        EventsTestKit.await { strip.childCount == 1 }
        val badge = strip.getChildAt(0).findViewById<View>(R.id.badgeIcon)
        badge.performClick()
        badge.performClick()
        EventsTestKit.await { strip.adapter!!.itemCount == 0 }
        assertEquals(0, strip.adapter!!.itemCount)
    }

    /** A number typed in the search is offered; tapped, the server refuses it (no user has it) and its reason is shown. */
    @Test
    fun aRefusedNumberShowsTheServersReason() {
        val (screen, _) = tapTypedNumber("+34699999999")
        val reason = "No user +34699999999"
        EventsTestKit.await { reason in EventsTestKit.texts(screen) }
        assertTrue(EventsTestKit.texts(screen).toString(), reason in EventsTestKit.texts(screen))
    }

    /** A user's number typed and its row tapped is accepted; given permission, that user is the event's validator on the server. */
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
