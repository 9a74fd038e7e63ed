/*
 * Reward-claim dialog: it puts the reward amount from its arguments into the title and sends the
 * share and invite button taps to its presenter. The presenter answers through showShareSheet,
 * with the loaded referral link and code, or through showProgress, which here opens the invite
 * screen via the app navigator. Instances should come from newInstance so that the reward argument
 * is set.
 */
package announcement

import android.os.Bundle
import android.view.View
import app.base.BasePresenterDialogFragment
import app.extensions.viewBinding
import app.navigation.AppNavigator
import app.ui.util.setOnClickListenerSafe
import com.melletix.R
import com.melletix.databinding.FragmentRewardClaimendBinding
import com.melletix.presentation.invite.invite_friends.ShareContext
import invite.sheet.InviteShareIntentData

class RewardClaimDialog : BasePresenterDialogFragment<RewardClaimPresenter>(R.layout.fragment_reward_claimend),
        RewardClaimPresenter.RewardClaimView {

    private val binding: FragmentRewardClaimendBinding by viewBinding(FragmentRewardClaimendBinding::bind)

    /**
     * Created with this fragment as its view when the fragment is constructed, before any view
     * binding exists.
     */
    override val presenter: RewardClaimPresenter = RewardClaimPresenter.create(this)

    private val navigator = AppNavigator.getInstance()

    private fun bindViews() {
        // A missing argument becomes an empty string, so the title is still formatted and shared
        // without an amount.
        val rewardAmount = arguments?.getString(ARG_REWARD) ?: ""
        binding.title.text = getString(R.string.mgm_manual_claim_popup_title, rewardAmount)
        binding.closeButton.setOnClickListener { dismiss() }

        binding.shareAction.setOnClickListenerSafe {
            presenter.shareReward(rewardAmount)
        }

        binding.inviteAction.setOnClickListenerSafe {
            presenter.inviteFriends()
        }
    }

    override fun getTheme() = R.style.AppTheme_Dialog

    override val screenName
        get() = "share_options"

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
    }

    override fun showProgress() {
        navigator.navigateToInvite(requireActivity())
    }

    /**
     * Wraps link, code and amount in the reward-granted share context and asks the navigator to
     * open the share sheet from this fragment.
     */
    override fun showShareSheet(url: String, referralCode: String, rewardAmount: String) {
        val extras = InviteShareIntentData(
                ShareContext.MGM_REWARD_GRANTED,
                url,
                referralCode,
                rewardAmount
        )

        navigator.showWrDataSheet(this, extras)
    }

    companion object {
        private const val ARG_REWARD = "arg.reward"
        /**
         * The reward travels in the arguments bundle, which the system keeps when the dialog is
         * recreated.
         */
        fun newInstance(reward: String): RewardClaimDialog {
            return RewardClaimDialog().apply {
                arguments = Bundle().apply {
                    putString(ARG_REWARD, reward)
                }
            }
        }
    }
}
