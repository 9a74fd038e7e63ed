/*
 * Loads the user's referral status from a repository and pushes it into the view as reward
 * amounts, referral code, remaining referral count and whether the code may be edited.
 * fetchReferralData runs the request off the main thread and shows a loader while it runs. It
 * passes doOnErrorOrSuccessAction a callback that hides the loader, and sends failures to the
 * view's generic error handler. Its subscription goes into the presenter's disposables. Only
 * updateDaysLeft is kept from the response, for the later promo-code click.
 */
package app.invite

import app.analytics.AnalyticsTracker
import app.base.GenericErrorListener
import app.base.Presenter
import app.base.Presenter.ViewHost
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.subscribeNewThreadObserveMain
import app.referral2.ReferralRepository
import app.rx.addTo
import com.melletix.data.model.invite.ReferralResponse
import app.repository.SettingsRepository

class ReferralPresenter(
    ui: ReferralPresenter.ReferralView,
    private val settingsProvider: SettingsRepository,
    private val dataStore: ReferralRepository,
    private val tracker: AnalyticsTracker
) : Presenter<ReferralPresenter.ReferralView>(ui) {

    companion object {
        fun create(referralView: ReferralView): ReferralPresenter {
            return ReferralPresenter(
                referralView,
                SettingsRepository.create(),
                ReferralRepository.create(), AnalyticsTracker.getInstance()
            )

        }
    }

    /**
     * Stays 0 until a fetch succeeds, so a promo-code click before then opens the editor with 0.
     */
    private var updateDaysLeft: Int = 0


    private fun bindReferral(it: ReferralResponse) {
        updateDaysLeft = it.updateDaysLeft
        ui.showRewards(it.referralRewardInviterAmountFormatted.orEmpty(), it.referralRewardInvitedAmountFormatted.orEmpty())
        ui.showReferralCode(it.referralCode)
        // Example: max 5, completed 3 gives 2 remaining; if completed reaches or passes the max,
        // the result is 0 or negative and the no-referrals-left state is shown instead.
        val remainingReferrals: Int = it.maxReferralsAllowed - it.referralsCompleted
        if (remainingReferrals > 0) {
            ui.showRemainingReferrals(remainingReferrals)
        } else {
            ui.showNoReferralsLeft()
        }
        // Only ever enables; a later response with canUpdateCode false does not disable it here.
        if (it.canUpdateCode) {
            ui.enableCodeUpdate()
        }
    }

    fun onPromoCodeClick() {
        tracker.trackEvent("mgm_hub_customise_promocode_click")
        ui.openPromoCodeEditor(updateDaysLeft)
    }

    fun onCopyCodeClick() {
        tracker.trackEvent("copy_referral_code")
    }

    fun fetchReferralData() {
        dataStore.getRemoteReferralStatus()
            .subscribeNewThreadObserveMain()
            .doOnSubscribe {
                ui.showLoading()
            }
            .doOnErrorOrSuccessAction {
                ui.hideLoading()
            }.subscribe({
                bindReferral(it)
            }, ui::manageGenericError).addTo(this.disposables)
    }



    interface ReferralView : ViewHost, GenericErrorListener {
        fun showRewards(inviterAmount: String, invitedAmount: String)

        fun showReferralCode(referralCode: String)

        fun showRemainingReferrals(remainingReferrals: Int)

        fun enableCodeUpdate()

        fun hideLoading()
        fun showLoading()
        fun openPromoCodeEditor(updateDaysLeft: Int)
        fun showNoReferralsLeft()
    }
}
