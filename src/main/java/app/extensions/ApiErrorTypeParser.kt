/*
 * Maps an error name to its APIErrorType, ignoring case; null or unknown names give UNDEFINED.
 */
package app.extensions

import com.melletix.data.model.error.APIErrorType

fun String?.parseErrorType(): APIErrorType {
    APIErrorType.values().forEach {
        if (it.name.equals(this, ignoreCase = true)) {
            return it
        }
    }
    return APIErrorType.UNDEFINED
}
