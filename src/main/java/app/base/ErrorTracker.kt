/*
 * Sends "error_displayed" analytics events with an "error_key" attribute. The key is built either
 * from an API error response or from a message resource entry name. create() wires in the shared
 * AnalyticsTracker.
 */
package app.base

import com.melletix.data.model.error.APIError
import com.melletix.data.model.generic.ErrorResponse
import app.analytics.AnalyticsTracker

class ErrorTracker(private val tracker: AnalyticsTracker) {
    private fun formatError(response: ErrorResponse): String {
        // For an error of "E1" with the message "bad", the key is "E1 - bad".
        return response.error + " - " + response.message
    }

    fun trackError(error: APIError) {
        val errorResponse = error.error
        tracker.trackEventAttributes(
            "error_displayed",
            mapOf("error_key" to formatError(errorResponse))
        )
    }

    fun trackErrorKey(errorMessageResourceEntryName: String) {
        // ErrorHandler passes the string its listener resolves from a message id.
        tracker.trackEventAttributes(
            "error_displayed",
            mapOf("error_key" to errorMessageResourceEntryName)
        )
    }

    companion object {
        fun create(): ErrorTracker = ErrorTracker(AnalyticsTracker.getInstance())
    }
}
