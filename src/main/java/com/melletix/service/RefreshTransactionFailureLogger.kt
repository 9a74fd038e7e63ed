/*
 * Logs a failed transaction reload as an error under the REFRESH_TRANSACTION tag.
 */
package com.melletix.service

import com.melletix.utils.Logger

internal object RefreshTransactionFailureLogger : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        Logger.e("REFRESH_TRANSACTION", "FAIL")
    }
}
