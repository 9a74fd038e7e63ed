/*
 * Turns a Throwable into one UI reaction through ErrorListener. Every error is first logged and
 * recorded. An APIError is tracked and then mapped to exactly one listener callback, chosen by the
 * first condition that matches. Any other throwable tracks the resolved message key and shows a
 * snackbar with the given message id, which may be null.
 */
package app.base

import androidx.annotation.StringRes
import com.melletix.R
import com.melletix.data.model.error.APIError
import com.melletix.data.model.error.APIErrorType
import com.melletix.data.utils.BuildConfigHelper
import com.melletix.utils.Logger
import app.analytics.CrashReporter
import app.preferences.AppPreferences

class ErrorHandler(
    private val listener: ErrorListener,
    private val appPrefs: AppPreferences = AppPreferences.getInstance(),
    private val errorTrackingManager: ErrorTracker = ErrorTracker.create()
) {

    interface ErrorListener {
        fun onAppUnavailable()
        fun onTokenExpired()
        fun onUserBlocked(message: String?)
        fun onUpdateNeeded()
        fun onUpdateRecommended()
        fun navigateToWelcome()
        fun showErrorText(text: String?, indefinite: Boolean)
        fun showErrorSnackbar(@StringRes messageId: Int? = null, indefinite: Boolean = false)
        fun resolveMessage(messageId: Int?): String?
    }

    private fun showNoConnectionError() {
        val baseUrl = appPrefs.getCustomBaseUrl()
        // A custom backend other than beta sends the user back to the welcome screen
        if (BuildConfigHelper.isCustomOrDebugFlavor() && baseUrl.isNotEmpty() && !baseUrl.contains("betaverse")) {
            listener.navigateToWelcome()
        } else {
            listener.showErrorSnackbar(R.string.error_no_connection, false)
        }
    }

    private fun logError(e: Throwable?) {
        // Falls back to the stack trace when there is no message, and to the text "null" when e
        // itself is null.
        val msg  = e?.message ?: e?.stackTraceToString().toString()
        Logger.w("************ ERROR", msg)
        e?.let { CrashReporter.recordException(it) }

    }

    private fun handleApiError(e: APIError, indefinite: Boolean) {
        // When e.error is null, no callback runs and the user sees nothing.
        e.error?.let { error ->
            when {
                error.isAppUnavailable() -> listener.onAppUnavailable()
                error.networkError -> showNoConnectionError()
                error.shouldNavigateToWelcome() -> listener.navigateToWelcome()
                error.hasError(APIErrorType.ERR_USER_BLOCKED) -> listener.onUserBlocked(error.message)
                error.hasError(APIErrorType.ERR_UPDATE_NEEDED) -> listener.onUpdateNeeded()
                error.hasError(APIErrorType.ERR_UPDATE_RECOMMENDED) -> listener.onUpdateRecommended()
                error.isGenericError() -> listener.showErrorSnackbar(null, indefinite)
                error.hasError(APIErrorType.ERR_EXPIRED_TOKEN) -> listener.onTokenExpired()
                else -> listener.showErrorText(error.message, indefinite)
            }
        }
    }

    private fun showErrorMessage(@StringRes messageId: Int?, indefinite: Boolean) {
        listener.showErrorSnackbar(messageId, indefinite)
    }

    private fun trackErrorMessage(@StringRes messageId: Int?) {
        // Nothing is tracked when the listener resolves the id to null, for example when messageId
        // is null.
        listener.resolveMessage(messageId)?.let {
            errorTrackingManager.trackErrorKey(it)
        }
    }

    fun handleError(throwable: Throwable, @StringRes messageId: Int?, indefinite: Boolean) {
        logError(throwable)

        when (throwable) {
            is APIError -> {
                // On the API path, messageId is ignored both for tracking and for display.
                errorTrackingManager.trackError(throwable)
                handleApiError(throwable, indefinite)
            }
            else -> {
                trackErrorMessage(messageId)
                showErrorMessage(messageId, indefinite)
            }
        }
    }
}
