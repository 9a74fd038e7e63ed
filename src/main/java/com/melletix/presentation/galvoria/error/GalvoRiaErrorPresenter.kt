/*
 * Maps an error code string to a single view call and forwards the close and contact actions to
 * the view. The code is compared against ErrorCodes names, so only exact names select a screen.
 */
package com.melletix.presentation.galvoria.error

import app.base.BasePresenter

class GalvoRiaErrorPresenter(ui: GalvoRiaErrorPresenter.View) : BasePresenter<GalvoRiaErrorPresenter.View>(ui) {
    lateinit var errorCode: String

    interface View : BasePresenter.BaseView {
        fun showCountryNotSupported()

        fun showMissingErrorCode()

        fun openSupport()

        fun close()

        fun showTxConfirmationError()
    }

    fun handleErrorCode(errorCode: String?) {
        // On null, errorCode stays uninitialised, and reading it would throw
        // UninitializedPropertyAccessException.
        if (errorCode == null) {
            ui.showMissingErrorCode()
        } else {
            this.errorCode = errorCode
            // For example, "TX_CONFIRMATION_FAILED" selects showTxConfirmationError. Any other
            // string is stored but matches no branch, so nothing is shown.
            when (errorCode) {
                ErrorCodes.COUNTRY_NOT_SUPPORTED.name -> ui.showCountryNotSupported()
                ErrorCodes.TX_CONFIRMATION_FAILED.name -> ui.showTxConfirmationError()
            }
        }
    }

    fun closeScreen() {
        ui.close()
    }

    enum class ErrorCodes {
        COUNTRY_NOT_SUPPORTED,
        TX_CONFIRMATION_FAILED
    }

    companion object {
        fun create(view: View): GalvoRiaErrorPresenter {
            return GalvoRiaErrorPresenter(view)
        }
    }

    fun contactSupport() {
        ui.openSupport()
    }
}
