package invitehelp

import app.base.GenericErrorListener
import app.base.Presenter
import com.melletix.data.model.invite.ReferralResponse

/**
 * Backs InviteHelpFragment: shows how referrals work for the given referral status, the manual
 * claim window, and opens the FAQ.
 */
class InviteHelpPresenter(ui: ReferralView) : Presenter<InviteHelpPresenter.ReferralView>(ui) {

    private var faqUrl: String? = null
    private var referralStatus: ReferralResponse? = null

    fun setReferral(faqUrl: String?, referralStatus: ReferralResponse?) {
        this.faqUrl = faqUrl
        this.referralStatus = referralStatus
    }

    fun onClaimClicked() {
        val status = referralStatus
        if (faqUrl == null || status?.referralThresholdAmountFormatted == null) {
            ui.showError()
            return
        }
        ui.showReferral(status)
        if (!status.isAutoClaimEnabled) {
            ui.showClaimExpiry(status.claimExpiryDays)
        }
    }

    fun onFaqClicked() {
        faqUrl?.let { ui.openFaq(it) }
    }

    interface ReferralView : GenericErrorListener {
        fun showReferral(referralStatus: ReferralResponse)
        fun showClaimExpiry(daysToExpiry: Int)
        fun openFaq(url: String)
        fun showError()
    }

    companion object {
        fun create(ui: ReferralView) = InviteHelpPresenter(ui)
    }
}
