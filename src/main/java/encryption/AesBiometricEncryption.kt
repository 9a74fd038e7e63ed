/*
 * Turns a biometric prompt's outcome into an Observable of EncryptResult. The factory wraps one
 * instance in Observable.create, and the overrides receive that stream's emitter.
 * createCryptoObject supplies the cipher the prompt works with, and onSucceeded encrypts with the
 * cipher handed back in the authentication result. Cancel and success end the stream, while a
 * failed attempt emits FAILED and leaves it open. Errors from the overrides reach the subscriber
 * through cipherProvider.wrapError, but errors raised while building the instance in create reach
 * it unwrapped.
 */
package encryption

import androidx.biometric.BiometricPrompt
import androidx.biometric.BiometricPrompt.CryptoObject
import androidx.fragment.app.Fragment
import app.biometric.EncryptPrompt
import app.biometric.EncryptResult
import app.biometric.base.BaseBiometricDecryption
import app.biometric.encoding.DefaultEncodingProvider
import app.biometric.encoding.EncodingProvider
import app.crypto.AesKeyStoreCipher
import com.melletix.velvatro.data.BiometricResult
import velvatro.EncryptedPayload
import velvatro.FragmentBiometricPrompt
import velvatro.RxLogger
import velvatro.Utf8Codec
import io.reactivex.Observable
import io.reactivex.ObservableEmitter

/**
 * Encrypts [EncryptPrompt.value] with the AES key of the alias once the user passes the biometric
 * prompt. The result holds the "message-_-iv" text that AesBiometricDecryption reads back.
 */
class AesBiometricEncryption private constructor(
    biometricApiWrapper: FragmentBiometricPrompt,
    private val cipherProvider: AesKeyStoreCipher,
    private val toEncryptRequest: EncryptPrompt,
    private val encodingProvider: EncodingProvider
) : BaseBiometricDecryption<EncryptResult>(biometricApiWrapper, toEncryptRequest) {

    /**
     * Only the cipher, the pair's second value, goes into the CryptoObject. If building it throws,
     * the error goes to the emitter and null is returned instead.
     */
    override fun createCryptoObject(emitter: ObservableEmitter<EncryptResult>): CryptoObject? {
        return try {
            CryptoObject(cipherProvider.createEncryptionCipher().second)
        } catch (error: Exception) {
            emitter.onError(cipherProvider.wrapError(error))
            null
        }
    }

    override fun onCancelled(emitter: ObservableEmitter<EncryptResult>) {
        emitter.onNext(EncryptResult(BiometricResult.CANCELED, null, null))
        emitter.onComplete()
    }

    /**
     * Unlike cancel and success, FAILED does not complete the stream, so a later attempt on the
     * same prompt can still emit.
     */
    override fun onFailed(emitter: ObservableEmitter<EncryptResult>) {
        emitter.onNext(EncryptResult(BiometricResult.FAILED, null, null))
    }

    override fun onSucceeded(emitter: ObservableEmitter<EncryptResult>, result: BiometricPrompt.AuthenticationResult) {
        try {
            // Uses the cipher carried back by the authentication result. When it is absent,
            // checkNotNull throws IllegalStateException, which the catch below reports as a
            // wrapped error.
            val cipher = checkNotNull(result.cryptoObject?.cipher)
            val bytes = cipher.doFinal(Utf8Codec.encodeUtf8(toEncryptRequest.value.toCharArray()))
            // The IV is read from the same cipher after doFinal, so the stored payload pairs the
            // cipher text with the IV it was made with.
            val payload = EncryptedPayload.create(encodingProvider, bytes, cipher.iv)
            emitter.onNext(EncryptResult(BiometricResult.AUTHENTICATED, payload.toString(), null))
            emitter.onComplete()
        } catch (error: Exception) {
            RxLogger.logError("Unable to encrypt given value.", error)
            emitter.onError(cipherProvider.wrapError(error))
        }
    }

    companion object Factory {
        fun create(
            fragment: Fragment,
            keyName: String,
            toEncrypt: EncryptPrompt,
            userAuthenticationRequired: Boolean,
            userAuthenticationValidityDurationSeconds: Int,
            keyInvalidatedByBiometricEnrollment: Boolean
        ): Observable<EncryptResult> {
            // Any exception while assembling the parts, such as requireContext on a detached
            // fragment, becomes an error Observable instead of a throw from create.
            return try {
                Observable.create(
                    AesBiometricEncryption(
                        FragmentBiometricPrompt(fragment),
                        AesKeyStoreCipher(
                            fragment.requireContext(),
                            keyName,
                            userAuthenticationRequired = userAuthenticationRequired,
                            userAuthenticationValidityDurationSeconds = userAuthenticationValidityDurationSeconds,
                            keyInvalidatedByBiometricEnrollment = keyInvalidatedByBiometricEnrollment
                        ),
                        toEncrypt,
                        DefaultEncodingProvider()
                    )
                )
            } catch (error: Exception) {
                Observable.error(error)
            }
        }
    }
}
