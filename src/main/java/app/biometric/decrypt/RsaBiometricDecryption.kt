package app.biometric.decrypt

import androidx.fragment.app.Fragment
import app.biometric.DecryptMapPrompt
import app.biometric.DecryptMapResult
import app.biometric.encoding.DefaultEncodingProvider
import app.crypto.RsaKeyStoreCipher
import com.melletix.velvatro.data.BiometricResult
import velvatro.RxLogger
import velvatro.Utf8Codec
import io.reactivex.Observable

/**
 * Decrypts every value of [DecryptMapPrompt] with the private RSA key of the alias without a
 * prompt, for keys made without user authentication. Values are Base64 cipher texts; the result
 * keeps the request's key order, and a failure on any value fails the whole map.
 */
object RsaBiometricDecryption {

    fun create(fragment: Fragment, keyName: String, toDecryptRequest: DecryptMapPrompt): Observable<DecryptMapResult> =
        Observable.fromCallable {
            val cipherProvider = RsaKeyStoreCipher(fragment.requireContext(), keyName)
            val encodingProvider = DefaultEncodingProvider()
            try {
                val cipher = cipherProvider.createDecryptionCipher()
                val decoded = LinkedHashMap<String, CharArray>()
                for ((key, value) in toDecryptRequest.values) {
                    decoded[key] = Utf8Codec.decodeUtf8(cipher.doFinal(encodingProvider.decode(value)))
                }
                DecryptMapResult(BiometricResult.AUTHENTICATED, decoded)
            } catch (error: Exception) {
                RxLogger.logError("Unable to decrypt given values.", error)
                throw cipherProvider.wrapError(error)
            }
        }
}
