/*
 * Wraps Firebase Crashlytics. init stores the instance and tags it with the cached account id; it
 * must run before any other call because reporter is lateinit. recordException sends API errors
 * that name an endpoint or code through stack-trace decoration and filtering. It turns other API
 * errors that carry a message into a message incident and passes all other throwables straight to
 * Crashlytics.
 */
package app.analytics

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.melletix.data.model.error.APIError
import com.melletix.tracking.InternalIncident
import app.user.AuthManager

object CrashReporter {
    lateinit var reporter: FirebaseCrashlytics

    fun init() {
        reporter = FirebaseCrashlytics.getInstance()
        reporter.setUserId(AuthManager.getCachedAccountId())
        reporter.setCustomKey("phone", AuthManager.getCachedAccountId())
    }

    // Prepends a frame naming the endpoint and error code of the failed call.
    private fun decorateStackTrace(apiError: APIError) {
        val stackTraceElements = apiError.stackTrace.toMutableList()
        // Keeps the path after v17 and before any query string, with slashes turned into dots. For
        // example, /api/v17/users/list?x=1 becomes .users.list. Without v17 the whole path is
        // kept, and if this throws, the raw endpoint is used.
        val endpointName =
            runCatching {
                apiError.error.endpoint
                    .substringAfter("v17")
                    .substringBefore("?")
                    .replace("/", ".")
            }
                .getOrElse { apiError.error.endpoint }

        val newElement =
            StackTraceElement(
                apiError.javaClass.name,
                apiError.error?.message.orEmpty(),
                "Endpoint: $endpointName Code: ${apiError.error.code}",
                apiError.error.code
            )

        // The new frame goes at index 0 so that the report's top frame shows the endpoint and the
        // code.
        stackTraceElements.add(0, newElement)
        apiError.stackTrace = stackTraceElements.toTypedArray()
    }

    private fun createIncident(message: String) = filterStackTrace(InternalIncident(message))

    private fun isReportableApiError(apiError: APIError): Boolean {
        // && binds tighter than ||. The error is reportable when the endpoint is set and is not
        // ENDPOINT_NOT_DEFINED, or when the code is not -1. For example, an empty endpoint with
        // code 500 is reportable.
        return apiError.error.endpoint.isNotEmpty()
            && apiError.error.endpoint != "ENDPOINT_NOT_DEFINED"
            || apiError.error.code != -1
    }

    // Removes this reporter's own frames from the stack trace.
    private fun filterStackTrace(throwable: Throwable): Throwable {
        val className = CrashReporter::class.java.name
        // Removes frames whose class is exactly CrashReporter, so an incident created here starts
        // at its caller.
        val stackFiltered = throwable.stackTrace.toMutableList().apply { removeAll { it.className == className } }
        throwable.stackTrace = stackFiltered.toTypedArray()
        return throwable
    }

    fun logMessage(message: String) {
        val incident = createIncident(message)
        reporter.log(message)
        reporter.recordException(incident)
    }

    fun recordException(throwable: Throwable){
        when (throwable) {
            is APIError -> throwable.let {
                val message = it.error.message
                if (isReportableApiError(it)) {
                    decorateStackTrace(it)
                    filterStackTrace(throwable)
                    reporter.log(it.error.toString())
                    reporter.recordException(throwable)
                } else {
                    // An unreportable error with a message is recorded as a new incident carrying
                    // that message, not as the original exception.
                    if (!message.isNullOrEmpty()) {
                        logMessage(message)
                    } else {
                        reporter.recordException(throwable)
                    }
                }
            }
            else -> {
                reporter.recordException(throwable)
            }
        }
    }

    fun flush() {
        reporter.sendUnsentReports()
    }
}
