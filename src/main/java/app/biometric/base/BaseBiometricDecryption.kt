package app.biometric.base

import androidx.biometric.BiometricPrompt
import androidx.biometric.BiometricPrompt.CryptoObject
import app.biometric.PromptInfo
import com.melletix.velvatro.BiometricException
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import velvatro.FragmentBiometricPrompt

/**
 * Shows the biometric prompt for [request] with the crypto object a subclass creates, and hands
 * the prompt's outcome to the subclass. A cancel by the user counts as cancelled; any other prompt
 * error reaches the emitter as a [BiometricException].
 */
abstract class BaseBiometricDecryption<T : Any> internal constructor(
    private val biometricApiWrapper: FragmentBiometricPrompt,
    private val request: PromptInfo
) : ObservableOnSubscribe<T> {

    abstract fun createCryptoObject(emitter: ObservableEmitter<T>): CryptoObject?

    abstract fun onCancelled(emitter: ObservableEmitter<T>)

    abstract fun onFailed(emitter: ObservableEmitter<T>)

    abstract fun onSucceeded(emitter: ObservableEmitter<T>, result: BiometricPrompt.AuthenticationResult)

    override fun subscribe(emitter: ObservableEmitter<T>) {
        val cryptoObject = createCryptoObject(emitter) ?: return
        biometricApiWrapper.authenticate(request, cryptoObject, object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                onSucceeded(emitter, result)
            }

            override fun onAuthenticationFailed() {
                onFailed(emitter)
            }

            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                when (errorCode) {
                    BiometricPrompt.ERROR_USER_CANCELED,
                    BiometricPrompt.ERROR_NEGATIVE_BUTTON,
                    BiometricPrompt.ERROR_CANCELED -> onCancelled(emitter)
                    else -> emitter.onError(BiometricException(errString.toString()))
                }
            }
        })
    }
}
