/*
 * Loads referral data from InviteRepository and drives an InviteView through its loading, empty
 * and list states. fetchReferralData must succeed first, because bindReferrals stores the referral
 * code and response. sendInvite and submitReferral later read these to build a share link or a
 * referral request. The presenter also logs to AnalyticsTracker which reminder channel was used.
 */
package app.invite

import app.analytics.AnalyticsTracker
import app.base.Presenter
import app.bootstrap.ifAllNotNull
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.subscribeNewThreadObserveMain
import app.rx.addTo
import app.typed.Typed
import com.melletix.data.model.contacts.Contact
import com.melletix.data.model.invite.ReferralResponse
import com.melletix.utils.DeepLinkUtils
import invite.ReferralBundle
import invite.ReferralContact
import invite.ReferralReward

class InvitePresenter(
    ui: InviteView,
    private val provider: InviteRepository,
    private val analyticsTracker: AnalyticsTracker
) : Presenter<InvitePresenter.InviteView>(ui) {

    /**
     * Both fields are written only in bindReferrals and stay null until the first successful
     * fetch.
     */
    private var referralResponse: ReferralResponse? = null
    private var referralCode: String? = null

    interface InviteView : Presenter.ViewHost {
        fun sendReferral(userId: String, destination: String, referralStatus: ReferralResponse)
        fun remindContact(contact: Contact?, url: String)
        fun showError(error: Throwable)
        fun showReferrals(referrals: List<Typed>)
        fun hideLoading()
        fun showLoading()
        fun showEmpty()
    }

    fun sendInvite(referralContact: ReferralContact) {
        // With no stored code this does nothing; otherwise the referred contact of the tapped row
        // is reminded with a link built from the code.
        referralCode?.let { code ->
            val contact = referralContact.referral?.referred
            ui.remindContact(contact, DeepLinkUtils.buildReferralLink(code))
        }
    }

    fun submitReferral(contact: Contact?) {
        ifAllNotNull(contact?.id, contact?.phone, referralResponse) { contactId, contactPhone, referralStatus ->
            ui.sendReferral(contactId, contactPhone, referralStatus)
        }
    }

    fun logRemindChannel(remindViaWhatsapp: Boolean) {
        val params = hashMapOf<String, String>()
        params["channel"] = if (remindViaWhatsapp) "whatsapp" else "sms"
        analyticsTracker.trackEventAttributes("remind_contact", params)
    }

    fun fetchReferralData() {
        // The three handlers cover a value, an error and completion without a value; the last
        // hides loading and shows the empty state.
        provider.referralData()
            .subscribeNewThreadObserveMain()
            .doOnSubscribe { ui.showLoading() }
            .doOnErrorOrSuccessAction { ui.hideLoading() }
            .subscribe(
                { bindReferrals(it) },
                { ui.showError(it) },
                {
                    ui.hideLoading()
                    ui.showEmpty()
                }
            )
            .addTo(disposables)
    }

    private fun bindReferrals(referralBundle: ReferralBundle) {
        referralCode = referralBundle.response.referralCode
        referralResponse = referralBundle.response

        // Rewards are inserted at index 0, so the later insert ends up first. With past referrals
        // [A, B], pending 5 and completed 10, the list becomes [completed 10, pending 5, A, B].
        // Reward rows appear only when there is at least one past referral.
        val referrals = referralBundle.pastReferrals.toMutableList()
        if (referrals.isNotEmpty()) {
            // show pending and completed amount items if there are any
            referralBundle.response.pendingAmount?.let {
                referrals.add(0, ReferralReward(isCompleted = false, amount = it))
            }
            referralBundle.response.completedAmount?.let {
                referrals.add(0, ReferralReward(isCompleted = true, amount = it))
            }
            ui.showReferrals(referrals)
        } else {
            ui.showEmpty()
        }
    }

    companion object {

        fun create(ui: InviteView) = InvitePresenter(
            ui,
            InviteRepository.create(),
            AnalyticsTracker.getInstance()
        )
    }
}
