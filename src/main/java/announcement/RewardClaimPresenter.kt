/*
 * Presenter behind the reward dialog: shareReward loads the referral status off the main thread,
 * builds a deep link from its referral code and passes it with the code and reward to the view's
 * share sheet, while inviteFriends only forwards to the view.
 */
package announcement

import app.base.BasePresenter
import app.extensions.subscribeNewThreadObserveMain
import app.referral2.ReferralRepository
import app.rx.addTo
import com.melletix.utils.DeepLinkUtils

class RewardClaimPresenter(
        ui: RewardClaimView,
        private val dataStore: ReferralRepository,
) : BasePresenter<RewardClaimPresenter.RewardClaimView>(ui) {

    interface RewardClaimView : BasePresenter.ViewHost {
        fun showProgress()
        fun showShareSheet(url: String, referralCode: String, rewardAmount: String)
    }

    fun shareReward(reward: String) {
            // Every tap starts a new request; the subscription is tracked in disposables, owned by
            // the base presenter.
            dataStore.getReferralStatus()
                    .subscribeNewThreadObserveMain()
                    .subscribe({
                        val referralUrl = DeepLinkUtils.buildReferralLink(it.referralCode)
                        ui.showShareSheet(referralUrl, it.referralCode, reward)
                    }, {
                        // No sheet is shown when the status cannot be loaded.
                    }).addTo(disposables)
    }

    fun inviteFriends() {
        ui.showProgress()
    }

    companion object {
        fun create(ui: RewardClaimView) =
                RewardClaimPresenter(ui, ReferralRepository.create())
    }

}
