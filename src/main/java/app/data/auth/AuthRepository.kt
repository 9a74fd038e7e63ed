/*
 * Wraps each AuthApi endpoint in a Maybe of its typed response model and hands the HTTP handling
 * to invokeApiCall from ApiService. Each method creates a service for apiClass inside the lambda
 * it passes to invokeApiCall. It then either casts the emitted value to the expected model or, for
 * endpoints with no useful body, replaces that value with a new EmptyResponse. Calls that need a
 * PIN, passcode or salt first store it through a setter and then pass the headers property, while
 * all the others pass defaultHeaders().
 */
package app.data.auth

import app.network.adapter.ApiConfig
import app.network.adapter.ApiService

import com.melletix.data.model.EmptyResponse
import com.melletix.data.model.credit_cards.WebViewInfo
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

/**
 * The private constructor leaves the companion's create() as the only way for outside code to get
 * an instance.
 */
class AuthRepository private constructor(config: ApiConfig) : ApiService(config) {

    fun verifyEmailStart(request: VerifyEmailStartRequest): Maybe<VerifyEmailStartResponse> =
        invokeApiCall(false) {
            // If invokeApiCall emits some other type, the cast in map throws and RxJava delivers
            // that as onError on the returned Maybe. Every typed method below behaves the same
            // way.
            createService(apiClass).verifyEmailStart(defaultHeaders(), request)
        }.map { it as VerifyEmailStartResponse }

    fun verifyEmailFinish(request: VerifyEmailFinishRequest): Maybe<PasscodeSaltResponse> =
        invokeApiCall(false) {
            createService(apiClass).verifyEmailFinish(defaultHeaders(), request)
        }.map { it as PasscodeSaltResponse }

    // Falls back to an empty web view response when the call fails.
    fun deleteUserAccount(pin: String, renounceBalance: Boolean?): Maybe<WebViewResponse> {
        // The pin is stored before invokeApiCall, so it is already in place when the lambda builds
        // headers.
        setPin(pin)
        // The fallback below also absorbs a failed cast. A Maybe that completes without a value
        // stays empty, because onErrorResumeNext reacts only to errors.
        return invokeApiCall {
            createService(apiClass).deleteAccount(headers, renounceBalance)
        }.map { it as WebViewResponse }
            .onErrorResumeNext(Maybe.just(WebViewResponse(WebViewInfo())))
    }

    /** Like deleteUserAccount, but a refusal (e.g. a wrong PIN) reaches the caller. */
    fun deleteUserAccount2(pin: String, renounceBalance: Boolean?): Maybe<WebViewResponse> {
        setPin(pin)
        // Makes the same request as deleteUserAccount without the fallback, so network failures
        // and failed casts both reach the subscriber as onError.
        return invokeApiCall {
            createService(apiClass).deleteAccount(headers, renounceBalance)
        }.map { it as WebViewResponse }
    }

    /**
     * setPasscode(passcode) here is the one-argument setter, not this class's two-argument
     * setPasscode that makes a network call. Overload resolution picks the setter by argument
     * count.
     */
    fun deletePasscode(passcode: String): Maybe<EmptyResponse> {
        // The passcode is stored before the call so that headers, built inside the
        // lambda, runs after it.
        setPasscode(passcode)
        // The emitted value is thrown away and replaced by a fresh EmptyResponse, so only success
        // or error carries information.
        return invokeApiCall {
            createService(apiClass).deletePasscode(headers, DeletePasscodeRequest())
        }.map { EmptyResponse() }
    }

    fun deletableUserAccount(): Maybe<DeletableAccountResponse> = invokeApiCall {
        createService(apiClass).getDeletableAccount(defaultHeaders())
    }.map { it as DeletableAccountResponse }

    fun getProfileChangeChallenge(request: ChallengeRequest): Maybe<ChallengeResponse> =
        invokeApiCall(false) {
            createService(apiClass).getProfileChangeChallenge(defaultHeaders(), request)
        }.map { it as ChallengeResponse }

