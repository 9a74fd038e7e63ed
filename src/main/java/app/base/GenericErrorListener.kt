/*
 * Contract for hosts that report errors and messages. The defaults let callers pass only the
 * throwable.
 */
package app.base

import androidx.annotation.StringRes

interface GenericErrorListener : Presenter.ViewHost {

    fun showFatalError(t: Throwable?)
    fun manageGenericError(t: Throwable, @StringRes messageId: Int? = null, indefinite: Boolean = false)
    fun showMessage(message: String)

}
