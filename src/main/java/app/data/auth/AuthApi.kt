/*
 * Declares account, email-verification, passcode and challenge endpoints as a Retrofit interface,
 * and Retrofit builds the implementation at runtime. Every method takes a header map built by the
 * caller and returns an RxJava Maybe that wraps the whole Retrofit Response, so the status code
 * and error body travel with the result. Endpoints whose body is not needed return the raw
 * ResponseBody. AuthRepository reaches each method through createService(apiClass) and chooses
 * which headers to pass.
 */
package app.data.auth

import com.melletix.data.model.credit_cards.WebViewResponse
import com.melletix.data.model.login.AuthKeyRequest
import com.melletix.data.model.login.AuthKeyResponse
import com.melletix.data.model.login.AuthenticateResponse
import com.melletix.data.model.login.ChallengeRequest
import com.melletix.data.model.login.ChallengeResponse
import com.melletix.data.model.login.DeletableAccountResponse
import com.melletix.data.model.login.DeletePasscodeRequest
import com.melletix.data.model.login.LoginRequest
import com.melletix.data.model.login.LoginResponse
import com.melletix.data.model.login.MaskedEmailResponse
import com.melletix.data.model.login.PasscodeEnabledResponse
import com.melletix.data.model.login.PasscodeSaltResponse
import com.melletix.data.model.login.ResendEmailVerificationRequest
import com.melletix.data.model.login.SetPasscodeRequest
import com.melletix.data.model.login.ShowPasscodeScreenResponse
import com.melletix.data.model.login.SignedChallengeRequest
import com.melletix.data.model.login.ValidatePasscodeRequest
import com.melletix.data.model.login.VerifyEmailFinishRequest
import com.melletix.data.model.login.VerifyEmailStartRequest
import com.melletix.data.model.login.VerifyEmailStartResponse

import io.reactivex.Maybe

import retrofit2.Response

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query

import okhttp3.ResponseBody

interface AuthApi {

    @GET("v17/account/deletable")
    fun getDeletableAccount(
        @HeaderMap headers: Map<String, String>
    ): Maybe<Response<DeletableAccountResponse>>

    @POST("v17/sca/verify/email/start")
    fun verifyEmailStart(
        @HeaderMap headers: Map<String, String>,
        @Body request: VerifyEmailStartRequest
    ): Maybe<Response<VerifyEmailStartResponse>>

    @POST("v17/sca/verify/email/finish")
    fun verifyEmailFinish(
        @HeaderMap headers: Map<String, String>,
        @Body request: VerifyEmailFinishRequest
    ): Maybe<Response<PasscodeSaltResponse>>

    @DELETE("v17/account")
    fun deleteAccount(
        @HeaderMap headers: Map<String, String>,
        @Query("renounce_balance") renounceBalance: Boolean?
    ): Maybe<Response<WebViewResponse>>

    /**
     * Shares its POST path with setPasscode below and differs only in the body. The repository
     * always sends a default DeletePasscodeRequest here.
     */
    @POST("v17/profile/passcode")
    fun deletePasscode(
        @HeaderMap headers: Map<String, String>,
        @Body request: DeletePasscodeRequest
    ): Maybe<Response<ResponseBody>>

    /**
     * Takes and returns the same types as getChallenge but uses a different path, so swapping the
     * two calls still compiles.
     */
    @POST("v17/challenge")
    fun getProfileChangeChallenge(
        @HeaderMap headers: Map<String, String>,
        @Body request: ChallengeRequest
    ): Maybe<Response<ChallengeResponse>>

    @POST("v17/login")
    fun login(
        @HeaderMap headers: Map<String, String>,
        @Body request: LoginRequest
    ): Maybe<Response<LoginResponse>>

    /**
     * register below takes the same SignedChallengeRequest and returns the same
     * AuthenticateResponse, so the path is the only thing that separates the two calls.
     */
    @POST("v17/sca/authenticate")
    fun authenticate(
        @HeaderMap headers: Map<String, String>,
        @Body request: SignedChallengeRequest
    ): Maybe<Response<AuthenticateResponse>>

    @POST("v17/logout")
    fun logout(
        @HeaderMap headers: Map<String, String>
    ): Maybe<Response<ResponseBody>>

    @POST("v17/sca/register")
    fun register(
        @HeaderMap headers: Map<String, String>,
        @Body request: SignedChallengeRequest
    ): Maybe<Response<AuthenticateResponse>>

    @GET("v17/sca/ping")
    fun ping(
        @HeaderMap headers: Map<String, String>
    ): Maybe<Response<ResponseBody>>

    @POST("v17/sca/verify/email/resend")
    fun resendEmailVerification(
        @HeaderMap headers: Map<String, String>,
        @Body request: ResendEmailVerificationRequest
    ): Maybe<Response<ResponseBody>>

    @POST("v17/sca/authkey")
    fun sendAuthKey(
        @HeaderMap headers: Map<String, String>,
        @Body request: AuthKeyRequest
    ): Maybe<Response<AuthKeyResponse>>

    /**
     * GET on the same path that setPasscode and deletePasscode POST to.
     */
    @GET("v17/profile/passcode")
    fun getPasscodeEnabled(@HeaderMap headers: Map<String, String>): Maybe<Response<PasscodeEnabledResponse>>

    @POST("v17/profile/passcode")
    fun setPasscode(
        @HeaderMap headers: Map<String, String>,
        @Body request: SetPasscodeRequest
    ): Maybe<Response<PasscodeSaltResponse>>

    @POST("v17/sca/passcode/validate")
    fun validatePasscode(
        @HeaderMap headers: Map<String, String>,
        @Body request: ValidatePasscodeRequest
    ): Maybe<Response<PasscodeSaltResponse>>

    /**
     * The only method here whose header map is nullable. A null authKeyId leaves out the
     * auth_key_id query parameter.
     */
    @GET("v17/sca/masked_email")
    fun getMaskedEmail(
        @HeaderMap headers: Map<String, String>?,
        @Query("auth_key_id") authKeyId: String?
    ): Maybe<Response<MaskedEmailResponse>>

    @GET("v17/sca/show_passcode_screen_setup")
    fun showPasscodeScreenSetup(
        @HeaderMap headers: Map<String, String>
    ): Maybe<Response<ShowPasscodeScreenResponse>>

    @POST("v17/sca/challenge")
    fun getChallenge(
        @HeaderMap headers: Map<String, String>,
        @Body request: ChallengeRequest
    ): Maybe<Response<ChallengeResponse>>
}