    /**
     * Passed to createService by every method, on every invocation.
     */
    override val apiClass: Class<AuthApi> = AuthApi::class.java

    fun login(request: LoginRequest): Maybe<LoginResponse> =
        invokeApiCall(false) {
            createService(apiClass).login(defaultHeaders(), request)
        }.map { it as LoginResponse }

    /**
     * The salt is stored first because the lambda reads headers rather than defaultHeaders().
     * refreshAuthentication follows the same order but calls the authenticate path.
     */
    fun registerChallenge(request: SignedChallengeRequest, salt: String): Maybe<AuthenticateResponse> {
        setSalt(salt)
        return invokeApiCall {
            createService(apiClass).register(headers, request)
        }.map { it as AuthenticateResponse }
    }

    fun refreshAuthentication(request: SignedChallengeRequest, salt: String): Maybe<AuthenticateResponse> {
        setSalt(salt)
        return invokeApiCall(false) {
            createService(apiClass).authenticate(headers, request)
        }.map { it as AuthenticateResponse }
    }

    fun logout(): Maybe<EmptyResponse> = invokeApiCall {
        createService(apiClass).logout(defaultHeaders())
    }.map { EmptyResponse() }

    fun ping(): Maybe<EmptyResponse> = invokeApiCall {
        createService(apiClass).ping(defaultHeaders())
    }.map { EmptyResponse() }

    fun resendEmailVerification(request: ResendEmailVerificationRequest): Maybe<EmptyResponse> =
        invokeApiCall(false) {
            createService(apiClass).resendEmailVerification(defaultHeaders(), request)
        }.map { EmptyResponse() }

    fun sendAuthKey(request: AuthKeyRequest): Maybe<AuthKeyResponse> = invokeApiCall {
        createService(apiClass).sendAuthKey(defaultHeaders(), request)
    }.map { it as AuthKeyResponse }

    fun getPasscodeEnabled(): Maybe<PasscodeEnabledResponse> = invokeApiCall {
        createService(apiClass).getPasscodeEnabled(defaultHeaders())
    }.map { it as PasscodeEnabledResponse }

    /**
     * oldPin may be null and is handed to setPin unchanged before the call that reads headers.
     */
    fun setPasscode(request: SetPasscodeRequest, oldPin: String?): Maybe<PasscodeSaltResponse> {
        setPin(oldPin)
        return invokeApiCall {
            createService(apiClass).setPasscode(headers, request)
        }.map { it as PasscodeSaltResponse }
    }

    /**
     * Stores the passcode through the one-argument setter, as deletePasscode does, before the
     * lambda reads headers.
     */
    fun validatePasscode(passcode: String, request: ValidatePasscodeRequest): Maybe<PasscodeSaltResponse> {
        setPasscode(passcode)
        return invokeApiCall(false) {
            createService(apiClass).validatePasscode(headers, request)
        }.map { it as PasscodeSaltResponse }
    }

    /**
     * authKeyId is non-null here, so auth_key_id is always sent, even though AuthApi accepts null.
     */
    fun getMaskedEmail(authKeyId: String): Maybe<MaskedEmailResponse> =
        invokeApiCall(false) {
            createService(apiClass).getMaskedEmail(defaultHeaders(), authKeyId)
        }.map { it as MaskedEmailResponse }

    fun showPasscodeScreenSetup(): Maybe<ShowPasscodeScreenResponse> = invokeApiCall {
        createService(apiClass).showPasscodeScreenSetup(defaultHeaders())
    }.map { it as ShowPasscodeScreenResponse }

    fun getChallenge(request: ChallengeRequest): Maybe<ChallengeResponse> =
        invokeApiCall(false) {
            createService(apiClass).getChallenge(defaultHeaders(), request)
        }.map { it as ChallengeResponse }

    companion object {
        /**
         * Every instance gets ApiConfig.create(); there is no way to pass another config.
         */
        fun create(): AuthRepository = AuthRepository(ApiConfig.create())
    }
}
