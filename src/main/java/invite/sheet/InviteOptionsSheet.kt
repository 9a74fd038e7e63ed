/*
 * Bottom sheet offering two invite actions: share a link or invite from contacts. A click goes to
 * the presenter, which logs the event and calls back into openInviteContacts or shareInviteLink on
 * this sheet, and then the sheet dismisses itself. Click listeners are attached in onViewCreated,
 * once the view and its binding exist.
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
import app.binding.InviteOptionsBinding as FragmentInviteOptionsBottomSheetBinding
class InviteOptionsSheet : BasePresenterBottomSheet<InviteOptionsPresenter>(),
    InviteOptionsPresenter.InviteOptionsView {

    override val screenName: String? = "share_options_mgm_disabled"
    private val binding by viewBinding(FragmentInviteOptionsBottomSheetBinding::bind)

    private val shareHelper: AppNavigator = AppNavigator.getInstance()

    /**
     * The presenter holds this sheet as its view from construction on, before any lifecycle
     * callback runs.
     */
    override var presenter: InviteOptionsPresenter = InviteOptionsPresenter.create(this)

    private fun bindClicks() {
        binding.share.setOnClickListenerSafe(::onShareClicked)
        binding.invite.setOnClickListenerSafe(::onInviteClicked)
    }

    /**
     * The presenter call comes first, so openInviteContacts calls requireActivity before dismiss
     * runs.
     */
    private fun onInviteClicked(v: View) {
        presenter.onInviteFromContactsClick()
        dismiss()
    }

    private fun onShareClicked(v: View) {
        presenter.onShareLinkClick()
        dismiss()
    }

    companion object {
        fun create(): InviteOptionsSheet {
            return InviteOptionsSheet()
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflater is cloned into a context wrapped with the app theme, so the sheet's views
        // are styled by that theme rather than by the incoming context alone.
        val themedInflater = inflater.cloneInContext(ContextThemeWrapper(activity, R.style.AppTheme))
        return FragmentInviteOptionsBottomSheetBinding.inflate(themedInflater).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClicks()
    }

    override fun openInviteContacts() {
        shareHelper.openReferralsSelector(requireActivity())
    }

    /**
     * Shares one fixed string resource with an empty subject, and no referral code or URL is
     * inserted.
     */
    override fun shareInviteLink() {
        shareHelper
            .share(
                requireActivity(),
                subject = "", text = resources.getString(R.string.link_landing_new_referral_mgm_disabled)
            )
    }


}
