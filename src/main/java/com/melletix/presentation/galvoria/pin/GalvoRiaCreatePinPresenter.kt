/*
 * Runs a two-step PIN entry: the first entry is stored and the second must match it. A match
 * either returns the PIN to the view or, when not external, saves it through the repository for
 * the current record's id. A mismatch shows an error and returns to the first step. startWithMode
 * must run before any step change, because refreshView reads the lateinit mode.
 */
package com.melletix.presentation.galvoria.pin

import app.analytics.AnalyticsTracker
import app.base.BasePresenter
import app.extensions.subscribeNewThreadObserveMain
import app.extensions.subscribeWithCompletionAction
import app.verse.card.GalvoRiaRepository
import app.rx.addTo

class GalvoRiaCreatePinPresenter(ui: PinView, private val dataStore: GalvoRiaRepository, private val analyticsTracker: AnalyticsTracker) : BasePresenter<GalvoRiaCreatePinPresenter.PinView>(ui) {

    companion object {
        fun create(ui: PinView): GalvoRiaCreatePinPresenter {
            return GalvoRiaCreatePinPresenter(ui, GalvoRiaRepository.create(), AnalyticsTracker.getInstance())
        }

        enum class Step {
            NEW, REPEAT
        }
    }

    private var step: Step = Step.NEW
    /**
     * Holds the first entry until the repeat is checked; it is overwritten by the next first
     * entry.
     */
    private var firstPin: String? = null
    lateinit var mode: GalvoRiaPinMode
    private var external: Boolean = false

    interface PinView : BasePresenter.BaseView {
        fun showWrongPin()
        fun showStep(step: Step, mode: GalvoRiaPinMode)
        fun finishWithPin(newPin: String)
        fun clearPinInput()
        fun onPinError(throwable: Throwable)
        fun finishWithResult()
        fun showPinFields()
        fun hidePinFields()
    }

    private fun savePin(pin: String) {
        // Takes the record from observeGalvoRia and sets the PIN for its id. The fields are hidden
        // while subscribing. Success finishes with the result code, and an error goes to
        // onPinError, which also resets the step.
        dataStore.observeGalvoRia()
                .flatMapCompletable {
                    dataStore.setGalvoriaPin(it.id, pin)
                }
                .subscribeNewThreadObserveMain()
                .doOnSubscribe { ui.hidePinFields() }
                .subscribeWithCompletionAction { ui.showPinFields() }
                .subscribe(
                        { ui.finishWithResult() },
                        { ui.onPinError(it) }
                )
                .addTo(disposables)
    }

    private fun setStep(newStep: Step) {
        this.step = newStep
        refreshView()
    }

    private fun onFirstPinEntered(pin: String) {
        analyticsTracker.trackEvent("galvoria_pin_set_success")

        this.firstPin = pin
        setStep(Step.REPEAT)
    }

    private fun refreshView() {
        ui.showStep(step, mode)
        // Clearing here gives each step an empty field, so the four-digit filter can fire again.
        ui.clearPinInput()
    }

    private fun verifyRepeatedPin(pin: String) {
        // For example, if the first entry was "1234" and the repeat is "1243", the error is shown
        // and the screen returns to NEW.
        if (pin != firstPin) {
            analyticsTracker.trackEvent("galvoria_pin_repeat_error")

            ui.showWrongPin()
            resetStep()
        } else {
            analyticsTracker.trackEvent("galvoria_pin_repeat_success")

            if (external) {
                ui.finishWithPin(pin)
            } else {
                savePin(pin)
            }
        }
    }

    fun onPinEntered(inputPin: String) {
        when (step) {
            Step.NEW -> onFirstPinEntered(inputPin)
            Step.REPEAT -> verifyRepeatedPin(inputPin)
        }
    }

    fun startWithMode(mode: GalvoRiaPinMode) {
        this.mode = mode
        // Shows the current step without clearing the input.
        ui.showStep(step, mode)
    }

    fun resetStep() {
        setStep(Step.NEW)
    }

    fun setExternal(external: Boolean) {
        this.external = external
    }
}
