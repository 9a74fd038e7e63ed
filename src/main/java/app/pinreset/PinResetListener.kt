package app.pinreset

import com.melletix.data.model.pin.ResetPinRequest

/**
 * The PIN-reset host: each step reports its progress, hands the request on to the next step, asks
 * to go back, or reports the new PIN as set.
 */
interface PinResetListener {
    fun onStepChanged(step: Int)
    fun onResetRequested(requestInfo: ResetPinRequest)
    fun onFinishRequested(): Boolean
    fun onPinResetFinished()
}
