/*
 * Logs a successful forced-logout request at debug level; the empty response body is ignored.
 */
package com.melletix.service

import com.melletix.data.model.EmptyResponse
import com.melletix.utils.Logger

internal object ForceLogoutSuccessHandler : (EmptyResponse) -> Unit {
    override fun invoke(p1: EmptyResponse) {
        Logger.d("FORCE_LOGOUT", "OK")
    }
}
