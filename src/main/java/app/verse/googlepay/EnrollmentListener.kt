/*
 * Callbacks for enrollment errors sorted by status code, each given the code or the whole
 * exception.
 */
package app.verse.googlepay

import com.google.android.gms.common.api.ApiException

interface EnrollmentListener {
    fun onUserNotSignedIn(code: Int)
    fun onWalletNotSetUp(code: Int)
    fun onAccountNotLinked(code: Int)
    fun onPlayServicesOutdated(code: Int)
    fun onUnknownError(error: ApiException)
    fun onRetryableError(code: Int)
}
