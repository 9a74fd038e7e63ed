/*
 * Exercises phone verification against StubBackend. A verification started by
 * submitIpqsVerification yields an id. A wrong SMS code for that id is refused with
 * ERR_INVALID_VERIFICATION_CODE. The right code, read from the server, yields a phone token that
 * AuthRepository accepts as a login.
 */
package app.login.verification

import app.data.auth.AuthRepository
import app.network.adapter.StubBackend
import com.melletix.data.model.error.APIError
import com.melletix.data.model.login.LoginRequest
import com.melletix.data.model.login.PhoneVerification
import com.melletix.data.model.login.PhoneVerificationRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The SMS code turns into a phone token that logs the user in; a wrong code is refused. */
@RunWith(RobolectricTestRunner::class)
class PhoneVerificationRepositoryTest {

    @Test
    fun smsCodeGivesThePhoneTokenTheLoginTakes() {
        val server = StubBackend.start()
        val repository = PhoneVerificationRepository.create()

        val started = repository.submitIpqsVerification(PhoneVerification("600000002", "+34", "en"), "ipqs-1").blockingGet()
        // The wrong attempt comes first, and the same id is then reused for the right code, so a
        // refused code must leave the verification usable.
        val wrong = repository.requestPhoneVerification(PhoneVerificationRequest(started.id, "not-it")).test().await().errors().firstOrNull()
        assertTrue("$wrong", wrong is APIError && wrong.error.error == "ERR_INVALID_VERIFICATION_CODE")

        val verified = repository.requestPhoneVerification(PhoneVerificationRequest(started.id, server.smsCode("+34600000002"))).blockingGet()

        // verified.id is the phone token; logging in with it resolves to the user behind the
        // verified number.
        assertEquals("u2", AuthRepository.create().login(LoginRequest(verified.id!!, "test-device", null, null)).blockingGet().id)
    }
}
