/*
 * Runs a promo-code screen by redeeming a code, logging analytics and telling the view what to
 * show. onApplyCode sends the code to the promo repository, shows and hides the loader around the
 * request, logs the result and opens a success sheet built from the server's emotional text; a
 * failure goes to the view's manageError. init separately fetches the referral status and caches
 * the formatted inviter reward in rewardAmount, which toErrorModel copies into some error models
 * when it builds them. toErrorModel maps a server error code to a PromoCodeError whose action
 * callback is one of this presenter's click handlers, and each handler logs an event before
 * calling the view. Every subscription is added to the base Presenter's disposables.
 */
package app.promo

import app.analytics.AnalyticsTracker
import app.base.GenericErrorListener
import app.base.Presenter
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.observeOnMain
import app.extensions.subscribeNewThreadObserveMain
import app.promocode.PromoCodeRepository
import app.referral2.ReferralRepository
import app.repository.SettingsRepository
import app.rx.addTo
import com.melletix.R
import com.melletix.data.model.error.APIErrorType
import com.melletix.data.model.settings.Emotional
import com.melletix.presentation.generic.PromoCodeType
import text.ResourceText
import text.TextValue2
import success.SuccessOperationConfig

/**
 * Presenter bound to PromoCodeView; the Factory companion builds it with default dependencies,
 * while the constructor takes any repository and tracker instances, for example in tests.
 */
