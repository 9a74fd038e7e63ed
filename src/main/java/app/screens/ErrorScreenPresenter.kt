/*
 * Shows or hides an error screen from an ErrorScreenConfig and remembers the errorCode of the last
 * config it applied. applyErrorConfig should run before retry so that the code handed back to the
 * view means something. retry passes that stored code to the view.
 */
package app.screens

import app.base.GenericErrorListener
import app.base.Presenter

class ErrorScreenPresenter(ui: ErrorScreenPresenter.ErrorScreenView) :
    Presenter<ErrorScreenPresenter.ErrorScreenView>(ui) {
    /* ********************************************
     *                INITIALIZATION
     * ******************************************* */

    // -2 until an error config has been applied
    private var selectedErrorCode = -2

    /* ********************************************
     *                   UI LOGIC
     * ******************************************* */

    fun applyErrorConfig(errorConfig: ErrorScreenConfig?) {
        // A null config only hides the error, and selectedErrorCode keeps whatever value was last
        // applied.
        if (errorConfig == null) {
            ui.hideError()
        } else {
            selectedErrorCode = errorConfig.errorCode
            ui.showErrorConfig(errorConfig)
        }
    }

    fun retry() {
        // Passes -2 if no config was ever applied, otherwise the last applied code, such as -1
        // after genericError().
        ui.retryWithCode(selectedErrorCode)
    }

    /* ********************************************
     *                  CLASS DEFINITION
     * ******************************************* */

    interface ErrorScreenView : GenericErrorListener {

        fun retryWithCode(errorCode: Int)

        fun showErrorConfig(errorConfig: ErrorScreenConfig)

        fun hideError()
    }

    companion object {

        fun create(ui: ErrorScreenView) = ErrorScreenPresenter(ui)
    }
}
