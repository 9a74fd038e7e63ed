/*
 * Describes each kind of account announcement box as a fixed bundle of string and drawable
 * resource ids, call-to-action button visibility and event name strings. The sealed base class
 * gives every field a default, so each variant passes only what it shows, and anything unset stays
 * null, -1, false or CTA.INVISIBLE. The objects are fixed contents, while the data classes compute
 * their title, button texts or icon from their constructor arguments. AnnouncementFactory picks
 * one variant for a profile, and resolveTitle turns its title into text.
 */
package announcement

import com.melletix.R
import com.melletix.bluerocket.view.contentcards.AccountInfoAnnouncementCell.CTA
import com.melletix.data.model.profile.PendingAction

/**
 * The defaults describe a hidden box: isVisible false, cta INVISIBLE, titleResId and iconResId -1,
 * and every other field null or false. A titleResId of -1 is not a usable string id, so a title
 * can only be resolved for a variant that sets titleResId or pendingTitle.
 */
sealed class AnnouncementContent(
    val titleResId: Int = -1,
    open val pendingTitle: String? = null,
    val descriptionResId: Int? = null,
    val firstActionTextResId: Int? = null,
    val secondActionTextResId: Int? = null,
    val iconResId: Int = -1,
    val cta: CTA = CTA.INVISIBLE,
    val isVisible: Boolean = false,
    val iconAsTextResId: Int? = null,
    val firstActionEvent: String? = null,
    val secondActionEvent: String? = null,
    val displayedEvent: String? = null,
    private val pendingAction: PendingAction? = null,
    val isPendingAction: Boolean = false
) {
    /**
     * The factory returns this when no checked pending action is present and the IDV status is
     * none of the four it tests. It keeps every default, so nothing is shown.
     */
    object EmptyContent : AnnouncementContent()

    /**
     * Also keeps every default, so a completed verification yields a hidden box that differs from
     * EmptyContent only by its type.
     */
    object CompletedContent : AnnouncementContent()

    /**
     * No button texts are set and cta stays INVISIBLE, so only the title, description and icon
     * appear. It is the only variant that sets descriptionResId.
     */
    object PendingReviewContent : AnnouncementContent(
        titleResId = R.string.metab_manual_review_title,
        descriptionResId = R.string.metab_manual_review_description,
        iconResId = R.drawable.ic_id_br,
        isVisible = true,
        displayedEvent = "idv_pending_manual_review_displayed"
    )

    /**
     * Both buttons are visible, and each has its own click event string. isPendingAction stays
     * false here, as it does for every variant the factory picks from the IDV status.
     */
    object FailedContent : AnnouncementContent(
        titleResId = R.string.idv_rejected_welcome_box_display,
        firstActionTextResId = R.string.idv_welcome_box_try_again_click,
        secondActionTextResId = R.string.idv_welcome_box_why_verify_click,
        iconResId = R.drawable.ic_lock_br,
        cta = CTA.ALL_VISIBLE,
        isVisible = true,
        firstActionEvent = "idv_rejected_main_cta_click",
        secondActionEvent = "idv_rejected_secondary_cta_click",
        displayedEvent = "idv_rejected_displayed"
    )

    /**
     * Same layout as FailedContent but with the verify-now texts. Its primary button text is the
     * same resource that IDVRequestFull uses.
     */
    object NotVerifiedContent : AnnouncementContent(
        titleResId = R.string.metab_welcomebox_not_verified_title,
        firstActionTextResId = R.string.onboarding_prepare_idv_main_cta,
        secondActionTextResId = R.string.onboarding_prepare_idv_why_verify,
        iconResId = R.drawable.ic_lock_br,
        cta = CTA.ALL_VISIBLE,
        isVisible = true,
        firstActionEvent = "idv_welcome_box_verify_now_click",
        secondActionEvent = "idv_welcome_box_why_verify_click",
        displayedEvent = "idv_welcome_box_display"
    )

    /**
     * Uses iconAsTextResId instead of a drawable, so iconResId stays -1. Only the primary button
     * is visible, and no secondActionEvent is set.
     */
    object Minor18WelcomeContent : AnnouncementContent(
        titleResId = R.string.minor_odd_18_welcome_box,
        firstActionTextResId = R.string.minor_odd_18_welcome_box_cta,
        cta = CTA.ONLY_PRIMARY_VISIBLE,
        isVisible = true,
        iconAsTextResId = R.string.emoji_party_popper,
        firstActionEvent = "minor_odd_18_cta",
        displayedEvent = "minor_odd_18_welcome_box",
        isPendingAction = true
    )

    /**
     * RevokedNewUserContent and RevokedExistingUserContent carry identical values, including no
     * event strings, so they differ only by type. Only the secondary button is visible.
     */
    object RevokedNewUserContent : AnnouncementContent(
        titleResId = R.string.minor_onboarding_welcome_revoked_title,
        secondActionTextResId = R.string.minor_odd2_welcome_cta2,
        iconResId = R.drawable.ic_lock_br,
        cta = CTA.ONLY_SECONDARY_VISIBLE,
        isVisible = true,
        isPendingAction = true
    )

    object RevokedExistingUserContent : AnnouncementContent(
        titleResId = R.string.minor_onboarding_welcome_revoked_title,
        secondActionTextResId = R.string.minor_odd2_welcome_cta2,
        iconResId = R.drawable.ic_lock_br,
        cta = CTA.ONLY_SECONDARY_VISIBLE,
        isVisible = true,
        isPendingAction = true
    )

    /**
     * The factory builds this from the REQUEST_FULL_IDV entry it found, and that entry's message
     * becomes pendingTitle. resolveTitle prefers pendingTitle, so the fixed titleResId is used
     * only when the message is null. isIdvTier2 switches only the icon: true gives ic_id_2_br and
     * false gives ic_lock_br.
     */
    data class IDVRequestFull(
        val pendingAction: PendingAction,
        val isIdvTier2: Boolean
    ) : AnnouncementContent(
        titleResId = R.string.onboarding_prepare_idv_request,
        pendingTitle = pendingAction.message,
        firstActionTextResId = R.string.onboarding_prepare_idv_main_cta,
        secondActionTextResId = R.string.onboarding_prepare_idv_why_verify,
        iconResId = if (isIdvTier2) R.drawable.ic_id_2_br
        else R.drawable.ic_lock_br,
        cta = CTA.ALL_VISIBLE,
        isVisible = true,
        firstActionEvent = "request_full_idv_wb_main_cta_click",
        secondActionEvent = "request_full_idv_wb_secondary_cta_click",
        displayedEvent = "request_full_idv_wb_displayed",
        isPendingAction = true
    )

    /**
     * isTier2 picks between two sets of title, button texts and icon. True uses the minor_odd2
     * strings with ic_minors_br, and false uses the after-downgrade strings with ic_lock_br. The
     * event strings are the same in both cases and match those of Tier2ExistingUserWelcomeContent.
     */
    data class ElreVikCoreCountry(
        val isTier2: Boolean
    ) : AnnouncementContent(
        titleResId = if (isTier2) R.string.minor_odd2_welcome_title
        else R.string.minor_odd_after_downg_welcome_title,
        firstActionTextResId = if (isTier2) R.string.minor_odd2_welcome_cta1
        else R.string.minor_odd_after_downg_welcome_cta1,
        secondActionTextResId = if (isTier2) R.string.minor_odd2_welcome_cta2
        else R.string.minor_odd_after_downg_welcome_cta2 ,
        iconResId = if (isTier2) R.drawable.ic_minors_br
        else R.drawable.ic_lock_br,
        cta = CTA.ALL_VISIBLE,
        isVisible = true,
        firstActionEvent = "minor_odd2_welcome_cta1",
        secondActionEvent = "minor_odd2_welcome_cta2",
        displayedEvent = "minor_odd2_welcome_box",
        isPendingAction = true
    )

    /**
     * Has the same title, texts and icon as Tier2ExistingUserWelcomeContent, and only its three
     * event strings differ.
     */
    object Tier2NewUserWelcomeContent : AnnouncementContent(
        titleResId = R.string.minor_odd2_welcome_title,
        firstActionTextResId = R.string.minor_odd2_welcome_cta1,
        secondActionTextResId = R.string.minor_odd2_welcome_cta2,
        iconResId = R.drawable.ic_lock_br,
        cta = CTA.ALL_VISIBLE,
        isVisible = true,
        firstActionEvent = "minor_onboarding_welcome_box_cta1",
        secondActionEvent = "minor_onboarding_welcome_box_cta2",
        displayedEvent = "minor_onboarding_welcome_box",
        isPendingAction = true
    )

    object Tier2ExistingUserWelcomeContent : AnnouncementContent(
        titleResId = R.string.minor_odd2_welcome_title,
        firstActionTextResId = R.string.minor_odd2_welcome_cta1,
        secondActionTextResId = R.string.minor_odd2_welcome_cta2,
        iconResId = R.drawable.ic_lock_br,
        cta = CTA.ALL_VISIBLE,
        isVisible = true,
        firstActionEvent = "minor_odd2_welcome_cta1",
        secondActionEvent = "minor_odd2_welcome_cta2",
        displayedEvent = "minor_odd2_welcome_box",
        isPendingAction = true
    )

    /**
     * Only the secondary button is visible and firstActionEvent is null. isTier2 changes only the
     * title and that button's text, while the icon and the events stay fixed.
     */
    data class ElreVikNonCoreCountry(
        val isTier2: Boolean
    ) : AnnouncementContent(
        titleResId = if (isTier2) R.string.minor_odd_non_core_welcome_title
        else R.string.minor_odd_non_core_t0_welcome_title,
        firstActionTextResId = null,
        secondActionTextResId = if (isTier2) R.string.minor_odd_non_core_welcome_cta1
        else R.string.minor_odd_non_core_t0_welcome_cta1,
        iconResId = R.drawable.ic_block_br,
        cta = CTA.ONLY_SECONDARY_VISIBLE,
        isVisible = true,
        firstActionEvent = null,
        secondActionEvent = "minor_odd_non_core_cta1",
        displayedEvent = "minor_odd_non_core_welcome_box",
        isPendingAction = true
    )

    /**
     * Like NonCoreNewUserContent but with its own title. Neither of the two sets any event string,
     * so no displayed or click event is attached.
     */
    object NonCoreExistingUserContent : AnnouncementContent(
        titleResId = R.string.minor_welcome_noncore_existing_user_title,
        firstActionTextResId = null,
        secondActionTextResId = R.string.minor_odd2_welcome_cta2,
        iconResId = R.drawable.ic_block_br,
        cta = CTA.ONLY_SECONDARY_VISIBLE,
        isVisible = true,
        firstActionEvent = null,
        secondActionEvent = null,
        displayedEvent = null,
        isPendingAction = true
    )

    object NonCoreNewUserContent : AnnouncementContent(
        titleResId = R.string.minor_onboarding_welcome_noncore_title,
        firstActionTextResId = null,
        secondActionTextResId = R.string.minor_odd2_welcome_cta2,
        iconResId = R.drawable.ic_block_br,
        cta = CTA.ONLY_SECONDARY_VISIBLE,
        isVisible = true,
        firstActionEvent = null,
        secondActionEvent = null,
        displayedEvent = null,
        isPendingAction = true
    )
}
