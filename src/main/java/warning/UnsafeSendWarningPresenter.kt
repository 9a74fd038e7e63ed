package warning

import app.base.Presenter

/**
 * Asks before sending money to someone who is not in the contacts: pay goes on, cancel closes.
 */
class UnsafeSendWarningPresenter(view: ViewContract) : Presenter<UnsafeSendWarningPresenter.ViewContract>(view) {

    /**
     * The screen is only reachable with a formatted amount; without one it reports the error.
     */
    fun start(formattedAmount: String?) {
        if (formattedAmount == null) ui.showMissingAmountError() else ui.showAmount(formattedAmount)
    }

    fun pay() = ui.finishWithSuccess()

    fun cancel() = ui.close()

    interface ViewContract : Presenter.ViewHost {
        fun finishWithSuccess()
        fun showMissingAmountError()
        fun showAmount(formattedAmount: String)
        fun close()
    }

    companion object {
        fun create(view: ViewContract) = UnsafeSendWarningPresenter(view)
    }
}
