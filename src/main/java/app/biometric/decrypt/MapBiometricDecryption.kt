package app.biometric.decrypt

import android.security.keystore.UserNotAuthenticatedException
import androidx.biometric.BiometricPrompt
import androidx.biometric.BiometricPrompt.CryptoObject
import androidx.fragment.app.Fragment
import app.biometric.DecryptMapPrompt
import app.biometric.DecryptMapResult
import app.biometric.base.BaseBiometricDecryption
import app.biometric.encoding.BytesEncodingProvider
import app.biometric.encoding.EncodingProvider
import app.crypto.RsaKeyStoreCipher
import com.melletix.velvatro.data.BiometricResult
import velvatro.FragmentBiometricPrompt
import velvatro.RxLogger
import velvatro.Utf8Codec
import io.reactivex.Observable
import io.reactivex.ObservableEmitter

/**
 * Observable source that wraps the usage of [BaseBiometricDecryption] with [DecryptMapPrompt],
 * simplifying the process of obtaining the [CryptoObject] needed for the prompt.
 *
 * This class also manages the result of the biometric authentication to verify
 * its status, and to decrypt the original texts that were encoded into the
 * values held by [toDecryptRequest].
 */
class MapBiometricDecryption : BaseBiometricDecryption<DecryptMapResult> {

    /**
     * Allows MapBiometricDecryption to access the encryption configuration of Biometrics through
     * [RsaKeyStoreCipher] and the original request to a decrypting prompt.
     */
    private val cipherProvider: RsaKeyStoreCipher
    private val toDecryptRequest: DecryptMapPrompt
    private val encodingProvider: EncodingProvider

    private constructor(
        biometricApiWrapper: FragmentBiometricPrompt,
        cipherProvider: RsaKeyStoreCipher,
        request: DecryptMapPrompt,
        encodingProvider: EncodingProvider
    ) : super(biometricApiWrapper, request) {
        this.cipherProvider = cipherProvider
        this.toDecryptRequest = request
        this.encodingProvider = encodingProvider
    }

    /**
     * Only UserNotAuthenticatedException yields a null crypto object. Any other exception from
     * creating the cipher propagates to the caller.
     */
    override fun createCryptoObject(
        emitter: ObservableEmitter<DecryptMapResult>
    ): CryptoObject? {
        return try {
            val cipher = cipherProvider.createDecryptionCipher()
            CryptoObject(cipher)

        } catch (notAuthenticatedException: UserNotAuthenticatedException) {
            null
        }
    }

    /**
     * No emitter.onComplete() follows a cancel here, unlike the AES variant.
     */
    override fun onCancelled(emitter: ObservableEmitter<DecryptMapResult>) {
        emitter.onNext(DecryptMapResult(BiometricResult.CANCELED, null))
    }

    override fun onFailed(emitter: ObservableEmitter<DecryptMapResult>) {
        emitter.onNext(DecryptMapResult(BiometricResult.FAILED, null))
    }

    override fun onSucceeded(
        emitter: ObservableEmitter<DecryptMapResult>,
        result: BiometricPrompt.AuthenticationResult
    ) {
        try {
            // Falls back to a freshly created cipher when the result carries no crypto object.
            val cipher =
                result.cryptoObject?.cipher ?: cipherProvider.createDecryptionCipher()

            // LinkedHashMap keeps the request's key order in the result.
            val decoded: MutableMap<String, CharArray> = LinkedHashMap()

            for ((key, value) in toDecryptRequest.values) {
                // One cipher serves every entry, since doFinal resets it to its initialised state
                // after each call.
                val bytes = cipher.doFinal(encodingProvider.decode(value))
                // Entries whose decryption yields null are left out rather than failing the whole
                // map.
                if (bytes != null) {
                    decoded[key] = Utf8Codec.decodeUtf8(bytes)
                }
            }

            // An empty request map still yields AUTHENTICATED with an empty map.
            emitter.onNext(DecryptMapResult(BiometricResult.AUTHENTICATED, decoded))
            emitter.onComplete()

        } catch (error: Exception) {
            // A failure on any single entry discards every entry decrypted so far.
            RxLogger.logError(
                "Unable to decrypt given value. VelvaTro is only able to decrypt" + " values previously encrypted by VelvaTro with the same encryption mode.", error
            )
            emitter.onError(cipherProvider.wrapError(error))
        }
    }

    /**
     * Creates the observable that manages the workflow for
     * Decryption through [RsaKeyStoreCipher] with [Fragment] and [DecryptMapPrompt].
     */
    companion object Factory {
        fun create(
            fragment: Fragment, keyName: String, toDecryptRequest: DecryptMapPrompt
        ): Observable<DecryptMapResult> {
            return try {
                Observable.create(
                    MapBiometricDecryption(
                        FragmentBiometricPrompt(fragment),
                        RsaKeyStoreCipher(fragment.requireContext(), keyName),
                        toDecryptRequest,
                        BytesEncodingProvider()
                    )
                )
            } catch (error: Exception) {
                Observable.error(error)
            }
        }
    }
}
