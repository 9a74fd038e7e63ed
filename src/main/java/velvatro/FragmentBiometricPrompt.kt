/*
 * Shows the androidx biometric prompt for a fragment, optionally bound to a crypto object, and
 * reports whether weak biometrics can be used on the device.
 */
package velvatro

import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.Fragment
import app.biometric.PromptInfo

internal class FragmentBiometricPrompt(private val fragment: Fragment) {
    /**
     * Stays null when the fragment had no context at construction, which makes canAuthenticate
     * return false.
     */
    private var biometricManager: BiometricManager? = null

    init {
        fragment.context?.let { biometricManager = BiometricManager.from(it) }
    }

    internal fun authenticate(
        request: PromptInfo,
        cryptoObject: BiometricPrompt.CryptoObject?,
        callback: BiometricPrompt.AuthenticationCallback
    ) {
        val promptInfo = BiometricPrompt.PromptInfo.Builder().apply {
            setTitle(request.title)
            setSubtitle(request.subtitle)
            setDescription(request.description)
            setNegativeButtonText(request.cancelButton)
        }.build()

        // Callbacks are posted to the main thread through MainThreadExecutor.
        val biometricPrompt = BiometricPrompt(fragment, MainThreadExecutor(), callback)

        // With a crypto object, authentication is bound to it, so the result passed to the
        // callback carries that object.
        if (cryptoObject != null) {
            biometricPrompt.authenticate(promptInfo, cryptoObject)
        } else {
            biometricPrompt.authenticate(promptInfo)
        }
    }

    fun canAuthenticate(): Boolean {
        // 255 asks for weak biometric authenticators, 0 means authentication is possible
        return biometricManager?.canAuthenticate(255) == 0
    }

    fun cannotAuthenticate(): Boolean = !canAuthenticate()
}
