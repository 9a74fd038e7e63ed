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

@RunWith(RobolectricTestRunner::class)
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

        ApiConfig.reset()
        val error = runCatching { ProfileRepository.create().profile().blockingGet() }.exceptionOrNull()
        assertTrue(error is APIError && error.error.hasAnyError(APIErrorType.ERR_NO_TOKEN, APIErrorType.ERR_INVALID_TOKEN))
    }
}
