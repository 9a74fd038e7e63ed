/*
 * Bottom sheet with one request button that acts as the view for RequestWithdrawalPresenter. A
 * click goes to the presenter, which logs the event and calls back openWithdrawalForm. The sheet
 * then formats the user id and device into a URL string resource and opens it in an in-app web
 * view.
 */
package app.minors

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
import com.melletix.data.model.credit_cards.WebViewInfo
import app.binding.WithdrawalBottomSheetBinding as FragmentRequestWithdrawalBottomSheetBinding
class RequestWithdrawalSheet : BasePresenterBottomSheet<RequestWithdrawalPresenter>(),
    RequestWithdrawalPresenter.RequestWithdrawalView {

    private val binding by viewBinding(FragmentRequestWithdrawalBottomSheetBinding::bind)
    private val navigator: AppNavigator = AppNavigator.getInstance()


    override fun openWithdrawalForm(userId: String, device: String) {
        // The string resource needs two format placeholders, filled with userId first and device
        // second. The web view is opened with an empty title.
        val link = getString(R.string.minors_typeform_withdrawal_url, userId, device)
        navigator.openWebView(this, "",WebViewInfo(link))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // AppTheme is layered over the activity context, and a cloned inflater uses it, so the
        // sheet's views are styled by that theme.
        val contextThemeWrapper = ContextThemeWrapper(activity, R.style.AppTheme)
        val themedInflater = inflater.cloneInContext(contextThemeWrapper)
        return FragmentRequestWithdrawalBottomSheetBinding.inflate(themedInflater).root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
    }

    /**
     * The presenter is built when the sheet is constructed, with the sheet itself passed in as its
     * view.
     */
    override val presenter: RequestWithdrawalPresenter =
        RequestWithdrawalPresenter.create(this)

    private fun setupListeners (){
        binding.requestWithdrawal.setOnClickListenerSafe {sendRequest->
            onRequestClicked(sendRequest)
        }

    }
    /**
     * The clicked View is not used, and every click goes straight to the presenter.
     */
    private fun onRequestClicked(view: View){
        presenter.requestWithdrawal()
    }



    companion object {
        fun create(
        ): RequestWithdrawalSheet {
            return RequestWithdrawalSheet()
        }
    }
}
