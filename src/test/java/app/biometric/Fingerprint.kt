package app.biometric

import androidx.biometric.BiometricPrompt
import androidx.biometric.BiometricViewModel
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import org.robolectric.shadows.ShadowLooper

/**
 * Test helper: the user touches the sensor on the prompt the app shows. androidx's prompt reports
 * success through its own channel (the activity's BiometricViewModel, which its BiometricFragment
 * observes) with the crypto object the app handed it; Robolectric's framework prompt would hand back
 * none. The view model's members are package-private, so they are reached by name.
 */
object Fingerprint {

    fun touch(activity: FragmentActivity) {
        ShadowLooper.idleMainLooper()
        val model = ViewModelProvider(activity)[BiometricViewModel::class.java]
        val crypto = checkNotNull(member(model, "getCryptoObject").invoke(model)) { "no prompt shown" }
        val result = BiometricPrompt.AuthenticationResult::class.java
            .getDeclaredConstructor(BiometricPrompt.CryptoObject::class.java, Int::class.javaPrimitiveType)
            .apply { isAccessible = true }
            .newInstance(crypto, BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC)
        member(model, "setAuthenticationResult", BiometricPrompt.AuthenticationResult::class.java).invoke(model, result)
        ShadowLooper.idleMainLooper()
    }

    private fun member(model: BiometricViewModel, name: String, vararg types: Class<*>) =
        BiometricViewModel::class.java.getDeclaredMethod(name, *types).apply { isAccessible = true }
}
