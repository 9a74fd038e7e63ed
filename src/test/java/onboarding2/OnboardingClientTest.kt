/*
 * Tests OnboardingClient against the stub IDV server, using a client built from the base URL and a
 * freshly fetched OCR token. The call helper turns the client's callback methods into a blocking
 * call that expects exactly one result, and content and error cast that result to success or
 * failure. One test configures a two-sided document and uploads both sides. It reads the server's
 * own record to confirm the document is complete only after the back is uploaded. The other test
 * checks that each refusal arrives as the matching ApiError type.
 */
package onboarding2

import app.api.result.ApiError
import app.api.result.DocumentConfig
import app.api.result.DocumentSide
import app.api.result.DocumentType
import app.network.adapter.StubBackend
import app.network.adapter.waitFor
import app.preferences.UserPreferences
import app.profile3.ProfileRepository
import config.ApiConfig
import onboarding2.OnboardingClient.OnboardingResult
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class OnboardingClientTest {

    private lateinit var client: OnboardingClient

    @Before
    fun setUp() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        // The stored OCR token is emptied before a token is fetched for the client.
        UserPreferences.get().ocrToken = ""
        client = OnboardingClient(ApiConfig.baseUrl(), ProfileRepository.create().fetchOcrToken().blockingGet()!!.token, null, null)
    }

    /** A two-sided document is configured, then its sides are uploaded; it is done on the server once both are there. */
    @Test
    fun uploadedSidesCompleteTheDocumentOnTheServer() {
        val id = JSONObject(content(call { client.submitDocumentConfig(DocumentConfig(DocumentType.DRIVERLICENSE, "ESP"), it) })).getString("document_id")
        call { client.submitDocumentImage(byteArrayOf(1, 2), DocumentSide.FRONT, id, callback = it) }
        // Read from the server's record, not the response: with only the front uploaded, the
        // document is not yet complete.
        assertEquals(false, document(id).getBoolean("completed"))
        val back = JSONObject(content(call { client.submitDocumentImage(byteArrayOf(3, 4), DocumentSide.BACK, id, callback = it) }))
        // The back upload's response lists both sides, front first.
        assertEquals(listOf("front", "back"), back.getJSONArray("sides").let { a -> (0 until a.length()).map { a.getString(it) } })
        assertEquals(true, document(id).getBoolean("completed"))
    }

    /** The server's refusals reach the caller as their kinds: an unknown token, a country that issues no such document, a fourth document of a type. */
    @Test
    fun refusalsReachTheCallerAsTheirErrors() {
        // A client holding a token the server does not know; its status call is expected to fail
        // with InvalidUserToken.
        val stranger = OnboardingClient(ApiConfig.baseUrl(), "not-a-token", null, null)
        assertTrue(error(call { stranger.fetchOnboardingStatus(it) }) is ApiError.InvalidUserToken)
        assertTrue(error(call { client.submitDocumentConfig(DocumentConfig(DocumentType.DRIVERLICENSE, "ROU"), it) }) is ApiError.ClientError)
        // Three passports are accepted, so the fourth is expected to fail with
        // DocumentLimitReachedError.
        repeat(3) { content(call { client.submitDocumentConfig(DocumentConfig(DocumentType.PASSPORT, "ESP"), it) }) }
        assertTrue(error(call { client.submitDocumentConfig(DocumentConfig(DocumentType.PASSPORT, "ESP"), it) }) is ApiError.DocumentLimitReachedError)
    }

    /**
     * Reads the stub server's IDV status for u1 directly, without going through the client.
     */
    private fun document(id: String) = JSONObject(StubServer.current().idvStatus("u1")).getJSONObject("documents").getJSONObject(id)

    private fun call(request: ((OnboardingResult) -> Unit) -> Unit): OnboardingResult {
        val results = mutableListOf<OnboardingResult>()
        request { results.add(it) }
        // Blocks until the callback has fired at least once.
        waitFor("the IDV server") { results.isNotEmpty() }
        // A second callback that arrives before this check fails the test.
        assertEquals("one answer a request", 1, results.size)
        return results[0]
    }

    private fun content(result: OnboardingResult) = (result as OnboardingResult.Success).message.content

    private fun error(result: OnboardingResult) = (result as OnboardingResult.Failure).error
}
