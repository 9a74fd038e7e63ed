/*
 * Bottom sheet that lets the user pick one of three bank account types and hands the choice to the
 * navigator. Each row click sends a fixed index (0, 1 or 2) to the presenter, which logs an
 * analytics event and then calls onAccountTypeSelected. Listeners are bound in onActivityCreated,
 * after onCreateView has inflated the layout, and the screen view is logged there too.
 */
package app.bankaccount

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import app.base.BasePresenterBottomSheet
import app.navigation.AppNavigator
import app.res.ViewIds
import com.melletix.R
import com.melletix.view.SettingsView

/**
 * Simple fragment for showing the screen which allows the user to choose the type of bank account to link
 */
class BankAccountTypeDialog : BasePresenterBottomSheet<BankAccountTypePresenter>(),
        BankAccountTypePresenter.BankAccountTypeView {

    private val navigator = AppNavigator.getInstance()
    /**
     * Built with this sheet as its view, so the presenter's callback comes straight back into
     * onAccountTypeSelected.
     */
    override val presenter: BankAccountTypePresenter = BankAccountTypePresenter.create(this)

    companion object {

        /**
         * Constructs a new instance
         */
        fun create(): BankAccountTypeDialog {
            return BankAccountTypeDialog()
        }
    }

    /**
     * With no attached activity nothing navigates and the sheet stays open; otherwise it navigates
     * with the same index and closes.
     */
    override fun onAccountTypeSelected(selectedType: Int) {
        activity?.let {
            navigator.navigateToBankAccountType(it, selectedType)
            dismiss()
        }
    }

    private fun onTypeZeroClicked(view: View) {
        presenter.trackTypeSelected(0)
    }

    private fun onTypeOneClicked(view: View) {
        presenter.trackTypeSelected(1)
    }

    private fun onTypeTwoClicked(view: View) {
        presenter.trackTypeSelected(2)
    }

    /**
     * requireView throws when there is no view, so this may run only after onCreateView has
     * returned the inflated layout.
     */
    private fun bindClickListeners() {
        requireView().findViewById<SettingsView>(ViewIds.ID_BANK_ACCOUNT_TYPE_ZERO).setOnClickListener(this::onTypeZeroClicked)
        requireView().findViewById<SettingsView>(ViewIds.ID_BANK_ACCOUNT_TYPE_ONE).setOnClickListener(this::onTypeOneClicked)
        requireView().findViewById<SettingsView>(ViewIds.ID_BANK_ACCOUNT_TYPE_TWO).setOnClickListener(this::onTypeTwoClicked)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.cloneInContext(ContextThemeWrapper(activity, R.style.AppTheme))
                .inflate(R.layout.fragment_add_bank_account_picker, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        bindClickListeners()

        presenter.trackScreenView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
