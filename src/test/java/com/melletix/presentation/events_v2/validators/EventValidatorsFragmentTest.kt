/*
 * The host creates an event and adds the second stub user as its validator through the repository.
 * It then opens the validators screen on a 360x640 display. The test waits until some shown text
 * contains the expected name. It checks that this text and the add-more button are both seen on
 * screen.
 */
package com.melletix.presentation.events_v2.validators

import app.events.logic.EventRepository
import app.network.adapter.StubBackend
import com.melletix.R
import com.melletix.assertSeenOnScreen
import com.melletix.data.model.event.InviteValidators
import com.melletix.presentation.event.EventsTestKit
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
class EventValidatorsFragmentTest {

    /** The host opens the validators screen of the event and sees Ben, the validator assigned to it, on the first 360x640 screen
     *  (below the section title) with the button that assigns more. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun validatorsScreenListsTheAssignedValidator() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val event = EventsTestKit.hostEvent("Gala")
        // blockingGet makes the assignment finish before the screen opens and loads its list.
        EventRepository.create().addValidators(event.id!!, InviteValidators(listOf("+34600000002"))).blockingGet()

        val activity = Robolectric.buildActivity(EventValidatorsActivity::class.java,
            EventValidatorsActivity.createIntent(RuntimeEnvironment.getApplication(), event.id!!)).setup().visible().get()
        // This is kept as a lambda so the same check drives both the wait and the final assertion,
        // each time against fresh screen texts.
        val ben = { EventsTestKit.texts(activity).any { it.contains("Ben") } }
        EventsTestKit.await(done = ben)
        assertTrue(EventsTestKit.texts(activity).toString(), ben())
        assertSeenOnScreen(EventsTestKit.shownText(activity.window.decorView, "Ben")!!, activity.findViewById(R.id.add_more))
    }
}
