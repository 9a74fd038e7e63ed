package app.login

import app.network.adapter.AuthSession
import app.network.adapter.StubBackend
import app.profile.ProfileRepository
import app.user.AuthManager
import com.melletix.data.model.error.APIError
import com.melletix.data.model.error.APIErrorType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SessionPresenterTest {

    @Before
    fun setUp() {
        StubBackend.start()
    }

    /** Logging out ends the session on the server and clears what the device kept of it. */
    @Test
    fun logoutEndsTheServerSessionAndClearsLocalState() {
        val token = StubBackend.login("+34600000001").token!!
        SessionPresenter.create().storeUserToken(token)
        assertEquals("Ana", ProfileRepository.create().profile().blockingGet().firstName)

        SessionPresenter.create().performLogout().test().await().assertNoErrors()

        assertTrue(AuthManager.getCachedUsername().isNullOrEmpty())
        // the old token sent again, with a session time as a login gives (logout left none, so the app itself sends nothing)
        AuthSession.getOrCreate().setToken(token)
        AuthManager.setPasscodeTimeout(3600)
        // logout also wiped the app preferences, with the test's own server setting in them
        app.preferences.AppPreferences.getInstance().setCustomBaseUrl(stubs.server.StubServer.current().baseUrl())
        app.preferences.AppPreferences.getInstance().setCustomBaseUrlEnabled(true)
        val error = ProfileRepository.create().profile().test().await().errors().firstOrNull()
        assertTrue("$error", error is APIError && error.error.hasAnyError(APIErrorType.ERR_NO_TOKEN, APIErrorType.ERR_INVALID_TOKEN))
    }
}
