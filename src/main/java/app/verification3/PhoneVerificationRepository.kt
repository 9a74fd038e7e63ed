/*
 * Runs the phone verification flow against the API: start, resend, finish and a call-based
 * alternative. Each method passes false for the needsAuth flag of invokeApiCall. It then builds
 * the Retrofit service inside the apiCall lambda and casts the untyped result to the expected
 * model.
 */
package app.verification3

import app.network.adapter.ApiConfig
import app.network.adapter.ApiService
import com.melletix.data.model.generic.IdentifiedMessage
import com.melletix.data.model.generic.Identifier
import com.melletix.data.model.login.PhoneVerification
import com.melletix.data.model.login.PhoneVerificationRequest
import com.melletix.data.model.login.PhoneVerificationResponse
import io.reactivex.Maybe

class PhoneVerificationRepository(config: ApiConfig) : ApiService(config) {

    companion object Factory {
        fun create(): PhoneVerificationRepository {
            return PhoneVerificationRepository(ApiConfig.create())
        }
    }

    /**
     * requestId is optional. When present, it is sent as an extra header on this call only; when
     * null, the default headers go out as they are.
     */
    fun startVerification(request: PhoneVerification, requestId: String?): Maybe<PhoneVerificationResponse> {
        return invokeApiCall(false, apiCall = {
            // Copy so the shared default headers stay unchanged
            val headers = defaultHeaders().toMutableMap()
            if (requestId != null){
                headers["IPQS-REQUEST-ID"] = requestId
            }

            createService(apiClass).startVerification(headers, request)
        }).map(::toStartVerificationResponse)
    }

    fun resendVerification(request: Identifier): Maybe<IdentifiedMessage> {
        return invokeApiCall(false, apiCall = {
            createService(apiClass).resendVerification(defaultHeaders(), request)
        }).map(::toResendVerificationResponse)
    }
    
    fun finishVerification(request: PhoneVerificationRequest): Maybe<IdentifiedMessage> {
        return invokeApiCall(false, apiCall = {
            createService(apiClass).finishVerification(defaultHeaders(), request)
        }).map(::toFinishVerificationResponse)
    }

    /**
     * Takes the same Identifier body as resendVerification but posts to the call endpoint.
     */
    fun callVerification(request: Identifier): Maybe<IdentifiedMessage> {
        return invokeApiCall(false, apiCall = {
            createService(apiClass).callVerification(defaultHeaders(), request)
        }).map(::toCallVerificationResponse)
    }

    /**
     * These casts throw if the response is of another type; map then delivers that as an error on
     * the returned Maybe.
     */
    private fun toStartVerificationResponse(response: Any): PhoneVerificationResponse {
        return response as PhoneVerificationResponse
    }

    private fun toCallVerificationResponse(response: Any): IdentifiedMessage {
        return response as IdentifiedMessage
    }

    private fun toFinishVerificationResponse(response: Any): IdentifiedMessage {
        return response as IdentifiedMessage
    }

    private fun toResendVerificationResponse(response: Any): IdentifiedMessage {
        return response as IdentifiedMessage
    }

    /**
     * Passed to createService in every call above to build the Retrofit interface.
     */
    override val apiClass: Class<PhoneVerificationService> get() {
        return PhoneVerificationService::class.java
    }
}
