/*
 * Checks that logging in to the stub backend returns the user id and a token that later calls use.
 * The profile loads after login; after ApiConfig.reset the same call must fail with a
 * missing-token or invalid-token error. The plain Application keeps the app's own application
 * class from starting.
 */
package app.data.auth

import app.network.adapter.ApiConfig
import app.network.adapter.StubBackend
import app.profile.ProfileRepository
import com.melletix.data.model.error.APIError
import com.melletix.data.model.error.APIErrorType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AuthRepositoryTest {

    @Before
    fun setUp() {
        StubBackend.start()
    }

    @Test
    fun loginReturnsTheTokenTheNextCallsNeed() {
        val login = StubBackend.login("+34600000001")
        assertEquals("u1", login.id)

        assertEquals("Ana", ProfileRepository.create().profile().blockingGet().firstName)

        // From here the profile call must fail for lack of a usable token; either of the two error
        // types passes.
        ApiConfig.reset()
        // await blocks until the call ends; if it succeeded there is no error, and the assertion
        // fails with "null" as its message.
        val error = ProfileRepository.create().profile().test().await().errors().firstOrNull()
        assertTrue("$error", error is APIError && error.error.hasAnyError(APIErrorType.ERR_NO_TOKEN, APIErrorType.ERR_INVALID_TOKEN))
    }
}
