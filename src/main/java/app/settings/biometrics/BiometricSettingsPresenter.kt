/*
 * Drives the biometric settings screen. The view reports typed input, and the presenter keeps the
 * last non-blank value. On submit it asks the view to encrypt that value, and the view's
 * encryption result sets the stored fingerprint flag. Results are reported to analytics, and only
 * an authenticated result closes the screen.
 */
package app.settings.biometrics

import app.analytics.AnalyticsTracker
import app.base.Presenter
import app.biometric.EncryptResult
import app.repository.SettingsRepository as SettingsDataStore
import com.melletix.velvatro.data.BiometricResult

class BiometricSettingsPresenter constructor(
    override val ui: BiometricSettingsView,
    private val settingsDataStore: SettingsDataStore,
    private val analyticsTracker: AnalyticsTracker
) : Presenter<BiometricSettingsPresenter.BiometricSettingsView>(ui) {

    /**
     * Set only by non-blank input. A later blank input shows an error but keeps the earlier value,
     * so submit still encrypts it.
     */
    private var pendingInput: String? = null

    private fun trackBiometricsAllowed(allow: Boolean) {
        val attributes = mapOf("allowed" to allow)
        analyticsTracker.trackEventAttributes("allow_biometrics", attributes)
    }

    fun onInputChanged(input: String?) {
        if (input.isNullOrBlank()) {
            ui.showEmptyInputError()
        } else {
            pendingInput = input
        }
    }

    fun onSubmit() {
        pendingInput?.let { input ->
            ui.encrypt(input)
        }
    }

    fun onEncryptionResult(encryptionResult: EncryptResult) {
        // Failed and canceled both store false and report allowed=false, but they leave the screen
        // open; any other result changes nothing.
        when (encryptionResult.result) {
            BiometricResult.FAILED,
            BiometricResult.CANCELED -> {
                settingsDataStore.setScaFingerprintEnabled(false)
                trackBiometricsAllowed(false)
            }
            BiometricResult.AUTHENTICATED -> {
                settingsDataStore.setScaFingerprintEnabled(true)
                trackBiometricsAllowed(true)
                ui.finish()
            }
            else -> {}
        }
    }

    /**
     * Only tracks the skip and asks for confirmation; the stored flag is untouched.
     */
    fun onSkipClicked() {
        analyticsTracker.trackRaw("skip_biometrics_auth")
        ui.showSkipConfirmation()
    }

    interface BiometricSettingsView : Presenter.ViewHost {

        fun encrypt(input: String)

        fun finish()

        fun showEmptyInputError()

        fun showSkipConfirmation()
    }

    companion object Factory {
        fun create(ui: BiometricSettingsView): BiometricSettingsPresenter {
            val settingsDataStore = SettingsDataStore.create()
            val analyticsTracker = AnalyticsTracker.getInstance()
            return BiometricSettingsPresenter(ui, settingsDataStore, analyticsTracker)
        }
    }
}
