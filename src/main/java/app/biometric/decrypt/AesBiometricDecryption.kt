package app.biometric.decrypt

import android.security.keystore.KeyPermanentlyInvalidatedException
import androidx.biometric.BiometricPrompt
import androidx.biometric.BiometricPrompt.CryptoObject
import androidx.fragment.app.Fragment
import app.biometric.DecryptPrompt
import app.biometric.DecryptResult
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
 * Observable source that wraps the usage of [BaseBiometricDecryption] with [DecryptPrompt],
 * simplifying the process of obtaining the [CryptoObject] needed for the prompt.
 *
 * This class also manages the result of the biometric authentication to verify
 * its status, and to decrypt the original text that was encoded into the
 * object held by [toDecryptRequest].
 */
class AesBiometricDecryption : BaseBiometricDecryption<DecryptResult> {

    /**
     * Allows AesBiometricDecryption to access the encryption configuration of Biometrics through
     * [AesKeyStoreCipher] and the original request to a decrypting prompt.
     */
    private val cipherProvider: AesKeyStoreCipher
    private val toDecryptRequest: DecryptPrompt
    private val encodingProvider: EncodingProvider

    private constructor(
        biometricApiWrapper: FragmentBiometricPrompt,
        cipherProvider: AesKeyStoreCipher,
        request: DecryptPrompt,
        encodingProvider: EncodingProvider
    ) : super(biometricApiWrapper, request) {
        this.cipherProvider = cipherProvider
        this.toDecryptRequest = request
        this.encodingProvider = encodingProvider
    }

    /**
     * Any failure is reported to the emitter and null is returned. The exception is
     * KeyPermanentlyInvalidatedException, which is rethrown to the caller instead.
     */
    override fun createCryptoObject(
        emitter: ObservableEmitter<DecryptResult>
    ): CryptoObject? {
        return try {
            val cipherTextWrapper =
                EncryptedPayload.parse(encodingProvider, toDecryptRequest.value)
            // The decryption cipher is initialised with the IV stored alongside the encrypted message.
            val cipher = cipherProvider.createDecryptionCipher(
                cipherTextWrapper.ivBytes
            )
            CryptoObject(cipher)
        } catch (invalidatedException: KeyPermanentlyInvalidatedException) {
            // Android throws this when the keystore key can no longer be used, for example after
            // biometric enrolment changes. It is left for the caller to handle.
            throw invalidatedException
        } catch (error: Exception) {
            emitter.onError(error)
            null
        }
    }

    /**
     * Unlike the RSA variants, a cancel here is followed by emitter.onComplete().
     */
    override fun onCancelled(emitter: ObservableEmitter<DecryptResult>) {
        emitter.onNext(DecryptResult(BiometricResult.CANCELED, null))
        emitter.onComplete()
    }

    /**
     * No emitter.onComplete() follows a failed attempt.
     */
    override fun onFailed(emitter: ObservableEmitter<DecryptResult>) {
        emitter.onNext(DecryptResult(BiometricResult.FAILED, null))
    }

    override fun onSucceeded(
        emitter: ObservableEmitter<DecryptResult>,
        result: BiometricPrompt.AuthenticationResult
    ) {
        try {
            // The same value is parsed again, this time for the message bytes that the
            // IV-initialised cipher decrypts.
            val cipherTextWrapper =
                EncryptedPayload.parse(encodingProvider, toDecryptRequest.value)
            val bytes = result.cryptoObject?.cipher?.doFinal(cipherTextWrapper.messageBytes)
            // A null result logs a warning and is reported to the emitter as an error.
            if (bytes != null) {
                emitter.onNext(DecryptResult(BiometricResult.AUTHENTICATED, Utf8Codec.decodeUtf8(bytes)))
                emitter.onComplete()
            } else {
                RxLogger.logWarning("Unable to decrypt given value. bytes are invalid or null")
                emitter.onError(IllegalStateException("Unable to decrypt given value. bytes are invalid or null"))
            }
        } catch (error: Exception) {
            // Errors pass through cipherProvider.wrapError before reaching the emitter.
            emitter.onError(cipherProvider.wrapError(error))
        }
    }

    /**
     * Creates the observable that manages the workflow for
     * Decryption through [AesKeyStoreCipher] with [Fragment] and [DecryptPrompt].
     */
    companion object Factory {
        fun create(
            fragment: Fragment,
            keyName: String,
            toDecryptRequest: DecryptPrompt
        ): Observable<DecryptResult> {
            return try {
                val wrapper = FragmentBiometricPrompt(fragment)
                // requireContext throws IllegalStateException when the fragment is not attached.
                // That and any other construction failure are logged and returned through Observable.m.
                val cipherProvider = AesKeyStoreCipher(fragment.requireContext(), keyName)
                val encodingProvider = DefaultEncodingProvider()

                Observable.create(
                    AesBiometricDecryption(
                        wrapper,
                        cipherProvider,
                        toDecryptRequest,
                        encodingProvider
                    )
                )
            } catch (error: Exception) {
                RxLogger.logError("error creating AesDecryptionObservable", error)
                Observable.error(error)
            }
        }
    }
}
