package app.extensions

import app.analytics.CrashReporter
import com.melletix.data.model.error.APIError
import com.melletix.data.model.error.APIErrorType
import com.melletix.data.model.generic.ErrorResponse

/**
 * True only for an APIError whose error matches at least one of the given types; an empty list of
 * types is left to hasAnyError.
 */
fun Throwable.hasAnyApiError(vararg errors: APIErrorType): Boolean {
    return this is APIError && error.hasAnyError(*errors)
}

fun Throwable.hasApiError(error: APIErrorType): Boolean {
    return this is APIError && this.error.hasError(error)
}

fun Throwable.isExpiredToken(): Boolean = hasApiError(APIErrorType.ERR_EXPIRED_TOKEN)

fun Throwable.isNetworkError(): Boolean {
    return this is APIError && error.networkError
}

/**
 * A request that ran out of time, before or after the connection was made.
 */
fun Throwable.isTimeout(): Boolean = this is java.net.SocketTimeoutException || this is java.util.concurrent.TimeoutException

fun Throwable.isWelcomeNavigation(): Boolean {
    return this is APIError && error.shouldNavigateToWelcome()
}

/**
 * An APIError passes through unreported. Any other throwable is sent to the crash reporter and
 * wrapped as ERR_INTERNAL, keeping its message.
 */
fun Throwable.toApiError(): APIError {
    if (this is APIError) {
        return this
    }
    CrashReporter.recordException(this)
    return APIError(ErrorResponse(APIErrorType.ERR_INTERNAL.name, message, 0, false))
}

fun Throwable.isBadRequestError(): Boolean = this is APIError && error.code == 400

/**
 * An error a retry can't mend: the session is gone (no, invalid or expired token).
 */
val Throwable.isFatalError: Boolean
    get() = isWelcomeNavigation() || isExpiredToken()

/**
 * An API call refused for lack of permission (HTTP 403).
 */
fun Throwable.isPermissionError(): Boolean = this is APIError && error.code == 403
