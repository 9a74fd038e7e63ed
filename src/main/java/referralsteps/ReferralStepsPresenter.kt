package referralsteps

import app.base.GenericErrorListener
import app.base.Presenter
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.subscribeNewThreadObserveMain
import com.melletix.data.model.gamification.GamificationResponse
import com.melletix.data.model.gamification.Step
import com.melletix.data.model.invite.ReferralResponse
import gamification2.GamificationRepository
import io.reactivex.rxkotlin.addTo

/**
 * Backs ReferralStepsFragment: loads the steps a referred friend has completed and lets the user
 * open the friend's profile or send them a reminder.
 */
class ReferralStepsPresenter(
    ui: ReferralView,
    private val gamificationRepository: GamificationRepository
) : Presenter<ReferralStepsPresenter.ReferralView>(ui) {

    private var userId: String? = null
    private var destination: String? = null
    private var referralStatus: ReferralResponse? = null
    private var gamification: GamificationResponse? = null

    fun submitReferral(userId: String?, destination: String?, referralStatus: ReferralResponse?) {
        if (userId == null || destination == null || referralStatus == null) {
            ui.showMissingArguments()
            return
        }
        this.userId = userId
        this.destination = destination
        this.referralStatus = referralStatus
        gamificationRepository.fetchUserGamification(userId)
            .subscribeNewThreadObserveMain()
            .doOnSubscribe { ui.showLoading() }
            .doOnErrorOrSuccessAction { ui.hideLoading() }
            .subscribe({
                gamification = it
                ui.showTitle(it.title.orEmpty())
                it.referredImage?.let { url -> ui.showReferredImage(url) }
                ui.showSteps(it.steps.orEmpty(), it)
            }, { ui.showError(it) })
            .addTo(disposables)
    }

    fun displayUserId() {
        userId?.let { ui.showUserId(it) }
    }

    fun sendReferral() {
        val gamification = gamification ?: return
        val destination = destination ?: return
        ui.showReward(
            gamification.amount,
            gamification.asset.orEmpty(),
            destination,
            referralStatus?.referralRewardInvitedAmountFormatted.orEmpty()
        )
    }

    interface ReferralView : GenericErrorListener {
        fun showReward(amount: Long, currency: String, destination: String, reward: String)
        fun showUserId(userId: String)
        fun showTitle(title: String)
        fun showReferredImage(url: String)
        fun showSteps(steps: List<Step>, gamification: GamificationResponse)
        fun showLoading()
        fun hideLoading()
        fun showError(error: Throwable)
        fun showMissingArguments()
    }

    companion object {
        fun create(ui: ReferralView) = ReferralStepsPresenter(ui, GamificationRepository.instance)
    }
}
