package app.user

import app.login.SessionPresenter
import app.network.adapter.StubBackend
import app.preferences.UserPreferences
import app.profile.ProfileRepository
import com.melletix.data.model.error.APIError
import com.melletix.data.model.login.RegistrationProcess
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AuthManagerTest {

    @Before
    fun setUp() {
        StubBackend.start()
        StubBackend.login("+34600000001")
    }

    /** Once the session's time has run out, calls that need it fail at once; a new login's time lets them through again. */
    @Test
    fun anExpiredSessionSendsNoAuthenticatedCall() {
        AuthManager.setPasscodeTimeout(-1)
        val error = ProfileRepository.create().profile().test().await().errors().single()
        assertEquals("ERR_EXPIRED_TOKEN", (error as APIError).error.error)

        StubBackend.login("+34600000001")
        assertEquals("Ana", ProfileRepository.create().profile().blockingGet().firstName)
    }

    /** A sign-up left halfway is picked up again within a day, and dropped after that. */
    @Test
    fun aSavedRegistrationLastsADay() {
        SessionPresenter.create().saveRegistrationProcess("v-1", "+34600000055", true)
        assertEquals("v-1", AuthManager.create().activeRegistrationProcess.verificationId)
        assertEquals("+34600000055", AuthManager.create().activeRegistrationProcess.phone)

        UserPreferences.get().setRegistrationProcess(RegistrationProcess("+34600000055", "v-1", System.currentTimeMillis() - 86_400_001, true))
        assertNull(AuthManager.create().activeRegistrationProcess)
        assertNull(UserPreferences.get().getRegistrationProcess())
    }
}