class PromoCodePresenter(
    ui: PromoCodeView,
    private val promoCodeDataStore: PromoCodeRepository,
    private val inviteDataStore: ReferralRepository,
    private val settingsDataStore: SettingsRepository,
    private val analyticsTracker: AnalyticsTracker
) : Presenter<PromoCodePresenter.PromoCodeView>(ui) {

    /**
     * View contract: onApplyCode calls the loading and sheet methods, the click handlers call the
     * navigation methods, and onProgramConditionsClick sends failures to manageGenericError from
     * GenericErrorListener.
     */
    interface PromoCodeView : Presenter.ViewHost, GenericErrorListener {
        fun showLoading()
        fun hideLoading()

        fun manageError(e: Throwable)
        fun navigateToWebView(webview: String)

        fun showSheet(config: SuccessOperationConfig)

        fun showTryAnother()
        fun showCompleteSteps()
        fun openInviteFriends()
    }

    /**
     * Formatted inviter reward from the last successful init request; it stays null until that
     * request succeeds and is unchanged by a failure, because init's error consumer is empty.
     */
    private var rewardAmount: String? = null

    /**
     * Wires the repositories' create() instances and the shared tracker from getInstance(), so
     * callers only supply the view.
     */
    companion object Factory {
        fun create(ui: PromoCodeView) = PromoCodePresenter(
            ui,
            PromoCodeRepository.create(),
            ReferralRepository.create(),
            SettingsRepository.create(),
            AnalyticsTracker.getInstance()
        )
    }

    /**
     * Redeems the typed or autocompleted code; autocompleted only reaches the analytics event and
     * does not change the request.
     */
    fun onApplyCode(code: String, autocompleted: Boolean) {
        // The loader is shown when the request is subscribed, and hideLoading is handed to
        // doOnErrorOrSuccessAction so the loader is dismissed when the request finishes.
        promoCodeDataStore.redeemPromoCode(code)
            .observeOnMain()
            .doOnSubscribe { ui.showLoading() }
            .doOnErrorOrSuccessAction { ui.hideLoading() }
            .subscribe({
                // The response's raw type string is turned into a PromoCodeType, and only its
                // isMgm() result is used, as the is_mgm analytics attribute.
                val type = PromoCodeType.parseOrDefault(it.type)
                trackPromoCodeApplied(code, type.isMgm(), autocompleted)

                // The sheet is built only after the apply event is logged, so the event is
                // recorded even if building the sheet throws.
                ui.showSheet(buildEmotionalSheet(it.emotional))
            }, ui::manageError)
            .addTo(disposables)
    }

    /**
     * Must run before toErrorModel if the reward should appear in errors, because toErrorModel
     * reads rewardAmount when it is called and does not wait for this request. It shows no loader,
     * and its error consumer is empty, so a failure leaves the field as it was.
     */
    fun init() {
        inviteDataStore.getRemoteReferralStatus()
                        .observeOnMain()
                        .subscribe({
                            // Replaced on every successful call; a later init overwrites the
                            // earlier value.
                            rewardAmount = it.referralRewardInviterAmountFormatted
                        }, {})
                        .addTo(disposables)
    }

    /**
     * Passed as actionCallback for codes 1.1, 2.2, 2.9, 2.10, 3.2, 3.6 and 3.11; it logs the event
     * and then opens the invite screen.
     */
    fun onInviteFriendsClick() {
        analyticsTracker.trackEventAttributes("promocode_err_invite_friends_click")
        ui.openInviteFriends()
    }

    /**
     * Passed as actionCallback for most referrer and owner errors and for 3.1, whose button text
     * is the try-again string but which still calls this handler.
     */
    fun onTryAnotherClick() {
        analyticsTracker.trackEventAttributes("promocode_err_try_another_click")
        ui.showTryAnother()
    }

    /**
     * Only 2.5 uses this handler. The event is logged before the constants lookup, so it is
     * recorded even when no page opens.
     */
    fun onProgramConditionsClick() {
        analyticsTracker.trackEventAttributes("promocode_err_program_conditions_click")

        // The filter drops a null or blank termsWebview, so in that case neither navigateToWebView
        // nor the error handler runs and the tap shows nothing.
        settingsDataStore.getCachedConstants()
                        .subscribeNewThreadObserveMain()
                        .filter { !it.termsWebview.isNullOrBlank() }
                        .map { it.termsWebview!! }
                        .subscribe({
                            // The value here cannot be null, because the filter above only passes
                            // a non-blank termsWebview.
                            ui.navigateToWebView(it)
                        }, {
                            // Failures in the constants lookup go to manageGenericError, not
                            // manageError.
                            ui.manageGenericError(it)
                        })
                        .addTo(disposables)
    }

    /**
     * Only 2.11 (referral in progress) uses this handler.
     */
    fun onCompleteStepsClick() {
        analyticsTracker.trackEventAttributes("promocode_err_complete_steps_click")
        ui.showCompleteSteps()
    }

    /**
     * A null code logs the event with an empty map; for example "ERR_PROMO_CODE_DISABLED" logs
     * {"error": "ERR_PROMO_CODE_DISABLED"}, exactly as passed, whatever its case.
     */
    fun trackErrorView(code: String?) {
        val attrs = if (code != null) mapOf("error" to code) else emptyMap()

        analyticsTracker.trackEventAttributes("promocode_error_view", attrs)
    }

    /**
     * Compares the code with each APIErrorType name, ignoring case, and returns the first match;
     * for example "err_voucher_code_not_found" gives model 3.1. A null code matches no branch,
     * because Kotlin's nullable equals is true only when both sides are null, so null and unknown
     * codes both return null. Each call builds a new model.
     */
    fun toErrorModel(code: String?): PromoCodeError? {
        val error =
            when {
                code.equals(
                    APIErrorType.ERR_VOUCHER_CODE_ATTEMPTS_EXCEEDED.name,
                    ignoreCase = true
                ) -> PromoCodeError(
                    number = "1.1",
                    icon = R.drawable.ic_promo_alert,
                    title = R.string.err_voucher_code_attempts_exceeded_title,
                    message = R.string.err_voucher_code_attempts_exceeded,
                    action = R.string.promocode_error_invite_your_friends_action,
                    actionCallback = this::onInviteFriendsClick
                )

                code.equals(
                    APIErrorType.ERR_REFERRAL_CODE_MGM_DISABLED.name,
                    ignoreCase = true
                ) -> PromoCodeError(
                    number = "2.1",
                    icon = R.drawable.ic_promo_alert,
                    title = R.string.err_referral_code_mgm_disabled_title,
                    message = R.string.err_referral_code_mgm_disabled,
                    action = R.string.promocode_error_try_another_action,
                    actionCallback = this::onTryAnotherClick
                )

                code.equals(
                    APIErrorType.ERR_REFERRAL_CODE_USER_INVITING_ITSELF.name,
                    ignoreCase = true
                ) -> PromoCodeError(
                    number = "2.2",
                    icon = R.drawable.ic_promo_alert,
                    title = R.string.err_referral_code_user_inviting_itself_title,
                    message = R.string.err_referral_code_user_inviting_itself,
                    action = R.string.promocode_error_invite_your_friends_action,
                    actionCallback = this::onInviteFriendsClick
                )

                // Like 2.4 and 3.13, this model passes no action or callback, so it takes
                // PromoCodeError's defaults for them.
                code.equals(
                    APIErrorType.ERR_VOUCHER_CODE_USER_DELETED.name,
                    ignoreCase = true
                ) -> PromoCodeError(
                    number = "2.3",
                    icon = R.drawable.ic_promo_alert,
                    title = R.string.err_voucher_code_user_deleted_title,
                    message = R.string.err_voucher_code_user_deleted
                )

                code.equals(
                    APIErrorType.ERR_VOUCHER_CODE_USER_BLOCKED.name,
                    ignoreCase = true
                ) -> PromoCodeError(
                    number = "2.4",
                    icon = R.drawable.ic_promo_alert,
                    title = R.string.err_voucher_code_user_blocked_title,
                    message = R.string.err_voucher_code_user_blocked
                )

                // Rewards-blocked for the user is the only model wired to the program conditions
                // handler, which opens the terms page.
                code.equals(
                    APIErrorType.ERR_VOUCHER_CODE_USER_REWARDS_BLOCKED.name,
                    ignoreCase = true
                ) -> PromoCodeError(
                    number = "2.5",
                    icon = R.drawable.ic_promo_icon,
                    title = R.string.err_voucher_code_user_rewards_blocked_title,
                    message = R.string.err_voucher_code_user_rewards_blocked,
                    action = R.string.promocode_error_check_program_conditions_action,
                    actionCallback = this::onProgramConditionsClick
                )

                code.equals(
                    APIErrorType.ERR_REFERRAL_CODE_REFERRER_DELETED.name,
                    ignoreCase = true
                ) -> PromoCodeError(
                    number = "2.6",
                    icon = R.drawable.ic_promo_icon,
                    title = R.string.err_referral_code_referrer_deleted_title,
                    message = R.string.err_referral_code_referrer_deleted,
                    action = R.string.promocode_error_try_another_action,
                    actionCallback = this::onTryAnotherClick
                )

                code.equals(
                    APIErrorType.ERR_REFERRAL_CODE_REFERRER_BLOCKED.name,
                    ignoreCase = true
                ) -> PromoCodeError(
                    number = "2.7",
                    icon = R.drawable.ic_promo_icon,
                    title = R.string.err_referral_code_referrer_blocked_title,
                    message = R.string.err_referral_code_referrer_blocked,
                    action = R.string.promocode_error_try_another_action,
                    actionCallback = this::onTryAnotherClick
                )

                code.equals(
                    APIErrorType.ERR_REFERRAL_CODE_REFERRER_REWARDS_BLOCKED.name,
                    ignoreCase = true
                ) -> PromoCodeError(
                    number = "2.8",
                    icon = R.drawable.ic_promo_icon,
                    title = R.string.err_referral_code_referrer_rewards_blocked_title,
                    message = R.string.err_referral_code_referrer_rewards_blocked,
                    action = R.string.promocode_error_try_another_action,
                    actionCallback = this::onTryAnotherClick
                )

                // reward takes rewardAmount as it is at this call, so it is null if init has not
                // yet succeeded. 2.11, 3.2 and 3.11 read it the same way.
                code.equals(
                    APIErrorType.ERR_REFERRAL_CODE_USER_REDEEM_PERIOD_EXPIRED.name,
                    ignoreCase = true
                ) -> PromoCodeError(
                    number = "2.9",
                    icon = R.drawable.ic_promo_time,
                    title = R.string.err_referral_code_user_redeem_period_expired_title,
                    message = R.string.err_referral_code_user_redeem_period_expired,
                    reward = rewardAmount,
                    action = R.string.promocode_error_invite_your_friends_action,
                    actionCallback = this::onInviteFriendsClick
                )

                code.equals(
                    APIErrorType.ERR_REFERRAL_CODE_USER_REFERRAL_COMPLETED.name,
                    ignoreCase = true
                ) -> PromoCodeError(
                    number = "2.10",
                    icon = R.drawable.ic_promo_alert,
                    title = R.string.err_referral_code_user_referral_completed_title,
                    message = R.string.err_referral_code_user_referral_completed,
                    action = R.string.promocode_error_invite_your_friends_action,
                    actionCallback = this::onInviteFriendsClick
                )

                // The only model that uses the diamond icon and the complete-steps action.
                code.equals(
                    APIErrorType.ERR_REFERRAL_CODE_USER_REFERRAL_IN_PROGRESS.name,
                    ignoreCase = true
                ) -> PromoCodeError(
                    number = "2.11",
                    icon = R.drawable.ic_promo_diamond,
                    title = R.string.err_referral_code_user_referral_in_progress_title,
                    message = R.string.err_referral_code_user_referral_in_progress,
                    reward = rewardAmount,
                    action = R.string.promocode_error_complete_steps_action,
                    actionCallback = this::onCompleteStepsClick
                )

                code.equals(
                    APIErrorType.ERR_REFERRAL_CODE_REFERRER_REWARDS_LIMITED.name,
                    ignoreCase = true
                ) -> PromoCodeError(
                    number = "2.12",
                    icon = R.drawable.ic_promo_icon,
                    title = R.string.err_referral_code_referrer_rewards_limited_title,
                    message = R.string.err_referral_code_referrer_rewards_limited,
                    action = R.string.promocode_error_try_another_action,
                    actionCallback = this::onTryAnotherClick
                )

                // The button text is the try-again string, but the callback is onTryAnotherClick,
                // so the tap logs promocode_err_try_another_click.
                code.equals(
                    APIErrorType.ERR_VOUCHER_CODE_NOT_FOUND.name,
                    ignoreCase = true
                ) -> PromoCodeError(
                    number = "3.1",
                    icon = R.drawable.ic_promo_cancel,
                    title = R.string.err_voucher_code_not_found_title,
                    message = R.string.err_voucher_code_not_found,
                    action = R.string.promocode_error_try_again_action,
                    actionCallback = this::onTryAnotherClick
                )

                code.equals(
                    APIErrorType.ERR_PROMO_CODE_DISABLED.name,
                    ignoreCase = true
                ) -> PromoCodeError(
                    number = "3.2",
                    icon = R.drawable.ic_promo_time,
                    title = R.string.err_promo_code_disabled_title,
                    message = R.string.err_promo_code_disabled,
                    reward = rewardAmount,
                    action = R.string.promocode_error_invite_your_friends_action,
                    actionCallback = this::onInviteFriendsClick
                )

                code.equals(
                    APIErrorType.ERR_PROMO_CODE_USER_IS_OWNER.name,
                    ignoreCase = true
                ) -> PromoCodeError(
                    number = "3.6",
                    icon = R.drawable.ic_promo_alert,
                    title = R.string.err_promo_code_user_is_owner_title,
                    message = R.string.err_promo_code_user_is_owner,
                    action = R.string.promocode_error_invite_your_friends_action,
                    actionCallback = this::onInviteFriendsClick
                )

                code.equals(
                    APIErrorType.ERR_PROMO_CODE_OWNER_DELETED.name,
                    ignoreCase = true
                ) -> PromoCodeError(
                    number = "3.7",
                    icon = R.drawable.ic_promo_icon,
                    title = R.string.err_promo_code_owner_deleted_title,
                    message = R.string.err_promo_code_owner_deleted,
                    action = R.string.promocode_error_try_another_action,
                    actionCallback = this::onTryAnotherClick
                )

                code.equals(
                    APIErrorType.ERR_PROMO_CODE_OWNER_BLOCKED.name,
                    ignoreCase = true
                ) -> PromoCodeError(
                    number = "3.8",
                    icon = R.drawable.ic_promo_icon,
                    title = R.string.err_promo_code_owner_blocked_title,
                    message = R.string.err_promo_code_owner_blocked,
                    action = R.string.promocode_error_try_another_action,
                    actionCallback = this::onTryAnotherClick
                )

                code.equals(
                    APIErrorType.ERR_PROMO_CODE_OWNER_REWARDS_BLOCKED.name,
                    ignoreCase = true
                ) -> PromoCodeError(
                    number = "3.9",
                    icon = R.drawable.ic_promo_icon,
                    title = R.string.err_promo_code_owner_rewards_blocked_title,
                    message = R.string.err_promo_code_owner_rewards_blocked,
                    action = R.string.promocode_error_try_another_action,
                    actionCallback = this::onTryAnotherClick
                )

                code.equals(
                    APIErrorType.ERR_PROMO_CODE_USER_ALREADY_USED.name,
                    ignoreCase = true
                ) -> PromoCodeError(
                    number = "3.11",
                    icon = R.drawable.ic_promo_alert,
                    title = R.string.err_promo_code_user_already_used_title,
                    message = R.string.err_promo_code_user_already_used,
                    reward = rewardAmount,
                    action = R.string.promocode_error_invite_your_friends_action,
                    actionCallback = this::onInviteFriendsClick
                )

                code.equals(
                    APIErrorType.ERR_PROMO_CODE_ALREADY_USED.name,
                    ignoreCase = true
                ) -> PromoCodeError(
                    number = "3.12",
                    icon = R.drawable.ic_promo_alert,
                    title = R.string.err_promo_code_already_used_title,
                    message = R.string.err_promo_code_already_used,
                    action = R.string.promocode_error_try_another_action,
                    actionCallback = this::onTryAnotherClick
                )

                // Owner-without-balance offers no action, like 2.3 and 2.4.
                code.equals(
                    APIErrorType.ERR_PROMO_CODE_OWNER_NO_BALANCE.name,
                    ignoreCase = true
                ) -> PromoCodeError(
                    number = "3.13",
                    icon = R.drawable.ic_promo_alert,
                    title = R.string.err_promo_code_owner_no_balance_title,
                    message = R.string.err_promo_code_owner_no_balance
                )

                else -> null
            }

        // Null here means the code matched no known APIErrorType name.
        return error
    }

    /**
     * Builds a map that mixes String and Boolean values; for example code "ABC", isMgm true and
     * autocompleted false log promocode_apply with {"code": "ABC", "is_mgm": true,
     * "autocompleted": false}.
     */
    private fun trackPromoCodeApplied(code: String, isMgm: Boolean, autocompleted: Boolean) {
        val attrs = mapOf(
            "code" to code,
            "is_mgm" to isMgm,
            "autocompleted" to autocompleted
        )

        analyticsTracker.trackEventAttributes("promocode_apply", attrs)
    }

    /**
     * Uses the server's emotional title and message as literal text, with a fixed "got it"
     * resource for the button and a fixed check image; the promocode_added_start event name is
     * handed to the config for its primary action.
     */
    private fun buildEmotionalSheet(emotional: Emotional) =
        SuccessOperationConfig(
            title = TextValue2(emotional.title),
            description = TextValue2(emotional.message),
            primaryAction = ResourceText(R.string.action_got_it),
            image = SuccessOperationConfig.AvatarImage(R.drawable.ic_check_br),
            primaryActionEventName = "promocode_added_start"
        )
}
