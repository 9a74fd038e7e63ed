/*
 * Turns the callbacks of FragmentBiometricPrompt into an Observable. Because Observable.create
 * runs its block per subscriber, each subscription shows the prompt again. A subscriber sees any
 * number of FAILED values, then one AUTHENTICATED or CANCELED value followed by completion, or
 * else an error.
 */
package auth

import androidx.biometric.BiometricPrompt
import androidx.fragment.app.Fragment
import app.biometric.AuthResult
import app.biometric.PromptInfo
import com.melletix.velvatro.BiometricException
import com.melletix.velvatro.data.BiometricResult
import velvatro.FragmentBiometricPrompt
import io.reactivex.Observable

/**
 * Shows the biometric prompt of a fragment with no key behind it and answers whether the user
 * passed it: AUTHENTICATED, FAILED for each rejected try, CANCELED when the user leaves it.
 */
object AuthenticateFragment {

    fun authenticate(fragment: Fragment, request: PromptInfo): Observable<AuthResult> = Observable.create { emitter ->
        FragmentBiometricPrompt(fragment).authenticate(request, null, object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                emitter.onNext(AuthResult(BiometricResult.AUTHENTICATED, null))
                emitter.onComplete()
            }

            // A rejected try does not end the stream, so the prompt can take another try.
            override fun onAuthenticationFailed() {
                emitter.onNext(AuthResult(BiometricResult.FAILED, null))
            }

            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                when (errorCode) {
                    // These three codes count as the user leaving and give a CANCELED value. Any
                    // other code, lockout included, ends the stream with a BiometricException
                    // carrying the system's message.
                    BiometricPrompt.ERROR_USER_CANCELED,
                    BiometricPrompt.ERROR_NEGATIVE_BUTTON,
                    BiometricPrompt.ERROR_CANCELED -> {
                        emitter.onNext(AuthResult(BiometricResult.CANCELED, null))
                        emitter.onComplete()
                    }
                    else -> emitter.onError(BiometricException(errString.toString()))
                }
            }
        })
    }
}
