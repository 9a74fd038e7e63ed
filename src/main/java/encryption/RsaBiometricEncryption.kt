package encryption

import android.util.Base64
import androidx.fragment.app.Fragment
import app.biometric.EncryptPrompt
import app.biometric.EncryptResult
import app.biometric.encoding.DefaultEncodingProvider
import app.crypto.RsaKeyStoreCipher
import com.melletix.velvatro.data.BiometricResult
import velvatro.Utf8Codec
import io.reactivex.Observable

/**
 * Encrypts [EncryptPrompt.value] with the public RSA key of the alias (made on first use). A
 * public-key operation needs no user authentication, so no prompt is shown; the result carries the
 * Base64 cipher text that ValueBiometricDecryption reads back, and the public key.
 */
object RsaBiometricEncryption {

    fun create(
        fragment: Fragment,
        keyName: String,
        toEncrypt: EncryptPrompt,
        userAuthenticationRequired: Boolean,
        userAuthenticationValidityDurationSeconds: Int,
        keyInvalidatedByBiometricEnrollment: Boolean
    ): Observable<EncryptResult> = Observable.fromCallable {
        val cipherProvider = RsaKeyStoreCipher(
            fragment.requireContext(),
            keyName,
            userAuthenticationValidityDurationSeconds = userAuthenticationValidityDurationSeconds,
            userAuthenticationRequired = userAuthenticationRequired,
            keyInvalidatedByBiometricEnrollment = keyInvalidatedByBiometricEnrollment
        )
        val (publicKey, cipher) = cipherProvider.createEncryptionCipher()
        val bytes = cipher.doFinal(Utf8Codec.encodeUtf8(toEncrypt.value.toCharArray()))
        EncryptResult(
            BiometricResult.AUTHENTICATED,
            DefaultEncodingProvider().encode(bytes),
            Base64.encodeToString(publicKey.encoded, Base64.DEFAULT)
        )
    }
}
