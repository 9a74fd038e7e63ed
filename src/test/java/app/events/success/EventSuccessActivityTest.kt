/*
 * Tests EventSuccessActivity under two use cases with Robolectric, using an event hosted before
 * each test. start builds the activity from createIntent with the use case and the event, then
 * makes it visible. Invite clicks are checked through the next started intent, which must target
 * InviteGuestsActivity and carry the event id. The no-invite case is checked through the result
 * code and the result intent. The last test also builds InviteGuestsActivity from the captured
 * intent and has its fragment read those extras.
 */
package app.events.success

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.network.adapter.StubBackend
import com.melletix.R
import com.melletix.presentation.events_v2.add_edit.success.EventSuccessUseCase
import com.melletix.data.model.event.Event
import com.melletix.presentation.event.EventsTestKit
import com.melletix.presentation.event.guests.invite.InviteGuestsActivity
import com.melletix.presentation.event.guests.invite.InviteGuestsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** After creating an event the success screen leads to inviting guests; after buying tickets without invites it returns the event. */
@RunWith(RobolectricTestRunner::class)
class EventSuccessActivityTest {

    private lateinit var event: Event

    @Before
    fun server() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        event = EventsTestKit.hostEvent("Summer party")
    }

    /**
     * setup() takes the activity through its lifecycle up to resume, and visible() attaches its
     * window so that clicks and visibility checks behave as they do on screen.
     */
    private fun start(useCase: EventSuccessUseCase) =
        Robolectric.buildActivity(EventSuccessActivity::class.java, EventSuccessActivity.createIntent(RuntimeEnvironment.getApplication(), useCase, event)).setup().visible().get()

    @Test
    fun aCreatedEventOffersTheInviteOfItsGuests() {
        val screen = start(EventSuccessUseCase.EVENT_CREATED)
        assertEquals(screen.getString(R.string.events_success_created_title), screen.findViewById<TextView>(R.id.title).text.toString())
        screen.findViewById<Button>(R.id.invite).performClick()
        val next = shadowOf(screen).nextStartedActivity
        assertTrue(next.component!!.className.endsWith("InviteGuestsActivity"))
        // Looks through every extra for one equal to the event id, so the check does not depend on
        // the extra's key.
        assertTrue(next.extras!!.keySet().any { next.extras!!.get(it) == event.id })
    }

    @Test
    fun ticketsBoughtWithoutInvitesHideTheInviteAndNextReturnsTheEvent() {
        val screen = start(EventSuccessUseCase.TICKETS_BOUGHT_CANNOT_INVITE)
        // Checking for "not VISIBLE" accepts both GONE and INVISIBLE.
        assertTrue(screen.findViewById<Button>(R.id.invite).visibility != View.VISIBLE)
        screen.findViewById<Button>(R.id.next).performClick()
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // The event comes back as a Parcelable under "arg.event"; only its id is compared.
        assertEquals(event.id, shadowOf(screen).resultIntent.getParcelableExtra<Event>("arg.event")?.id)
    }

    /** The invite screen opened from the success screen reads its guest list: an empty one. */
    @Test
    fun theInviteOpenedFromSuccessStarts() {
        val screen = start(EventSuccessUseCase.EVENT_CREATED)
        screen.findViewById<Button>(R.id.invite).performClick()
        val next = shadowOf(screen).nextStartedActivity
        // Runs only create(), so the invite activity goes no further than its first lifecycle
        // step.
        val invite = Robolectric.buildActivity(InviteGuestsActivity::class.java, next).create().get()
        val fragment = invite.supportFragmentManager.fragments.single() as InviteGuestsFragment
        // what its onCreateView reads first; the rest of the screen needs its layout (fragment_event_guest_contact_selector) filled
        fragment.readArguments(next.extras!!)
        // getStringArrayListExtra returns null when the extra is missing, so this checks that the
        // guest list is present and empty.
        assertEquals(arrayListOf<String>(), next.getStringArrayListExtra("arg.event.guest"))
    }
}
