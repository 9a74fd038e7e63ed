/*
 * Extracts the ErrorResponse carried by an APIError; any other Throwable yields null.
 */
package app.extensions

import com.melletix.data.model.error.APIError
import com.melletix.data.model.generic.ErrorResponse

fun Throwable.toErrorResponse(): ErrorResponse? {
    return when (this) {
        is APIError -> this.error
        else -> null
    }
}
