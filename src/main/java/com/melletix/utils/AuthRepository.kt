/*
 * Runs a passcode-based challenge login and a key-registration-then-login flow as RxJava chains
 * over AuthManager, BiometricEncryptor and SessionPresenter. Each login chain requests a challenge
 * for the current user and passes it to enrollChallenge with the passcode and access token. It
 * sends the encrypted result back to the server and stores the returned token and ttl through the
 * presenter. Registration first publishes a generated public key and saves the returned auth key
 * id before starting the same kind of challenge login.
 */
package com.melletix.utils

import app.biometric.EncryptResult
import app.login.SessionPresenter
import app.user.AuthManager
import com.melletix.data.model.login.AuthKeyResponse
import com.melletix.data.model.login.AuthenticateResponse
import com.melletix.data.model.login.ChallengeResponse
import io.reactivex.Flowable
import io.reactivex.Maybe

class AuthRepository(
    private val biometricOperationsManager: BiometricEncryptor,
    private val userDataStore: AuthManager,
    private val loginViewModel: SessionPresenter,
) {

    /**
     * Used only by sendPublicKeyAndRegister, with the phone passed in; unlike
     * getChallengeAndAuthenticate, it calls authenticateSigned and leaves secure mode unchanged.
     */
    private fun authenticateWithChallenge(phone: String, passcode: String): Flowable<Unit> {
        // The user id is read when the chain is built, not when it is subscribed, so a later user
        // change is not seen by an already built chain.
        val userId = userDataStore.getCurrentUserId()
        return userDataStore.requestChallenge(userId)
            .toFlowable()
            .flatMap { challResp: ChallengeResponse ->
                biometricOperationsManager.enrollChallenge(
                    phone = phone,
                    challenge = challResp.challenge ?: "",
                    passcode = passcode,
                    passcodeSalt = userDataStore.getAccessToken(),
                    withBiometrics = false
                )
            }
            .flatMap { encResult: EncryptResult ->
                userDataStore.authenticateSigned(
                    userId,
                    encResult.encrypteds,
                    userDataStore.getAccessToken()
                ).toFlowable()
            }
            .map { authResp: AuthenticateResponse ->
                loginViewModel.storeUserToken(authResp.token, authResp.ttl)
            }
    }

    /**
     * Passcode login for an already registered account; any error in the challenge, encryption or
     * authenticate step ends the chain before secure mode or the token is touched.
     */
    fun getChallengeAndAuthenticate(passcode: String): Flowable<Unit> {
        val userId = userDataStore.getCurrentUserId()
        val phone = AuthManager.getCachedAccountId()
        return userDataStore.requestChallenge(userId)
            .toFlowable()
            .flatMap { challResp: ChallengeResponse ->
                biometricOperationsManager.enrollChallenge(
                    phone = phone,
                    challenge = challResp.challenge ?: "",
                    passcode = passcode,
                    passcodeSalt = userDataStore.getAccessToken(),
                    withBiometrics = false
                )
            }
            .flatMap { encResult: EncryptResult ->
                userDataStore.authenticateChallenge(
                    userId,
                    encResult.encrypteds,
                    userDataStore.getAccessToken()
                ).toFlowable()
            }
            .map { authResp: AuthenticateResponse ->
                userDataStore.setSecureMode(true)
                // Secure mode is switched on just before the token is stored, so both happen only
                // after a successful authenticate response.
                loginViewModel.storeUserToken(authResp.token, authResp.ttl)
            }
    }

    /**
     * firstElement turns the chain into a Maybe that completes after the first Unit, or completes
     * empty if the login chain emits nothing.
     */
    fun sendPublicKeyAndRegister(passcode: String): Maybe<Unit> {
        val phone = AuthManager.getCachedAccountId()
        return biometricOperationsManager.generatePublicKey2(
            phone = phone
        )
            .flatMap { pubKey: String ->
                userDataStore.requestAuthKey(pubKey).toFlowable()
            }
            .map { authKeyResp: AuthKeyResponse ->
                userDataStore.setLastSessionId(authKeyResp.authKeyId)
            }
            .flatMap { authenticateWithChallenge(phone, passcode) }
            .firstElement()
    }

    companion object {
        /**
         * Only the encryptor is supplied by the caller; the data store and presenter come from
         * their own create factories.
         */
        fun create(
            biometricOperationsManager: BiometricEncryptor
        ): AuthRepository {
            val userDataStore = AuthManager.create()
            val loginViewModel = SessionPresenter.create()
            return AuthRepository(
                biometricOperationsManager = biometricOperationsManager,
                userDataStore = userDataStore,
                loginViewModel = loginViewModel
            )
        }
    }
}
