/*
 * Single entry point that routes each biometric operation to a helper chosen by encryption method
 * or by the user-authentication flag. Every operation returns an RxJava Observable, and an
 * unsupported method choice is reported as an error emitted by that Observable rather than thrown.
 * Key options such as validity duration and enrollment invalidation are passed through unchanged
 * to the chosen helper.
 */
package velvatro

import androidx.fragment.app.Fragment
import app.biometric.AuthResult
import app.biometric.DecryptMapPrompt
import app.biometric.DecryptMapResult
import app.biometric.DecryptPrompt
import app.biometric.DecryptResult
import app.biometric.EncryptPrompt
import app.biometric.EncryptResult
import app.biometric.PromptInfo
import app.biometric.SignPrompt
import app.biometric.decrypt.AesBiometricDecryption
import app.biometric.decrypt.MapBiometricDecryption
import app.biometric.decrypt.RsaBiometricDecryption
import app.biometric.decrypt.ValueBiometricDecryption
import auth.AuthenticateFragment
import auth.RsaKeyCreator
import encryption.AesBiometricEncryption
import encryption.RsaBiometricEncryption
import signing.NoUserAuthSigner
import signing.UserAuthSigner
import com.melletix.velvatro.EncryptionMethod
import io.reactivex.Observable

/**
 * The public API for velvatro interactions.
 */
object VelvaTroApi {
    /**
     * Perform encryption and return the result.
     */
    fun encrypt(
        method: EncryptionMethod,
        fragment: Fragment,
        keyName: String,
        toEncrypt: EncryptPrompt,
        userAuthenticationRequired: Boolean,
        userAuthenticationValidityDurationSeconds: Int = -1,
        keyInvalidatedByBiometricEnrollment: Boolean = true
    ): Observable<EncryptResult> = when(method) {
        // Because this when has no else branch, AES and RSA must be the only EncryptionMethod
        // values, and adding one requires a branch here and in decryptData.
        EncryptionMethod.AES -> AesBiometricEncryption.create(
            fragment,
            keyName,
            toEncrypt,
            userAuthenticationRequired,
            userAuthenticationValidityDurationSeconds,
            keyInvalidatedByBiometricEnrollment)
        EncryptionMethod.RSA -> RsaBiometricEncryption.create(
            fragment,
            keyName,
            toEncrypt,
            userAuthenticationRequired,
            userAuthenticationValidityDurationSeconds,
            keyInvalidatedByBiometricEnrollment)
    }

    /**
     * Sign the data and return the result.
     */
    fun sign(
        fragment: Fragment,
        keyName: String,
        toSign: SignPrompt,
        userAuthenticationRequired: Boolean,
        userAuthenticationValidityDurationSeconds: Int = -1,
        keyInvalidatedByBiometricEnrollment: Boolean = true
    ): Observable<EncryptResult> = when {
        // The flag picks the signer and is still forwarded, so UserAuthSigner always receives true
        // and NoUserAuthSigner false.
        userAuthenticationRequired -> UserAuthSigner.create(
            fragment,
            keyName,
            toSign,
            userAuthenticationRequired,
            userAuthenticationValidityDurationSeconds,
            keyInvalidatedByBiometricEnrollment)
        else -> NoUserAuthSigner.create(
            fragment,
            keyName,
            toSign,
            userAuthenticationRequired,
            userAuthenticationValidityDurationSeconds,
            keyInvalidatedByBiometricEnrollment)
    }

    /**
     * Decrypts a single-value prompt, and the RSA case goes through ValueBiometricDecryption, not
     * RsaBiometricDecryption.
     */
    fun decryptData(
        method: EncryptionMethod,
        fragment: Fragment,
        keyName: String,
        toDecryptRequest: DecryptPrompt
    ): Observable<DecryptResult> = when(method) {
        EncryptionMethod.AES -> AesBiometricDecryption.create(
            fragment,
            keyName,
            toDecryptRequest)
        EncryptionMethod.RSA -> ValueBiometricDecryption.create(
            fragment,
            keyName,
            toDecryptRequest)
    }

    /**
     * Only RSA is accepted, and any other method, such as AES, yields an Observable that fails
     * with IllegalArgumentException when subscribed.
     */
    fun decryptWithRsa(
        method: EncryptionMethod,
        fragment: Fragment,
        keyName: String,
        toDecryptRequest: DecryptMapPrompt
    ): Observable<DecryptMapResult> = when(method) {
        EncryptionMethod.RSA -> MapBiometricDecryption.create(
            fragment,
            keyName,
            toDecryptRequest)
        else -> Observable.error(IllegalArgumentException("Unknown decryption method: $method"))
    }

    fun decrypt(
        method: EncryptionMethod,
        fragment: Fragment,
        keyName: String,
        toDecryptRequest: DecryptMapPrompt
    ): Observable<DecryptMapResult> = when(method) {
        // Takes the same map prompt as decryptWithRsa but routes RSA to RsaBiometricDecryption
        // instead of MapBiometricDecryption.
        EncryptionMethod.RSA -> RsaBiometricDecryption.create(
            fragment,
            keyName,
            toDecryptRequest)
        else -> Observable.error(IllegalArgumentException("Unknown decryption method: $method"))
    }

    /**
     * Builds a new prompt helper on each call and returns false when the fragment has no context
     * yet, because no BiometricManager is created then.
     */
    fun isBiometricAvailable(fragment: Fragment): Boolean =
        FragmentBiometricPrompt(fragment).canAuthenticate()

    /**
     * Unlike encrypt and sign, user authentication defaults to true here, and no fragment is
     * taken.
     */
    fun createKey(
        method: EncryptionMethod,
        keyName: String,
        userAuthenticationRequired: Boolean = true,
        userAuthenticationValidityDurationSeconds: Int = -1,
        keyInvalidatedByBiometricEnrollment: Boolean = true
    ): Observable<AuthResult> = when(method) {
        // AES keys are not created here, and AES returns a failing Observable.
        EncryptionMethod.RSA -> RsaKeyCreator.create(
            keyName,
            userAuthenticationRequired,
            userAuthenticationValidityDurationSeconds,
            keyInvalidatedByBiometricEnrollment)
        else -> Observable.error(IllegalArgumentException("Unknown decryption method: $method"))
    }

    /**
     * Passes only the fragment and prompt text, so no key name or crypto data takes part.
     */
    fun authenticate(
        fragment: Fragment,
        request: PromptInfo
    ): Observable<AuthResult> =
        AuthenticateFragment.authenticate(fragment, request)
}
