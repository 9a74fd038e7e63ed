/*
 * Shows the steps a new user goes through after a code step, driven by RewardStepsPresenter.
 * onCreateView reads the Reward and source flag from the hosting activity's intent and passes them
 * to the presenter before inflating; onViewCreated prepares the step list and then calls
 * showReward. The view callbacks fill the button label, the title and the step adapter, and
 * goToNext sends the user to the main screen.
 */
package com.melletix.presentation.invite.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.CachedViewFragment
import com.melletix.R
import com.melletix.data.model.gamification.ReferralStepType
import com.melletix.data.model.gamification.Step
import com.melletix.data.model.promocode.Reward
import com.melletix.presentation.home.tab.transactions.bottomsheet.ReferralStepAdapterType
import app.viewutil.throttledClicks as throttledClick
import kotlinx.android.synthetic.main.fragment_invite_onboarding.*
import app.onboarding.promo.RewardStepsPresenter
import referral.ReferralStepAdapter
import io.reactivex.rxkotlin.addTo

class InviteOnboardingFragment : CachedViewFragment<RewardStepsPresenter>(), RewardStepsPresenter.RewardStepsView {

    companion object {}

    /**
     * The presenter is built at construction time with this fragment as its view.
     */
    override val presenter = RewardStepsPresenter.create(this)

    override val screenName
        get() = "onboarding_mgm_reward_steps"


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Arguments come from the activity intent, not fragment arguments, and are handed over
        // here so the presenter already holds them when setupViews calls showReward.
        readArguments(baseActivity.intent.extras)

        return inflater.inflate(R.layout.fragment_invite_onboarding, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
        bindViews()
    }

    fun bindViews() {
        // Stream errors go to manageGenericError, and the subscription is collected in
        // disposables.
        continue_confirm_button.throttledClick()
            .subscribe({ presenter.onContinueClick() }, { manageGenericError(it) }).addTo(disposables)
    }

    fun setupViews() {
        initToolbar(toolbar, "", false)
        // Zero elevation drops the toolbar shadow.
        toolbar.elevation = 0f

        rv_steps.layoutManager = LinearLayoutManager(activity)
        // The list size does not depend on adapter contents.
        rv_steps.setHasFixedSize(true)

        // Called last, after rv_steps has its layout manager, so showRewardInfo can swap in an
        // adapter.
        presenter.showReward()
    }

    override fun goToNext() {
        logoutManager.navigateToMain(baseActivity)
    }

    override fun setMgmLayout(isMgmSource: Boolean) {
        // The MGM source gets its own CTA label; every other source reuses the organic welcome
        // label.
        continue_confirm_button.text = if (isMgmSource)
            getText(R.string.mgm_reward_steps_main_cta)
        else
            getText(R.string.welcome_screen_organic_secondary_cta)
    }

    override fun showRewardAmount(isMgm: Boolean, rewardAmount: String?) {
        // Only the MGM title formats rewardAmount into the string; the organic title ignores it.
        onboarding_title.text = if(isMgm) {
            getString(R.string.mgm_reward_steps_title, rewardAmount)
        }
        else {
            getString(R.string.organic_promocode_activated_title)
        }
    }

    override fun showRewardInfo(isMgm: Boolean, reward: Reward?) {
        // Both conditions are required: isMgm true with a null reward falls to the else branch and
        // shows only CODE and KYC.
        val adapter = if (isMgm && reward != null) {

            val minUsersToTransact = reward.minUsersToTransact
            val isExcludeReferrer = reward.excludeReferrerToTransact
            val maxSpendAmount = reward.threshold

            // Four steps with only CODE built with true; the reward's transaction rules are passed
            // alongside for the adapter.
            val stepLists = listOf(
                    Step(ReferralStepType.CODE, true),
                    Step(ReferralStepType.KYC, false),
                    Step(ReferralStepType.DEPOSIT, false),
                    Step(ReferralStepType.TRANSFER, false))

            ReferralStepAdapter(stepLists, ReferralStepAdapterType.ONBOARDING,
                    isExcludeReferrer,
                    minUsersToTransact,
                    maxSpendAmount)
        } else {
            val stepLists = listOf(
                    Step(ReferralStepType.CODE, true),
                    Step(ReferralStepType.KYC, false))

            // The organic adapter gets no referrer, user-count or threshold values.
            ReferralStepAdapter(stepLists, ReferralStepAdapterType.ONBOARDING)
        }
        // false keeps existing item views rather than forcing them to be recycled, so a repeated
        // call just rebinds.
        rv_steps.swapAdapter(adapter, false)
    }

    override fun showNoReward() {
        // Any call ends in an IllegalStateException, so a missing reward is fatal for this screen.
        throw IllegalStateException("This class requires a threshold amount and FAQ URL to be initialized")
    }

    private fun readArguments(arguments: Bundle?) {
        val rewardAmount = arguments?.getParcelable<Reward>(InviteOnboardingActivity.REWARD_AMOUNT_ARG)
        // With no extras, or no flag under the key, this falls back to false.
        val isMgmSource = arguments?.getBoolean(InviteOnboardingActivity.IS_MGM_ARG) ?: false
        presenter.setReward(rewardAmount, isMgmSource)
    }
}
