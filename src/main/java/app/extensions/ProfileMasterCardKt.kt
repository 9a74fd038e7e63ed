package app.extensions

import com.melletix.data.model.profile.AppUserGroup
import com.melletix.data.model.profile.Profile
import com.melletix.presentation.galvoria.MasterCardState

/**
 * Returns true if the user belongs to any "no referrals" group.
 */
fun Profile.hasNoReferralsGroup(): Boolean {
    // A null or empty group list leaves this false.
    var noReferrals = false
    this.appUserGroups?.forEach {
        // One matching group is enough; later groups cannot reset it to false.
        noReferrals = noReferrals || AppUserGroup.isNoReferrals(AppUserGroup.getFromString(it))
    }
    return noReferrals
}

/**
 * Executes the appropriate callback based on the current [Profile.mcGalvoRiaState].
 * Priority is determined by the order of validation checks below:
 *
 * 1. [onUnableToOrder] — UNAVAILABLE state
 * 2. [onUndefined] — UNDEFINED state
 * 3. [onLimitExceeded] — CREATION_LIMIT_EXCEEDED state
 * 4. [onNavigateToGalvoRiaReady] — READY_TO_ORDER or READY_TO_CREATE
 * 5. [onNavigateToGalvoRia] — AVAILABLE state
 * 6. [onUserBlockedByDebt] — BLOCKED_BY_DEBT state
 *
 * If none of the above state checks match, none of the callbacks will be invoked.
 */
fun Profile.dispatchMasterCardState(
    onUndefined: () -> Unit,
    onUnableToOrder: () -> Unit,
    onLimitExceeded: () -> Unit,
    onNavigateToGalvoRiaReady: () -> Unit,
    onNavigateToGalvoRia: () -> Unit,
    onUserBlockedByDebt: () -> Unit
) {
    // Every flag below compares this one value against a different state, so at most one flag is
    // true.
    val cardState = MasterCardState.fromName(mcGalvoRiaState)
    val isUndefined = MasterCardState.UNDEFINED == cardState
    val isUnableToOrder = MasterCardState.UNAVAILABLE == cardState
    val isLimitExceeded = MasterCardState.CREATION_LIMIT_EXCEEDED == cardState
    // Both ready states lead to the same callback.
    val isNavigateReady = MasterCardState.READY_TO_ORDER == cardState ||
            MasterCardState.READY_TO_CREATE == cardState
    val isNavigateCard = MasterCardState.AVAILABLE == cardState
    val isBlockedByDebt = MasterCardState.BLOCKED_BY_DEBT == cardState

    // Since the flags exclude each other, reordering these branches does not change which callback
    // runs. There is no else branch, so any other state invokes nothing.
    when {
        isUnableToOrder -> onUnableToOrder()
        isUndefined -> onUndefined()
        isLimitExceeded -> onLimitExceeded()
        isNavigateReady -> onNavigateToGalvoRiaReady()
        isNavigateCard -> onNavigateToGalvoRia()
        isBlockedByDebt -> onUserBlockedByDebt()
    }
}
