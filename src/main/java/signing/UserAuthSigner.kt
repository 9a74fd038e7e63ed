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
import io.reactivex.Observable as o_2
import io.reactivex.ObservableEmitter as p_2

/**
 * Signs [SignPrompt.value] with the private RSA key of the alias once the user passes the
 * biometric prompt. The result holds the signature and the public key the server checks it with.
 */
class UserAuthSigner private constructor(
    biometricApiWrapper: FragmentBiometricPrompt,
    private val signatures: RsaSignatures,
    private val toSignRequest: SignPrompt
) : BaseBiometricDecryption<EncryptResult>(biometricApiWrapper, toSignRequest) {

    override fun createCryptoObject(emitter: p_2<EncryptResult>): CryptoObject? {
        return try {
            CryptoObject(signatures.newSignature())
        } catch (error: Exception) {
            emitter.onError(signatures.wrapError(error))
            null
        }
    }

    override fun onCancelled(emitter: p_2<EncryptResult>) {
        emitter.onNext(EncryptResult(BiometricResult.CANCELED, null, null))
        emitter.onComplete()
    }

    override fun onFailed(emitter: p_2<EncryptResult>) {
        emitter.onNext(EncryptResult(BiometricResult.FAILED, null, null))
    }

    override fun onSucceeded(emitter: p_2<EncryptResult>, result: BiometricPrompt.AuthenticationResult) {
        try {
            val signature = checkNotNull(result.cryptoObject?.signature)
            emitter.onNext(
                EncryptResult(BiometricResult.AUTHENTICATED, signatures.sign(signature, toSignRequest.value), signatures.publicKeyText)
            )
            emitter.onComplete()
        } catch (error: Exception) {
            RxLogger.logError("Unable to sign given value.", error)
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
        ): o_2<EncryptResult> {
            return try {
                o_2.create(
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
                o_2.error(error)
            }
        }
    }
}
