/*
 * Groups a user's tier limits, pending profile actions and verification data, and answers status
 * questions about them. Each IDV check maps tierLimits.upgradeStatus through IdvStatus.fromName on
 * every call rather than caching it. requiresFullIdv reads pendingActions, a var that callers may
 * reassign, so its answer follows the current list.
 */
package verification

import com.melletix.data.model.profile.Action
import com.melletix.data.model.tier_limits.TierLimits
import com.melletix.data.model.tier_limits.VerificationData
import com.melletix.presentation.settings.tierlimits.IdvStatus

data class VerificationBundle(
    val tierLimits: TierLimits,
    var pendingActions: List<Action>,
    val verificationData: VerificationData
) {

    private fun idvStatus(): IdvStatus =
        IdvStatus.fromName(tierLimits.upgradeStatus)

    fun requiresFullIdv(): Boolean =
        pendingActions.contains(Action.REQUEST_FULL_IDV)

    fun isIdvFailed(): Boolean =
        idvStatus() == IdvStatus.FAILED

    fun isIdvPending(): Boolean =
        idvStatus() == IdvStatus.PENDING

    fun isIdvNone(): Boolean =
        idvStatus() == IdvStatus.NONE

    fun isIdvCompleted(): Boolean =
        idvStatus() == IdvStatus.COMPLETED

    fun isUnderage(): Boolean =
        tierLimits.isUnderage()
}
