/*
 * Checks how the API layer completes a custom base URL, maps a no-content reply, and reports a
 * failed connection, all against StubBackend.
 */
package app.network.adapter

import app.preferences.AppPreferences
import app.profile.ProfileRepository
import com.melletix.data.model.error.APIError
import com.melletix.data.model.EmptyResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class ApiServiceTest {

    /** The custom base URL may lack its scheme and trailing slash; a 204 comes back as EmptyResponse. */
    @Test
    fun customBaseUrlIsCompletedAndNoContentIsAnEmptyResponse() {
        val server = StubBackend.start()
        StubBackend.login("+34600000001")
        // The scheme and trailing slash are stripped, so the profile call only reaches the server
        // if the app puts them back.
        AppPreferences.getInstance().setCustomBaseUrl(server.baseUrl().removePrefix("http://").removeSuffix("/"))

        assertEquals("Ana", ProfileRepository.create().profile().blockingGet().firstName)
        // checkPin answers with no content, which the API layer turns into EmptyResponse.
        assertTrue(ProfileRepository.create().checkPin("1234").blockingGet() is EmptyResponse)
    }

    @Test
    fun unreachableServerReachesCallersAsANetworkApiError() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        // Binding port 0 and closing the socket at once gives a local port that nothing is
        // listening on for the call below.
        val closedPort = ServerSocket(0).use { it.localPort }
        AppPreferences.getInstance().setCustomBaseUrl("http://127.0.0.1:$closedPort/")

        val error = ProfileRepository.create().profile().test().await().errors().firstOrNull()

        // A refused connection must reach the caller as an APIError flagged networkError, not as a
        // raw exception.
        assertTrue("$error", error is APIError && error.error.networkError)
    }
}
