/*
 * Presenter for a referral view. It keeps the referral code and response given to setReferral and
 * uses them when the FAQ or claim actions arrive. Until a non-null pair is set, both click
 * handlers do nothing.
 */
package app.referral3

import app.analytics.AnalyticsTracker
import app.base.Presenter
import com.melletix.data.model.invite.ReferralResponse

class ReferralPresenter(
    override var ui: ReferralPresenter.ReferralView,
    private var analyticsTracker: AnalyticsTracker
) : Presenter<ReferralPresenter.ReferralView>(ui) {

    private var referralCode: String? = null
    private var referral: ReferralResponse? = null

    fun setReferral(referralCode: String?, referral: ReferralResponse?) {
        // If either value is null, the view shows an error and the stored values are left
        // unchanged, so an earlier valid pair stays in use.
        if(referralCode == null || referral == null) {
            ui.showError()
            return
        }

        this.referralCode = referralCode
        this.referral = referral
    }

    fun onFaqClicked() {
        referralCode?.let {
            analyticsTracker.trackEvent("mgm_faqs_click")
            ui.openFaq(it)
        }
    }

    fun onClaimClicked() {
        referral?.let {
            // The claim expiry is shown only when auto-claim is off, and it is shown before the
            // referral itself.
            if (!it.isAutoClaimEnabled) {
                ui.showClaimExpiry(it.claimExpiryDays)
            }
            ui.showReferral(it)
        }
    }

    companion object Factory {
        fun create(ui: ReferralView) =
            ReferralPresenter(ui, AnalyticsTracker.getInstance())
    }

    interface ReferralView: Presenter.ViewHost {
        fun openFaq(referralCode: String)
        fun showReferral(referral: ReferralResponse)
        fun showClaimExpiry(expiryDays: Int)
        fun showError()
    }
}
