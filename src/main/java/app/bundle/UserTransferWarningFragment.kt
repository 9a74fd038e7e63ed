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
 * A bottom sheet warning before a transfer. continueTransfer runs only when Continue is tapped.
 */
class UserTransferWarningFragment(private val contact: Contact,
                                  private val continueTransfer: () -> Unit)
    : BaseBottomSheet() {

    private val binding by viewBinding(FragmentWarningUserTransferBinding::bind)

    private fun onContinueClick(view: View) {
        // The transfer callback runs before the sheet is dismissed.
        continueTransfer()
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
        fun newInstance(contact: Contact, continueTransfer: () -> Unit): UserTransferWarningFragment {
            return UserTransferWarningFragment(contact, continueTransfer)
        }
    }
}
