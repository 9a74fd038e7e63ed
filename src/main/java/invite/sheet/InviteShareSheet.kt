/*
 * Bottom sheet offering to share a referral link or an image, driven by an InviteShareIntentData
 * that create stores under "arg.data". When the view is created, the sheet reads that data, binds
 * both buttons to it and logs a display event. Each click goes to the presenter, which calls back
 * into one of the four show methods, and each of those starts a share and dismisses the sheet. The
 * sheet expects to be built through create, because readArguments needs the data to be present.
 */
package invite.sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import app.base.BasePresenterBottomSheet
import app.extensions.viewBinding
import app.navigation.AppNavigator
import app.ui.util.setOnClickListenerSafe
import com.melletix.R
import app.binding.ShareBottomSheetBinding as FragmentInviteShareBottomSheetBinding
class InviteShareSheet : BasePresenterBottomSheet<InviteSharePresenter>(), InviteSharePresenter.InviteShareView {
    override val screenName: String? = "mgm_manual_claim_popup"

    private val binding by viewBinding(FragmentInviteShareBottomSheetBinding::bind)

    private val shareHelper: AppNavigator = AppNavigator.getInstance()

    override var presenter: InviteSharePresenter = InviteSharePresenter.create(this)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val themedInflater = inflater.cloneInContext(ContextThemeWrapper(activity, R.style.AppTheme))
        return FragmentInviteShareBottomSheetBinding.inflate(themedInflater).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readArguments()
    }

    private fun readArguments() {
        // The cast to a non-null type throws if the arguments or the "arg.data" entry are missing.
        val data = arguments?.getSerializable("arg.data") as InviteShareIntentData

        // The click lambdas capture this data, so later clicks reuse the same value without
        // reading the arguments again.
        bindClicks(data)

        // This runs on every view creation, so a recreated view logs the display event again.
        presenter.trackShareOptionsDisplay(data.context)
    }

    private fun onShareLinkClicked(data: InviteShareIntentData, view: View) {
        presenter.onShareLinkClicked(data)
    }

    private fun onShareImageClicked(data: InviteShareIntentData, view: View) {
        presenter.onShareOnSocialClicked(data)
    }

    private fun bindClicks(data: InviteShareIntentData) {
        binding.shareLink.setOnClickListenerSafe {
            onShareLinkClicked(data, it)
        }

        binding.shareImage.setOnClickListenerSafe {
            onShareImageClicked(data, it)
        }
    }

    override fun showReferralShare(data: InviteShareIntentData) {
        // The format arguments go in the order reward amount, then URL.
        val message = getString(R.string.link_landing_new_referral, data.rewardAmount, data.url)
        shareHelper.shareText(requireContext(), "", message)
        dismiss()
    }

    override fun showManualClaimShare(data: InviteShareIntentData) {
        // The format arguments go in the order reward amount, referral code, URL, so unlike the
        // plain referral text this one carries the code.
        val message = getString(
            R.string.link_landing_new_referral_manual_claim,
            data.rewardAmount,
            data.referralCode,
            data.url
        )
        shareHelper.shareText(requireContext(), "", message)
        dismiss()
    }

    override fun showDefaultSocial(referralCode: String, rewardAmount: String) {
        // Hands off to another screen with only the code and amount, so the URL is not passed on.
        shareHelper.showReferralShare(this, referralCode, rewardAmount)
        dismiss()
    }

    override fun showRewardGrantedSocial(referralCode: String, rewardAmount: String) {
        shareHelper.showRewardSheet(this, referralCode, rewardAmount)
        dismiss()
    }

    companion object {
        /**
         * The data goes into the fragment arguments rather than a field, so it survives when the
         * system recreates the fragment and readArguments finds it again.
         */
        fun create(data: InviteShareIntentData): InviteShareSheet {
            val args = Bundle()
            args.putSerializable("arg.data", data)
            return InviteShareSheet().apply {
                arguments = args
            }
        }
    }
}
