/*
 * Forwards any Throwable to the view's generic error handler.
 */
package com.melletix.presentation.galvoria.detail.redesign

internal class GenericErrorHandlerRef(
    private val v: NewGalvoRiaSettingsPresenter.NewGalvoRiaSettingsView,
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        v.manageGenericError(e)
    }
}
