/*
 * Shows the reward screen of onboarding for either the mgm flow or the regular flow. setReward
 * stores the reward and the flow flag, and it has to be called before showReward, which pushes the
 * stored values to the view. Without that call the view gets a null reward and false.
 * onContinueClick tracks an event named by the flow, then moves on.
 */
package app.onboarding.promo

import app.analytics.AnalyticsTracker
import app.base.BasePresenter
import com.melletix.data.model.promocode.Reward

class RewardStepsPresenter(override var ui: RewardStepsView,
                           private var analyticsTracker: AnalyticsTracker) : BasePresenter<RewardStepsPresenter.RewardStepsView>(ui) {

    private var reward: Reward? = null
    private var mgmFlow = false

    fun setReward(reward: Reward?, mgmFlow: Boolean) {
        // In the mgm flow a missing reward shows the no-reward state and returns early, so fields
        // set by an earlier call stay as they were.
        if (mgmFlow && reward == null) {
            ui.showNoReward()
            return
        }
        this.mgmFlow = mgmFlow
        this.reward = reward
    }

    fun showReward() {
        ui.showRewardInfo(mgmFlow, reward)
        // The amount passed is null whenever no reward is stored.
        ui.showRewardAmount(mgmFlow, reward?.amount)
        ui.setMgmLayout(mgmFlow)
    }

    fun onContinueClick() {
        if (mgmFlow) {
            analyticsTracker.trackEvent("onboarding_mgm_reward_steps_continue")
        } else {
            analyticsTracker.trackEvent("onboarding_reward_steps_continue")
        }
        ui.goToNext()
    }

    interface RewardStepsView : BaseView {
        fun showRewardAmount(mgmFlow: Boolean, amount: String?)
        fun showRewardInfo(mgmFlow: Boolean, reward: Reward?)
        fun showNoReward()
        fun goToNext()
        fun setMgmLayout(mgmFlow: Boolean)
    }

    /**
     * Creates a [RewardStepsPresenter] with its default dependencies
     */
    companion object {
        fun create(ui: RewardStepsPresenter.RewardStepsView): RewardStepsPresenter {
            return RewardStepsPresenter(ui, AnalyticsTracker.getInstance())
        }
    }
}
