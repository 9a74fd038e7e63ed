/*
 * Drives a PIN confirmation dialog by handling keypad input, choosing between fingerprint and PIN
 * entry, and running the caller's confirmation action. `start` must run first: it stores the
 * `onValidPin` callback that both the PIN path and the fingerprint path invoke. The results of
 * that callback go to the view through `showResult`. Any failure goes through `handleError`, which
 * chooses between a plain message and a full API error display.
 */
package app.pin

import app.base.Presenter
import app.biometric.DecryptMapResult
import app.biometric.DecryptResult
import app.extensions.parseErrorType
import app.extensions.subscribeOnIoObserveMain
import app.rx.addTo
import com.melletix.data.model.error.APIError
import com.melletix.data.model.error.APIErrorType
import com.melletix.data.model.generic.ErrorResponse
import com.melletix.presentation.pin.dialog.PinConfirmType
import com.melletix.velvatro.BiometricException
import com.melletix.velvatro.data.BiometricResult
import com.melletix.utils.CurrencyFormatter
import io.reactivex.Flowable
import app.settings.SettingsRepository

class PinConfirmPresenter(ui: PinConfirmView, private val settingsProvider: SettingsRepository) : Presenter<PinConfirmPresenter.PinConfirmView>(ui) {

    private var confirmType: PinConfirmType? = null
    private var asset: String = ""
    private var amount: Long = 0
    /**
     * Assigned only in `start`, so calling `confirmPin` or starting fingerprint confirmation
     * before `start` throws for an uninitialized lateinit property.
     */
    lateinit var onValidPin: (Pair<Int, String>) -> Flowable<*>

    interface PinConfirmView : Presenter.ViewHost {
        fun showApiError(error: ErrorResponse?)
        fun showCreatePasscode()
        fun showAuthResult(it: Any?)
        fun showTitle(confirmType: PinConfirmType, amount: String)
        fun showBiometricFailure()
        fun showFingerprintPrompt()
        fun onCancelled()
        fun onConfirmed()
        fun setPin(pin: String)
        fun showPinInput(confirmType: PinConfirmType)
        fun clearPin()
        fun showErrorMessage(message: String?)
    }

    private fun showResult(it: Any?) {
        ui.showAuthResult(it)
    }

    private fun startFingerprintConfirmation() {
        // Only `DecryptMapResult` items pass the filter, and `forwardIfAuthenticated` then drops
        // any result that is not `AUTHENTICATED`, so nothing reaches the view for those.
        val action = onValidPin.invoke(Pair(1, "0000"))
                .filter({ it is DecryptMapResult })
                .map({ it as DecryptMapResult })
                .subscribeOnIoObserveMain()
        action.subscribe({ forwardIfAuthenticated(it) }, { handleError(it) })
                .addTo(disposables)
    }

    private fun forwardIfAuthenticated(decryptResult: DecryptMapResult) {
        if (decryptResult.result == BiometricResult.AUTHENTICATED)
            showResult(decryptResult)
    }

    // Key 10 clears the pin, key 11 removes its last digit, any other key is appended.
    fun onKeypadInput(input: Int?, currentString: String) {
        when (input) {
            10 -> {
                ui.clearPin()
            }
            11 -> {
                // Backspace on an empty pin clears it rather than calling `substring`; for "123"
                // the result is "12".
                if(currentString.isEmpty())
                    ui.clearPin()
                else
                    ui.setPin(
                            currentString.substring(
                                    0,
                                    Math.max(
                                            0,
                                            currentString.length - 1
                                    )
                            )
                    )
            }
            else -> {
                ui.setPin(currentString + input)
            }
        }
    }

    fun handleError(throwable: Throwable) {
        when (throwable) {
            is BiometricException -> {
                ui.showErrorMessage(throwable.message)
            }
            is APIError -> {
                val error = throwable.error
                // When the response or its error code is null, `errorType` is null and the `else`
                // branch passes the possibly null response to `showApiError`.
                val errorType = error?.error?.let {
                    it.parseErrorType()
                }
                when (errorType) {
                    // PIN-related errors and internal errors show only their message text; every
                    // other API error type gets the full error display.
                    APIErrorType.ERR_USER_PIN_WRONG,
                    APIErrorType.ERR_USER_PIN_REMAINING_ATTEMPS,
                    APIErrorType.ERR_USER_PIN_REQUIRED,
                    APIErrorType.ERR_USER_PIN_BLOCKED,
                    APIErrorType.ERR_INTERNAL -> {
                        ui.showErrorMessage(error?.message)
                    }
                    else -> ui.showApiError(error)
                }
            }
            else -> {
                ui.showErrorMessage(throwable.message)
            }
        }
    }

    fun confirmPin(pin: String, authType: Int) {
        // `onConfirmed` fires when subscription starts, and `doFinally` calls `onCancelled` after
        // completion, error or disposal alike, so `onCancelled` follows every confirmation
        // attempt. Each emitted item is passed to `showResult`.
        onValidPin.invoke(Pair(authType, pin))
                .subscribeOnIoObserveMain()
                .doOnSubscribe { ui.onConfirmed() }
                .doFinally { ui.onCancelled() }
                .subscribe({ showResult(it) }, { handleError(it) })
                .addTo(disposables)
    }

    fun start(onValidPin: (Pair<Int, String>) -> Flowable<*>, pinConfirmationType: PinConfirmType, amount: Long, asset: String) {
        this.onValidPin = onValidPin
        confirmType = pinConfirmationType
        this.amount = amount
        this.asset = asset
        // The amount is passed with its asset to be formatted in minor units for the title.
        val formattedAmount = CurrencyFormatter.formatCurrencyMinor(amount, asset)
        ui.showTitle(pinConfirmationType, formattedAmount)
        // `CREATE_PASSCODE` also falls through to the `when` below, so it gets the fingerprint
        // prompt or the PIN input as well.
        if (pinConfirmationType == PinConfirmType.CREATE_PASSCODE) {
            ui.showCreatePasscode()
        }

        when (pinConfirmationType) {
            // Only this type starts the fingerprint flow at once; for every other type, a complete
            // profile offers the fingerprint prompt and otherwise the PIN input is shown.
            PinConfirmType.CARD_INFO_FINGERPRINT -> {
                startFingerprintConfirmation()
            }
            else ->
                if (settingsProvider.isProfileComplete()) {
                    ui.showFingerprintPrompt()
                } else {
                    ui.showPinInput(pinConfirmationType)
                }
        }
    }

    fun onBiometricResult(result: DecryptResult) {
        when (result.result) {
            BiometricResult.AUTHENTICATED -> {
                // A successful biometric decryption reuses the PIN path, sending the decrypted
                // text with auth type 1.
                confirmPin(result.getDecryptedText(), 1)
            }
            // Any other biometric result that is neither success, failure nor cancel is ignored.
            BiometricResult.FAILED, BiometricResult.CANCELED -> {
                ui.showBiometricFailure()
                ui.onCancelled()
            }
            else -> {
            }
        }
    }

    companion object Factory {
        fun create(ui: PinConfirmView): PinConfirmPresenter {
            // Builds the presenter with a settings repository from `SettingsRepository.create()`.
            return PinConfirmPresenter(ui, SettingsRepository.create())
        }
    }

}
