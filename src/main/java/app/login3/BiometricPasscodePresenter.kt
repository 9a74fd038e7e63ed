/*
 * Runs a screen where the user proves their passcode, either by typing it or by letting a
 * biometric prompt decrypt a stored one, and then enrolls a challenge with it. setChallenge starts
 * the flow and must come first, because the challenge it stores is sent at enrollment; it then
 * picks the biometric path or the passcode fallback. Both paths meet in validatePasscode, which
 * checks the passcode, saves the returned salt as the device token and then calls
 * submitPasscodeVerification. Each subscription is added to the inherited disposables.
 */
package app.login3

import android.security.keystore.KeyPermanentlyInvalidatedException
import app.base.BasePresenter
import app.base.GenericErrorListener
import app.biometric.DecryptResult
import app.extensions.asObservable
import app.extensions.subscribeNewThreadObserveMain
import app.extensions.toObservable
import app.repository.SettingsRepository
import app.rx.addTo
import app.user.AuthManager
import com.melletix.velvatro.data.BiometricResult
import com.melletix.utils.BiometricEncryptor

class BiometricPasscodePresenter(
    ui: View2,
    private val biometricManager: BiometricEncryptor,
    private val settingsStore: SettingsRepository,
    private val userStore: AuthManager
) : BasePresenter<BiometricPasscodePresenter.View2>(ui) {

    private val screen: View2 = ui

    /**
     * Empty until setChallenge runs; enrollment sends whatever value is held at that moment.
     */
    private var challenge: String = ""

    override val ui: View2
        get() = screen

    companion object Factory {
        /**
         * Builds the presenter with settings and auth collaborators taken from their own create
         * methods.
         */
        fun create(
            ui: View2,
            biometricOperationsManager: BiometricEncryptor
        ): BiometricPasscodePresenter {
            return BiometricPasscodePresenter(
                ui = ui,
                biometricManager = biometricOperationsManager,
                settingsStore = SettingsRepository.create(),
                userStore = AuthManager.create()
            )
        }
    }

    private fun submitPasscodeVerification(passcode: String) {
        toObservable(
            biometricManager.enrollChallenge(
                AuthManager.getCachedAccountId(),
                challenge,
                passcode,
                userStore.getAccessToken(),
                false,
            ),
        ).subscribe(
            {
                // A missing encrypteds value is passed on as an empty string.
                ui.showPasscodeSalt(it.encrypteds ?: "")
            },
            {
                ui.showFatalError(it)
            },
        ).addTo(disposables)
    }

    private fun validatePasscode(passcode: String) {
        userStore
            .validatePasscode(passcode)
            .map {
                // Stores the salt before the success handler starts enrollment, so enrollment runs
                // only after the device token is set.
                AuthManager.setDeviceToken(it.salt)
            }
            .subscribeNewThreadObserveMain()
            .doOnSubscribe {
                ui.showLoading()
            }
            .doOnError {
                ui.hideLoading()
            }
            .subscribe(
                {
                    submitPasscodeVerification(passcode)
                },
                { e ->
                    ui.showFatalError(e)
                    ui.showPasscodeError()
                },
            ).addTo(disposables)
    }

    private fun requestBiometricAuth() {
        biometricManager
            .encryptPasscode()
            .asObservable()
            .subscribe(
                {
                    handleBiometricOutcome(it)
                },
                {
                    // A permanently invalidated key turns biometrics off. Attempts are reset to
                    // zero and the fingerprint setting is cleared, so later setChallenge calls go
                    // straight to the fallback.
                    if (it is KeyPermanentlyInvalidatedException) {
                        ui.showBiometricFallback()
                        userStore.setPasscodeAttempts(0)
                        settingsStore.setScaFingerprintEnabled(false)
                    } else {
                        ui.showFatalError(it)
                    }
                },
            ).addTo(disposables)
    }

    private fun handleBiometricOutcome(outcome: DecryptResult) {
        // Only an authenticated result yields a passcode; any other result is ignored and leaves
        // the screen as it is.
        when (outcome.result) {
            BiometricResult.AUTHENTICATED -> {
                val passcode = outcome.getDecryptedText()
                validatePasscode(passcode)
            }

            else -> {
            }
        }
    }

    /**
     * A typed passcode skips the biometric step and joins the same validation path.
     */
    fun onPasscodeEntered(passcode: String) {
        validatePasscode(passcode)
    }

    fun setChallenge(challenge: String) {
        this.challenge = challenge
        // The biometric prompt is only offered when the hardware is available and fingerprint is
        // set; otherwise the passcode fallback is shown.
        if (biometricManager.isBiometricAvailable() && settingsStore.isScaFingerprintEnabled()) {
            requestBiometricAuth()
        } else {
            ui.showBiometricFallback()
        }
    }

    interface View2 : GenericErrorListener {
        fun showPasscodeEntry()
        fun showPasscodeSalt(str: String)
        fun hideLoading()
        fun showLoading()
        fun showBiometricFallback()
        fun showPasscodeError()
    }

    fun onPasscodeCancelled() {
        ui.showPasscodeEntry()
    }

    fun onBiometricRetry() {
        requestBiometricAuth()
    }
}
