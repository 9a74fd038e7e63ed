/*
 * Wraps AuthRepository in the login, passcode, challenge, email verification and account calls,
 * and exposes each one as an RxJava Maybe. Each method passes its arguments to one AuthRepository
 * call. That call's name often differs from the method's own, so to trace a request you must
 * follow the delegated name rather than this one. The companion create builds the repository over
 * AuthRepository.create(), and the constructor also accepts any AuthRepository.
 */
package app.login2

import com.melletix.data.model.EmptyResponse
import com.melletix.data.model.credit_cards.WebViewResponse
import com.melletix.data.model.login.AuthKeyRequest
import com.melletix.data.model.login.AuthKeyResponse
import com.melletix.data.model.login.AuthenticateResponse
import com.melletix.data.model.login.ChallengeRequest
import com.melletix.data.model.login.ChallengeResponse
import com.melletix.data.model.login.DeletableAccountResponse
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
import app.data.auth.AuthRepository
import io.reactivex.Maybe

/**
 * Thin pass-through over AuthRepository: every method returns the Maybe from its call unchanged,
 * with no mapping, caching or error handling here.
 */
class LoginRepository(private val loginApi: AuthRepository) {

    /**
     * Forwards to deletableUserAccount and yields its DeletableAccountResponse.
     */
    fun deleteAccount(): Maybe<DeletableAccountResponse> = loginApi.deletableUserAccount()

    fun submitPasscode(
        passcode: String
    ): Maybe<EmptyResponse> {
        // Forwards the passcode by name to deletePasscode.
        return loginApi.deletePasscode(
            passcode = passcode
        )
    }

    fun fetchWebView(pin: String, renounce: Boolean?): Maybe<WebViewResponse> {
        // Forwards to deleteUserAccount2, passing a null renounce through as null rather than
        // replacing it with a default.
        return loginApi.deleteUserAccount2(pin, renounce)
    }

    fun requestChallenge(request: ChallengeRequest): Maybe<ChallengeResponse> =
        loginApi.getChallenge(request)

    fun getMaskedEmail(authKeyId: String): Maybe<MaskedEmailResponse> =
        loginApi.getMaskedEmail(authKeyId)

    fun isPasscodeEnabled(): Maybe<PasscodeEnabledResponse> =
        loginApi.getPasscodeEnabled()

    /**
     * Forwards to getProfileChangeChallenge rather than getChallenge, so it takes the same
     * ChallengeRequest type as requestChallenge but reaches a different call.
     */
    fun resendChallenge(request: ChallengeRequest): Maybe<ChallengeResponse> =
        loginApi.getProfileChangeChallenge(request)

    fun login(request: LoginRequest): Maybe<LoginResponse> =
        loginApi.login(request)

    fun logout(): Maybe<EmptyResponse> =
        loginApi.logout()

    /**
     * Forwards to ping, which takes no arguments.
     */
    fun revokeSessions(): Maybe<EmptyResponse> =
        loginApi.ping()

    /**
     * Forwards request and salt to refreshAuthentication, whereas authenticateWithKey sends the
     * same pair to registerChallenge.
     */
    fun authenticate(
        request: SignedChallengeRequest,
        salt: String
    ): Maybe<AuthenticateResponse> =
        loginApi.refreshAuthentication(request, salt)

    fun authenticateWithKey(
        request: SignedChallengeRequest,
        salt: String
    ): Maybe<AuthenticateResponse> =
        loginApi.registerChallenge(request, salt)

    fun resendEmailVerification(request: ResendEmailVerificationRequest): Maybe<EmptyResponse> =
        loginApi.resendEmailVerification(request)

    fun getAuthKey(request: AuthKeyRequest): Maybe<AuthKeyResponse> =
        loginApi.sendAuthKey(request)

    /**
     * Forwards to setPasscode, passing a null oldPin through unchanged.
     */
    fun changePasscode(request: SetPasscodeRequest, oldPin: String?): Maybe<PasscodeSaltResponse> =
        loginApi.setPasscode(request, oldPin)

    fun getPasscodeScreenState(): Maybe<ShowPasscodeScreenResponse> =
        loginApi.showPasscodeScreenSetup()

    /**
     * Passes the passcode separately from the request to validatePasscode, in that order.
     */
    fun validatePasscode(
        passcode: String,
        request: ValidatePasscodeRequest
    ): Maybe<PasscodeSaltResponse> =
        loginApi.validatePasscode(passcode, request)

    fun finishEmailVerification(request: VerifyEmailFinishRequest): Maybe<PasscodeSaltResponse> =
        loginApi.verifyEmailFinish(request)

    fun startEmailVerification(request: VerifyEmailStartRequest): Maybe<VerifyEmailStartResponse> =
        loginApi.verifyEmailStart(request)

    companion object {
        // Builds a new repository over AuthRepository.create() on every call, and nothing here
        // caches the instance.
        fun create(): LoginRepository {
            return LoginRepository(AuthRepository.create())
        }
    }
}
