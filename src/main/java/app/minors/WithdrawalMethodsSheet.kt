/*
 * Bottom sheet that offers two ways to move money out, transfer and withdraw, and acts as the view
 * for WithdrawalMethodsPresenter. Each button click goes through the presenter, which logs an
 * event and then calls back openTransfer or openWithdraw. The sheet answers by asking AppNavigator
 * to open the contact selector with "SEND" or the bank account selection. Its layout is inflated
 * with AppTheme layered over the activity context.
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
import app.binding.WithdrawalMethodsBinding as FragmentWithdrawalMethodsBottomSheetBinding
class WithdrawalMethodsSheet : BasePresenterBottomSheet<WithdrawalMethodsPresenter>(),
    WithdrawalMethodsPresenter.WithdrawalMethodsView {

    private val binding by viewBinding(FragmentWithdrawalMethodsBottomSheetBinding::bind)
    private val navigator: AppNavigator = AppNavigator.getInstance()


    override fun openWithdraw() {
        // requireActivity throws if the sheet is not attached to an activity, so this callback
        // must only run while the sheet is showing.
        navigator.openBankAccountSelection(requireActivity())

    }

    override fun openTransfer() {
        // The literal "SEND" is passed unchanged to the contact selector.
        navigator.openContactSelector(requireActivity(), "SEND")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val contextThemeWrapper = ContextThemeWrapper(activity, com.melletix.R.style.AppTheme)
        val themedInflater = inflater.cloneInContext(contextThemeWrapper)
        return FragmentWithdrawalMethodsBottomSheetBinding.inflate(themedInflater).root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
    }

    /**
     * The presenter is built at construction time, with this sheet as its view.
     */
    override val presenter: WithdrawalMethodsPresenter =
        WithdrawalMethodsPresenter.create(this)

    /**
     * Each button maps to exactly one presenter method, and neither handler uses the View
     * argument.
     */
    private fun setupListeners (){
        binding.transfer.setOnClickListenerSafe {sendRequest->
            onTransferClicked(sendRequest)
        }
        binding.withdraw.setOnClickListenerSafe {withdrawRequest->
            onWithdrawClicked(withdrawRequest)
        }
    }

    private fun onWithdrawClicked(view: View){
        presenter.requestWithdrawal()
    }

    private fun onTransferClicked(view: View){
        presenter.requestTransfer()
    }

    companion object {
        fun create(
        ): WithdrawalMethodsSheet {
            return WithdrawalMethodsSheet()
        }
    }
}
