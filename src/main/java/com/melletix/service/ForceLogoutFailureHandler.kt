/*
 * Logs a failed forced-logout request as an error with a fixed tag.
 */
package com.melletix.service

import com.melletix.utils.Logger

internal object ForceLogoutFailureHandler : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        Logger.e("FORCE_LOGOUT", "FAIL")
    }
}
