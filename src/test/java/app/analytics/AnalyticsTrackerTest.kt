/*
 * Checks AnalyticsTracker under a plain platform Application. setUp initializes the singleton and
 * fetches it, and each test then tracks events through it. The assertions read both its
 * recordedEvents list and the events held by its private EventTracker.
 */
package app.analytics

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import trackers.EventTracker

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AnalyticsTrackerTest {

    private lateinit var tracker: AnalyticsTracker

    @Before
    fun setUp() {
        // With the plain platform Application configured, the tracker is initialized here, before
        // getInstance is called.
        AnalyticsTracker.initialize(RuntimeEnvironment.getApplication())
        tracker = AnalyticsTracker.getInstance()
    }

    /**
     * Reads the private eventTracker field by reflection, so this breaks if that field is renamed
     * or stops being an EventTracker.
     */
    private fun handedOn(): List<Pair<String, Map<String, Any?>>> {
        val field = AnalyticsTracker::class.java.getDeclaredField("eventTracker")
        field.isAccessible = true
        return (field.get(tracker) as EventTracker).events
    }

    @Test
    fun trackEventRecordsTheEventAndHandsItToTheEventTracker() {
        tracker.trackEvent("mandatory_update_click", mapOf("source" to "dialog"))

        assertEquals("mandatory_update_click" to mapOf("source" to "dialog"), tracker.recordedEvents.last())
        assertTrue(handedOn().contains("mandatory_update_click" to mapOf("source" to "dialog")))
    }

    @Test
    fun onlyTheLastHundredEventsAreKept() {
        // This tracks 101 events, event_0 to event_100. With room for 100, event_0 drops out, and
        // anything recorded before this test is pushed out as well.
        repeat(101) { tracker.trackEvent("event_$it") }

        val names = tracker.recordedEvents.map { it.first }
        assertEquals(100, names.size)
        assertEquals("event_1", names.first())
        assertEquals("event_100", names.last())
    }
}
