/*
 * Calls checkPin with a wrong PIN on the stub backend. The failure must arrive as an APIError
 * whose response carries the wrong-PIN error type, status 403 and the pin-check endpoint path.
 */
package app.profile

import app.network.adapter.StubBackend
import com.melletix.data.model.error.APIError
import com.melletix.data.model.error.APIErrorType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ProfileRepositoryTest {

    @Test
    fun wrongPinReachesTheErrorHandlingAsApiError() {
        StubBackend.start()
        StubBackend.login("+34600000001")

        // firstOrNull yields null when the call succeeds, and the assertion below then prints null
        // as its message.
        val error = ProfileRepository.create().checkPin("0000").test().await().errors().firstOrNull()

        assertTrue("$error", error is APIError)
        val response = (error as APIError).error
        assertTrue(response.hasError(APIErrorType.ERR_USER_PIN_WRONG))
        assertEquals(403, response.code)
        assertTrue(response.endpoint.endsWith("v17/profile/pin/check"))
    }
}
