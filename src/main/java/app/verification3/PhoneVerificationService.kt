/*
 * Retrofit definitions for the four phone verification POST requests. Each takes caller-supplied
 * headers and a request body, and returns the full Retrofit Response so status and body stay
 * available.
 */
package app.verification3

import com.melletix.data.model.generic.IdentifiedMessage
import com.melletix.data.model.generic.Identifier
import com.melletix.data.model.login.PhoneVerification
import com.melletix.data.model.login.PhoneVerificationRequest
import com.melletix.data.model.login.PhoneVerificationResponse
import io.reactivex.Maybe
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST

interface PhoneVerificationService {

    /**
     * Only start takes a PhoneVerification; resend and call take an Identifier, and finish takes a
     * PhoneVerificationRequest.
     */
    @POST("v17/verify/phone/start")
    fun startVerification(@HeaderMap headers : Map<String, String>, @Body request: PhoneVerification): Maybe<Response<PhoneVerificationResponse>>

    @POST("v17/verify/phone/resend")
    fun resendVerification(@HeaderMap headers : Map<String, String>, @Body request : Identifier): Maybe<Response<IdentifiedMessage>>

    @POST("v17/verify/phone/finish")
    fun finishVerification(@HeaderMap headers : Map<String, String>, @Body request : PhoneVerificationRequest): Maybe<Response<IdentifiedMessage>>

    /**
     * Shares the resend request shape, differing only in path.
     */
    @POST("v17/verify/phone/call")
    fun callVerification(@HeaderMap headers : Map<String, String>, @Body request: Identifier): Maybe<Response<IdentifiedMessage>>
}
