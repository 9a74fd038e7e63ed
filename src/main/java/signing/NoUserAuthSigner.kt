package signing

import androidx.fragment.app.Fragment
import app.biometric.EncryptResult
import app.biometric.SignPrompt
import com.melletix.velvatro.data.BiometricResult
import io.reactivex.Observable

/**
 * Signs [SignPrompt.value] with the private RSA key of the alias without asking the user; the
 * result holds the signature and the public key the server checks it with.
 */
object NoUserAuthSigner {

    fun create(
        fragment: Fragment,
        keyName: String,
        toSign: SignPrompt,
        userAuthenticationRequired: Boolean,
        userAuthenticationValidityDurationSeconds: Int,
        keyInvalidatedByBiometricEnrollment: Boolean
    ): Observable<EncryptResult> = Observable.fromCallable {
        val signatures = RsaSignatures(
            fragment.requireContext(), keyName, userAuthenticationRequired,
            userAuthenticationValidityDurationSeconds, keyInvalidatedByBiometricEnrollment
        )
        EncryptResult(
            BiometricResult.AUTHENTICATED,
            signatures.sign(signatures.newSignature(), toSign.value),
            signatures.publicKeyText
        )
    }
}
