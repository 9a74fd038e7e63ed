/*
 * Explains how referrals work. The fragment reads the FAQ URL and referral status from the host
 * activity's intent, hands them to the presenter, and renders what the presenter sends back
 * through the ReferralView callbacks. The step list is fixed, with its threshold fields taken from
 * the referral status, and the illustration shows a claim-expiry text and opens the FAQ when
 * tapped.
 */
package com.melletix.presentation.invite.help

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.CachedViewFragment
import com.melletix.R
import com.melletix.data.model.credit_cards.WebViewInfo
import com.melletix.data.model.gamification.ReferralStepType
import com.melletix.data.model.gamification.Step
import com.melletix.data.model.invite.ReferralResponse
import com.melletix.databinding.FragmentInviteHelpBinding
import com.melletix.presentation.home.tab.transactions.bottomsheet.ReferralStepAdapterType
import app.extensions.viewBinding
import app.referral3.ReferralPresenter as InviteHelpPresenter
import referral.ReferralStepAdapter
import app.ui.util.setOnClickListenerSafe

internal class InviteHelpFragment : CachedViewFragment<InviteHelpPresenter>(R.layout.fragment_invite_help), InviteHelpPresenter.ReferralView {

    override val presenter: InviteHelpPresenter = InviteHelpPresenter.create(this)

    private val binding: FragmentInviteHelpBinding by viewBinding(FragmentInviteHelpBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Extras come from the activity's intent, not from the fragment's own arguments, so the
        // keys must match InviteHelpActivity.createIntent.
        readArguments(baseActivity.intent.extras)
        setupViews()
        bindIllustration()
    }

    private fun readArguments(arguments: Bundle?) {
        with(presenter) {
            val faqUrl = arguments?.getString("arg.invite_help_url")
            val status = arguments?.getParcelable<ReferralResponse>("arg.referral_status")
            // Either value is null when the extras are missing; both are passed to the presenter
            // as they are.
            setReferral(faqUrl, status)
        }
    }

    private fun setupViews() {
        with(binding) {
            navbar.addLeftBackButton()
            recycler.layoutManager = LinearLayoutManager(activity)
            recycler.setHasFixedSize(true)
        }
        presenter.onClaimClicked()
    }

    override fun showReferral(referralStatus: ReferralResponse) {
        // The same four steps are listed for every status; only the adapter's threshold fields
        // come from referralStatus.
        val steps = listOf(
            Step(ReferralStepType.CODE, false),
            Step(ReferralStepType.KYC, false),
            Step(ReferralStepType.DEPOSIT, false),
            Step(ReferralStepType.TRANSFER, false)
        )
        // Passing false keeps the existing views instead of recycling them all at once; a missing
        // formatted threshold becomes an empty string.
        binding.recycler.swapAdapter(
            ReferralStepAdapter(
                steps,
                ReferralStepAdapterType.HELP,
                referralStatus.excludeReferrerToTransact,
                referralStatus.minUsersToTransact,
                referralStatus.referralThresholdAmountFormatted.orEmpty()
            ),
            false
        )
    }

    /**
     * daysToExpiry both chooses the plural form and fills the text, so 1 and 5 can get different
     * wordings.
     */
    override fun showClaimExpiry(daysToExpiry: Int) {
        binding.informationIllustration.setDescription(resources.getQuantityString(
            R.plurals.mgm_hub_how_referrals_work__manual_claim_description,
            daysToExpiry,
            daysToExpiry
        ))
    }

    /**
     * Opens the URL in the secure web screen, titled with the support string.
     */
    override fun openFaq(url: String) {
        logoutManager.openSecureWebFragment(
            this,
            getString(R.string.settings_list_support),
            WebViewInfo(url),
            15484
        )
    }

    private fun bindIllustration() {
        binding.informationIllustration.setOnClickListenerSafe {
            presenter.onFaqClicked()
        }
    }

    override fun showError() {
        throw IllegalStateException("This class requires a threshold amount and FAQ URL to be initialized")
    }
}
