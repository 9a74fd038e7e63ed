/*
 * Runs a biometric prompt around an RSA Signature and turns each outcome into an EncryptResult.
 * Factory.create builds the signer and its key holder inside Observable.create. createCryptoObject
 * supplies the Signature for the prompt. onSucceeded signs the request's value with the Signature
 * the prompt hands back.
 */
package signing

import androidx.biometric.BiometricPrompt
import androidx.biometric.BiometricPrompt.CryptoObject
import androidx.fragment.app.Fragment
import app.biometric.EncryptResult
import app.biometric.SignPrompt
import app.biometric.base.BaseBiometricDecryption
import com.melletix.velvatro.data.BiometricResult
import velvatro.FragmentBiometricPrompt
import velvatro.RxLogger
import io.reactivex.Observable
import io.reactivex.ObservableEmitter

/**
 * Signs [SignPrompt.value] with the private RSA key of the alias once the user passes the
 * biometric prompt. The result holds the signature and the public key the server checks it with.
 */
class UserAuthSigner private constructor(
    biometricApiWrapper: FragmentBiometricPrompt,
    private val signatures: RsaSignatures,
    private val toSignRequest: SignPrompt
) : BaseBiometricDecryption<EncryptResult>(biometricApiWrapper, toSignRequest) {

    /**
     * newSignature creates the alias's key pair if missing and calls initSign with its private
     * key. A failure goes to the emitter and returns null.
     */
    override fun createCryptoObject(emitter: ObservableEmitter<EncryptResult>): CryptoObject? {
        return try {
            CryptoObject(signatures.newSignature())
        } catch (error: Exception) {
            emitter.onError(signatures.wrapError(error))
            null
        }
    }

    /**
     * Cancel ends the stream with a CANCELED result carrying no signature or key.
     */
    override fun onCancelled(emitter: ObservableEmitter<EncryptResult>) {
        emitter.onNext(EncryptResult(BiometricResult.CANCELED, null, null))
        emitter.onComplete()
    }

    /**
     * FAILED is emitted without completing, so subscribers may see several FAILED results before a
     * final one.
     */
    override fun onFailed(emitter: ObservableEmitter<EncryptResult>) {
        emitter.onNext(EncryptResult(BiometricResult.FAILED, null, null))
    }

    override fun onSucceeded(emitter: ObservableEmitter<EncryptResult>, result: BiometricPrompt.AuthenticationResult) {
        try {
            // A missing Signature throws here and is caught below.
            val signature = checkNotNull(result.cryptoObject?.signature)
            emitter.onNext(
                EncryptResult(BiometricResult.AUTHENTICATED, signatures.sign(signature, toSignRequest.value), signatures.publicKeyText)
            )
            emitter.onComplete()
        } catch (error: Exception) {
            RxLogger.logError("Unable to sign given value.", error)
            // The error is wrapped by the key's cipher provider before it reaches subscribers.
            emitter.onError(signatures.wrapError(error))
        }
    }

    companion object Factory {
        fun create(
            fragment: Fragment,
            keyName: String,
            toSign: SignPrompt,
            userAuthenticationRequired: Boolean,
            userAuthenticationValidityDurationSeconds: Int,
            keyInvalidatedByBiometricEnrollment: Boolean
        ): Observable<EncryptResult> {
            // RsaSignatures is built right away. A failure such as requireContext without an
            // attached context becomes an error Observable instead of a throw from create.
            return try {
                Observable.create(
                    UserAuthSigner(
                        FragmentBiometricPrompt(fragment),
                        RsaSignatures(
                            fragment.requireContext(), keyName, userAuthenticationRequired,
                            userAuthenticationValidityDurationSeconds, keyInvalidatedByBiometricEnrollment
                        ),
                        toSign
                    )
                )
            } catch (error: Exception) {
                Observable.error(error)
            }
        }
    }
}
