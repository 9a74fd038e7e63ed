/*
 * Wraps the verification API behind a repository: each method forwards its request unchanged to
 * one API call and returns that call's Maybe without subscribing, so callers decide when the
 * network work runs and handle errors themselves.
 */
package app.login.verification

import app.verification3.PhoneVerificationRepository as VerificationApi
import com.melletix.data.model.generic.IdentifiedMessage
import com.melletix.data.model.generic.Identifier
import com.melletix.data.model.login.PhoneVerification
import com.melletix.data.model.login.PhoneVerificationRequest
import com.melletix.data.model.login.PhoneVerificationResponse
import io.reactivex.Maybe

class PhoneVerificationRepository constructor(
    private val verificationApi: VerificationApi
) {

    fun verifyIdentifier(request: Identifier): Maybe<IdentifiedMessage> {
        return verificationApi.callVerification(request = request)
    }

    fun requestPhoneVerification(request: PhoneVerificationRequest): Maybe<IdentifiedMessage> {
        return verificationApi.finishVerification(request = request)
    }

    fun checkIdentifier(request: Identifier): Maybe<IdentifiedMessage> {
        return verificationApi.resendVerification(request = request)
    }

    /**
     * The IPQS request id may be null and is passed through as is; unlike the other methods, this
     * returns a PhoneVerificationResponse.
     */
    fun submitIpqsVerification(
        request: PhoneVerification,
        ipqsRequestId: String?
    ): Maybe<PhoneVerificationResponse> {
        return verificationApi.startVerification(request, ipqsRequestId)
    }

    companion object Factory {
        /**
         * Wires the repository to the API from VerificationApi.create(); the constructor accepts
         * any other API instance instead.
         */
        fun create(): PhoneVerificationRepository {
            val verificationApi = VerificationApi.create()
            return PhoneVerificationRepository(verificationApi = verificationApi)
        }
    }
}
