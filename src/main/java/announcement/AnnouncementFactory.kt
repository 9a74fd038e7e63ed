/*
 * Chooses which announcement to show from a profile's pending actions and its IDV status. It first
 * tests the pending actions list for each action it handles, then walks a fixed priority order in
 * which the first true case wins. Variants that depend on the tier receive whether the profile's
 * verification tier equals tier 2.
 */
package announcement

import com.melletix.data.model.profile.Action
import com.melletix.data.model.profile.PendingAction
import com.melletix.data.model.profile.Profile
import com.melletix.presentation.settings.tierlimits.IdvStatus
import com.melletix.presentation.settings.tierlimits.TierLimitsConstants

object AnnouncementFactory {
    /**
     * True only when verificationTier equals the tier value of the TIER_2 constant; any other
     * value gives false.
     */
    private fun isTier2Verified(profile: Profile): Boolean {
        return profile.verificationTier == TierLimitsConstants.Tier.TIER_2.tier
    }

    fun createContent(
        status: IdvStatus,
        profile: Profile
    ): AnnouncementContent {
        // Each contains check compares against a PendingAction built with only its action set, so
        // whether it matches depends on how PendingAction defines equality. The full-IDV lookup
        // below instead matches on the action alone and keeps the entry itself, so its message can
        // become the box title.
        val hasTermsAndConditions = profile.pendingActions
            .contains(PendingAction(action = Action.REQUEST_18_TERMS_AND_CONDITIONS))
        val pendingFullIDV = profile.pendingActions.firstOrNull   {
           it.action == Action.REQUEST_FULL_IDV
        }

        val elreVikCore = profile.pendingActions
            .contains(PendingAction(action = Action.GET_PARENTAL_CONSENT))
        val elreVikNewUser = profile.pendingActions
            .contains(PendingAction(action = Action.GET_PARENTAL_CONSENT_NEW_USER))
        val elreVikExistingUser = profile.pendingActions
            .contains(PendingAction(action = Action.GET_PARENTAL_CONSENT_EXISTING_USER))
        val elreVikNewUserPendingActionMomentCore = profile.pendingActions
            .contains(PendingAction(action = Action.GET_PARENTAL_CONSENT_NEW_USER_NON_CORE_COUNTRIES))
        val elreVikExistingUserPendingActionCore = profile.pendingActions
            .contains(PendingAction(action = Action.GET_PARENTAL_CONSENT_EXISTING_USER_NON_CORE_COUNTRIES))
        val elreVikPendingActionMomentCore = profile.pendingActions
            .contains(PendingAction(action = Action.GET_PARENTAL_CONSENT_NON_CORE_COUNTRIES))

        val parentalRevokedNewUser = profile.pendingActions
            .contains(PendingAction(action = Action.REQUEST_NEW_PARENTAL_CONSENT_REVOKED_NEW_USER))
        val parentalRevokedExistingUser = profile.pendingActions
            .contains(PendingAction(action = Action.REQUEST_NEW_PARENTAL_CONSENT_REVOKED_EXISTING_USER))

        // Pending actions take precedence over the IDV status
        return when {
            // Order decides the result. For example, a profile holding both GET_PARENTAL_CONSENT
            // and REQUEST_FULL_IDV gets ElreVikCoreCountry, and the full-IDV box appears only once
            // all six parental-consent checks are false.
            elreVikCore ->
                AnnouncementContent.ElreVikCoreCountry(
                    isTier2Verified(profile)
                )

            elreVikNewUser ->
                AnnouncementContent.Tier2NewUserWelcomeContent

            elreVikExistingUser ->
                AnnouncementContent.Tier2ExistingUserWelcomeContent

            elreVikNewUserPendingActionMomentCore ->
               AnnouncementContent.NonCoreNewUserContent

            elreVikExistingUserPendingActionCore ->
                AnnouncementContent.NonCoreExistingUserContent

            elreVikPendingActionMomentCore ->
                AnnouncementContent.ElreVikNonCoreCountry(
                    isTier2Verified(profile)
                )

            pendingFullIDV != null ->
                AnnouncementContent.IDVRequestFull(pendingFullIDV, isTier2Verified(profile))

            hasTermsAndConditions ->
                AnnouncementContent.Minor18WelcomeContent

            // The revoked-consent cases rank below full IDV and the 18 terms action. A profile
            // with REQUEST_FULL_IDV and a revoked-consent action therefore gets IDVRequestFull.
            parentalRevokedNewUser ->
                AnnouncementContent.RevokedNewUserContent

            parentalRevokedExistingUser ->
                AnnouncementContent.RevokedExistingUserContent

            // The status is consulted only when none of the checked pending actions is present.
            // COMPLETED maps to a hidden box, and any status outside these four falls through to
            // EmptyContent.
            status == IdvStatus.NONE ->
                AnnouncementContent.NotVerifiedContent

            status == IdvStatus.PENDING ->
                AnnouncementContent.PendingReviewContent

            status == IdvStatus.COMPLETED ->
                AnnouncementContent.CompletedContent

            status == IdvStatus.FAILED ->
                AnnouncementContent.FailedContent

            else ->
                AnnouncementContent.EmptyContent
        }
    }
}
