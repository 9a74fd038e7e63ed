/*
 * Drives the screen shown after a failed verification by turning a failure reason into a screen
 * name, a button set and message texts, and later into a click event. showFailure stores the
 * reason, and onDoneClicked reads it back to log the click before closing. If onDoneClicked runs
 * before showFailure, the reason is still null and the generic click is logged. Underage failures
 * get the retry button; any other reason, null included, gets the support button.
 */
package app.kyc

import app.analytics.AnalyticsTracker
import app.base.Presenter
import com.melletix.data.model.tier_limits.FailReasons

class KycFailedPresenter(
    override var ui: KycFailedView,
    private val tracker: AnalyticsTracker
) : Presenter<KycFailedPresenter.KycFailedView>(ui) {

    /**
     * Written only by showFailure and read only by onDoneClicked, so the logged click always
     * matches the last failure shown.
     */
    private var failReasons: FailReasons? = null

    fun onDoneClicked() {
        trackFailClick(failReasons)
        ui.finish()
    }

    /**
     * Only USER_UNDERAGE takes the retry path; every other value, including null, takes the
     * support path.
     */
    fun showFailure(failReason: FailReasons?, reasonDescription: String?, reasonInstructions: String?) {
        failReasons = failReason
        ui.showScreenName(screenForReason(failReasons))
        if (failReason == FailReasons.USER_UNDERAGE) {
            showUnderageError(reasonDescription, reasonInstructions)
        } else {
            showGenericError(reasonDescription, reasonInstructions)
        }
    }

    /**
     * As an expression, this when must cover null and every reason, so a new reason will not
     * compile until a screen name is added here and in trackFailClick.
     */
    private fun screenForReason(reason: FailReasons?): String {
        return when (reason) {
            null -> "fail_verification_generic_screen"
            FailReasons.USER_UNDERAGE -> "fail_verification_user_underage_screen"
            FailReasons.DOCUMENT_NUMBER_ALREADY_EXISTS -> "fail_verification_docnumber_exist_screen"
            FailReasons.DOCUMENT_EXPIRED -> "fail_verification_doc_expired_screen"
            FailReasons.DOCUMENT_PROVIDED_MISMATCH_SELECTED -> "fail_verification_doc_mismatch_screen"
        }
    }

    private fun showUnderageError(reasonDescription: String?, reasonInstructions: String?) {
        ui.hideSupportButton()
        ui.showRetryButton()
        showFailMessages(reasonDescription, reasonInstructions)
    }

    private fun showGenericError(reasonDescription: String?, reasonInstructions: String?) {
        ui.hideRetryButton()
        ui.showSupportButton()
        showFailMessages(reasonDescription, reasonInstructions)
    }

    private fun showFailMessages(reasonDescription: String?, reasonInstructions: String?) {
        // A null text leaves whatever the view already shows; it is not cleared.
        reasonDescription?.let { ui.showPrimaryText(reasonDescription) }
        reasonInstructions?.let { ui.showSecondaryText(reasonInstructions) }
    }

    private fun trackFailClick(reasons: FailReasons?) {
        // The labels line up one-to-one with screenForReason, ending in _click instead of _screen.
        val type = when (reasons) {
            null -> "fail_verification_generic_click"
            FailReasons.USER_UNDERAGE -> "fail_verification_user_underage_click"
            FailReasons.DOCUMENT_NUMBER_ALREADY_EXISTS -> "fail_verification_docnumber_exist_click"
            FailReasons.DOCUMENT_EXPIRED -> "fail_verification_doc_expired_click"
            FailReasons.DOCUMENT_PROVIDED_MISMATCH_SELECTED -> "fail_verification_doc_mismatch_click"
        }
        tracker.trackEvent(type)
    }

    /**
     * Logs the same event trackFailClick logs for USER_UNDERAGE, but then opens the underage flow
     * instead of finishing.
     */
    fun onUnderageClicked() {
        tracker.trackEvent("fail_verification_user_underage_click")
        ui.navigateToUnderage()
    }

    interface KycFailedView : Presenter.ViewHost {
        fun hideRetryButton()
        fun hideSupportButton()
        fun showPrimaryText(primary: String)
        fun showSecondaryText(secondary: String)
        fun showRetryButton()
        fun showSupportButton()
        fun showScreenName(screenName: String)
        fun finish()
        fun navigateToUnderage()
    }

    companion object KycFailedPresenterFactory {
        /**
         * Uses the shared AnalyticsTracker instance, so callers need only supply the view.
         */
        fun create(ui: KycFailedView): KycFailedPresenter {
            return KycFailedPresenter(ui, AnalyticsTracker.getInstance())
        }
    }
}
