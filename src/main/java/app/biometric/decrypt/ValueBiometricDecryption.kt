package app.biometric.decrypt

import androidx.biometric.BiometricPrompt
import androidx.biometric.BiometricPrompt.CryptoObject
import androidx.fragment.app.Fragment
import app.biometric.DecryptPrompt
import app.biometric.DecryptResult
import app.biometric.base.BaseBiometricDecryption
import app.biometric.encoding.DefaultEncodingProvider
import app.biometric.encoding.EncodingProvider
import app.crypto.RsaKeyStoreCipher
import com.melletix.velvatro.data.BiometricResult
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
class ValueBiometricDecryption : BaseBiometricDecryption<DecryptResult> {
    /**
     * Allows ValueBiometricDecryption to access the encryption configuration of Biometrics through
     * [RsaKeyStoreCipher] and the original request to a decrypting prompt.
     */
    private val cipherProvider: RsaKeyStoreCipher
    private val toDecryptRequest: DecryptPrompt
    private val encodingProvider: EncodingProvider

    private constructor(
        biometricApiWrapper: FragmentBiometricPrompt,
        cipherProvider: RsaKeyStoreCipher,
        request: DecryptPrompt,
        encodingProvider: EncodingProvider
    ) : super(biometricApiWrapper, request) {
        this.cipherProvider = cipherProvider
        this.toDecryptRequest = request
        this.encodingProvider = encodingProvider
    }

    /**
     * Any failure creating the cipher goes to emitter.onError, and null is returned.
     */
    override fun createCryptoObject(
        emitter: ObservableEmitter<DecryptResult>
    ): CryptoObject? {
        return try {
            val cipher = cipherProvider.createDecryptionCipher()
            CryptoObject(cipher)
        } catch (error: Exception) {
            emitter.onError(error)
            null
        }
    }

    /**
     * No emitter.onComplete() follows a cancel here, unlike the AES variant.
     */
    override fun onCancelled(emitter: ObservableEmitter<DecryptResult>) {
        emitter.onNext(DecryptResult(BiometricResult.CANCELED, null))
    }

    override fun onFailed(emitter: ObservableEmitter<DecryptResult>) {
        emitter.onNext(DecryptResult(BiometricResult.FAILED, null))
    }

    override fun onSucceeded(
        emitter: ObservableEmitter<DecryptResult>,
        result: BiometricPrompt.AuthenticationResult
    ) {
        try {
            // Unlike the map variant there is no fallback cipher, so without a crypto object in
            // the result bytes stays null.
            val cipher = result.cryptoObject?.cipher
            // The value is decoded with DefaultEncodingProvider, while the map variant uses
            // BytesEncodingProvider.
            val bytes = cipher?.doFinal(
                encodingProvider.decode(toDecryptRequest.value)
            )
            // A null result logs a warning and is reported to the emitter as an error.
            if (bytes != null) {
                emitter.onNext(DecryptResult(BiometricResult.AUTHENTICATED, Utf8Codec.decodeUtf8(bytes)))
                emitter.onComplete()
            } else {
                RxLogger.logWarning("Unable to decrypt given value. bytes are invalid or null")
                emitter.onError(IllegalStateException("Unable to decrypt given value. bytes are invalid or null"))
            }
        } catch (error: Exception) {
            RxLogger.logError(
                "Unable to decrypt given value. VelvaTro is only able to decrypt" +
                        " values previously encrypted by VelvaTro with the same encryption mode.",
                error
            )
            // The error is wrapped by cipherProvider.wrapError before reaching the emitter.
            emitter.onError(cipherProvider.wrapError(error))
        }
    }

    /**
     * Creates the observable that manages the workflow for
     * Decryption through [RsaKeyStoreCipher] with [Fragment] and [DecryptPrompt].
     */
    companion object Factory {
        fun create(
            fragment: Fragment, keyName: String, toDecryptRequest: DecryptPrompt
        ): Observable<DecryptResult> {
            // Construction failures, such as requireContext on a detached fragment, are returned
            // through Observable.m without logging.
            return try {
                Observable.create(
                    ValueBiometricDecryption(
                        FragmentBiometricPrompt(fragment),
                        RsaKeyStoreCipher(fragment.requireContext(), keyName),
                        toDecryptRequest,
                        DefaultEncodingProvider()
                    )
                )
            } catch (error: Exception) {
                Observable.error(error)
            }
        }
    }
}
