package app.payment.flow

import com.melletix.presentation.transfer.error.GracefulDeclineDepositError

/**
 * Finds the [GracefulDeclineDepositError] whose API error name matches [error], ignoring case.
 */
fun findByApiError(error: String): GracefulDeclineDepositError? =
    GracefulDeclineDepositError.values().firstOrNull {
        // Returns the first match in declaration order, or null when none matches.
        it.apiError.name.equals(error, ignoreCase = true)
    }
