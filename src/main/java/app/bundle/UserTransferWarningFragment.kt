package app.bundle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import app.base.BaseBottomSheet
import app.binding.WarningTransferBinding as FragmentWarningUserTransferBinding
import app.extensions.viewBinding
import app.navigation.AppNavigator
import app.ui.util.setOnClickListenerSafe
import com.melletix.R
import com.melletix.data.model.contacts.Contact

/**
 * A bottom sheet warning before a transfer. The transfer goes on only when Continue is tapped.
 */
class UserTransferWarningFragment : BaseBottomSheet() {

    /**
     * Read from the arguments newInstance sets, which the system keeps when it re-creates the sheet.
     */
    private val contact by lazy { requireArguments().getParcelable<Contact>("arg.contact")!! }

    private val binding by viewBinding(FragmentWarningUserTransferBinding::bind)

    private fun onContinueClick(view: View) {
        // The contact picker that showed the sheet (its target, which the system restores with it)
        // goes on with the transfer before the sheet is dismissed.
        (targetFragment as SingleContactSelectorFragment).presenter.startPayment(contact)
        dismiss()
    }

    private fun onViewProfileClick(navigator: AppNavigator, view: View) {
        // If the fragment is detached, activity is null and the tap does nothing.
        activity?.let {
            navigator.openPublicProfileById(it, contact.id)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Cloning the inflater with AppTheme makes the sheet's views resolve attributes from
        // AppTheme, not from the host's theme.
        return inflater.cloneInContext(ContextThemeWrapper(activity, R.style.AppTheme))
                .let { FragmentWarningUserTransferBinding.inflate(it) }
                .root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            val navigator = AppNavigator.getInstance()
            feedbackText.setDescription(getString(R.string.p2p_sheet_not_contact_body, contact.name))
            viewProfileLink.setOnClickListenerSafe { onViewProfileClick(navigator, it) }
            continueTransferButton.setOnClickListenerSafe { onContinueClick(it) }
        }
    }

    companion object {
        fun newInstance(contact: Contact): UserTransferWarningFragment {
            return UserTransferWarningFragment().apply {
                arguments = Bundle().apply { putParcelable("arg.contact", contact) }
            }
        }
    }
}
