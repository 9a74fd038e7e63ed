/*
 * Checks that publishing an SDK event through the publisher from PublisherFactory reaches the stub
 * server as an event for the logged-in user u1.
 */
package analytics.event

import app.network.adapter.StubBackend
import app.network.adapter.waitFor
import app.preferences.UserPreferences
import app.profile3.ProfileRepository
import com.lordabex.onboarding.events.new_.doccountryselector.action.DocCountrySelected
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class HttpEventPublisherTest {

    /** An SDK event goes to the IDV server's user/event with the user's Bearer token. */
    @Test
    fun anEventIsPostedForTheUserOfTheToken() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        UserPreferences.get().ocrToken = ""
        // The token comes from the stub backend for the logged-in user, so the server can link the
        // event to u1; blockingGet waits for the fetch to finish.
        val token = ProfileRepository.create().fetchOcrToken().blockingGet()!!.token

        PublisherFactory.create(token, EventPublisherType.alice).publish(DocCountrySelected())

        // Publishing runs asynchronously, so the test polls until the server has recorded some
        // event type for u1.
        waitFor("the event on the server") { StubServer.current().idvEventTypes("u1").isNotEmpty() }
        // Comparing against a one-element list proves there is exactly one event, with no
        // duplicate and no other type.
        assertEquals(listOf("sdk.doc.country.selected"), StubServer.current().idvEventTypes("u1"))
    }
}
