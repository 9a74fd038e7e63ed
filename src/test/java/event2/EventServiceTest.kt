/*
 * Checks against the stub backend that an event created through EventService can be read back by
 * the id the server returned, comparing only its name.
 */
package event2

import app.network.adapter.StubBackend
import com.melletix.data.model.event.EventRequest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EventServiceTest {

    @Test
    fun createdEventIsFetchedByItsId() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val events = EventService.create()
        // Seconds in a day; the timestamps are Unix seconds, hence currentTimeMillis divided by
        // 1000.
        val day = 86_400L

        // The ticket deadline falls one day before the event, at six and seven days from now.
        val created = events.createEvent3(EventRequest(name = "Paella night", description = "At Ana's", eventTimestamp = System.currentTimeMillis() / 1000 + 7 * day,
            ticketsDeadlineTimestamp = System.currentTimeMillis() / 1000 + 6 * day)).blockingGet()

        assertEquals("Paella night", events.eventDetails2(created.id!!).blockingGet().name)
    }
}
