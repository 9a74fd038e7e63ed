package app.pinreset

import app.base.Presenter
import com.melletix.data.model.pin.ResetPinRequest
import com.melletix.presentation.pin.reset.ResetPinStep

/**
 * Walks the PIN reset through its steps in order: INITIAL (start), SMS (code), ENTER_PIN (new PIN),
 * FINISH. Each step after the first gets the request the step before filled in.
 */
class ResetPinPresenter(ui: ResetPinView) : Presenter<ResetPinPresenter.ResetPinView>(ui) {

    private var step = ResetPinStep.INITIAL

    fun startFlow() {
        step = ResetPinStep.INITIAL
        ui.showStepWithRequest(step, ResetPinRequest())
    }

    /**
     * Moves on to the next step with the request; after FINISH there is none, so nothing happens.
     */
    fun advanceStep(request: ResetPinRequest) {
        val next = ResetPinStep.values().getOrNull(step.ordinal + 1) ?: return
        step = next
        ui.showStepWithRequest(next, request)
    }

    /**
     * Back from the first or the last step closes the reset; from any other it returns to the
     * step before.
     */
    fun previousStep() {
        if (step == ResetPinStep.INITIAL || step == ResetPinStep.FINISH) {
            ui.finish()
            return
        }
        step = ResetPinStep.values()[step.ordinal - 1]
        ui.clearStepState()
        ui.showStep(step)
    }

    interface ResetPinView : Presenter.ViewHost {
        fun showStep(actualStep: ResetPinStep)
        fun showStepWithRequest(actualStep: ResetPinStep, requestInfo: ResetPinRequest)
        fun clearStepState()
        fun finish()
    }

    companion object {
        fun create(ui: ResetPinView): ResetPinPresenter = ResetPinPresenter(ui)
    }
}
