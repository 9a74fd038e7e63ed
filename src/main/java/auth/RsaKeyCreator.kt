package auth

import android.util.Base64
import app.biometric.AuthResult
import app.bootstrap.AppHolder
import app.crypto.RsaKeyStoreCipher
import com.melletix.velvatro.data.BiometricResult
import io.reactivex.Observable

/**
 * Makes the RSA pair of an alias when it has none (an existing pair keeps its settings) and
 * answers with its public key as Base64 text.
 */
object RsaKeyCreator {

    fun create(
        keyName: String,
        userAuthenticationRequired: Boolean,
        userAuthenticationValidityDurationSeconds: Int,
        keyInvalidatedByBiometricEnrollment: Boolean
    ): Observable<AuthResult> = Observable.fromCallable {
        val publicKey = RsaKeyStoreCipher(
            AppHolder.application,
            keyName,
            userAuthenticationValidityDurationSeconds = userAuthenticationValidityDurationSeconds,
            userAuthenticationRequired = userAuthenticationRequired,
            keyInvalidatedByBiometricEnrollment = keyInvalidatedByBiometricEnrollment
        ).createEncryptionCipher().first
        AuthResult(BiometricResult.AUTHENTICATED, Base64.encodeToString(publicKey.encoded, Base64.DEFAULT))
    }
}
