/*
 * Shows a bottom sheet of bank accounts passed in through fragment arguments and reports the
 * tapped one back to the target fragment. newInstance packs the accounts, the optional selection
 * and the personal-only flag into a Bundle. onActivityCreated reads them and hands them to the
 * presenter, which calls showBankAccounts to fill the RecyclerView. Tapping an account returns it
 * through onActivityResult and closes the sheet. The add row goes through the presenter to
 * setLoading, which opens the add-account screen and also closes the sheet.
 */
package app.bankaccount

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.RecyclerView
import app.base.BasePresenterBottomSheet
import app.navigation.AppNavigator
import app.typed.Typed
import com.melletix.R
import com.melletix.data.model.bank_accounts.BankAccount
import app.paymentitems.BankAccountListItemType

class BankAccountSelectSheet : BasePresenterBottomSheet<BankAccountSelectPresenter>(),
        BankAccountSelectPresenter.BankAccountSelectView {

    override var presenter = BankAccountSelectPresenter.create(this)
    private val loader = AppNavigator.getInstance()


    companion object {
        private const val ARG_BANK_ACCOUNTS = "arg.bank_accounts"
        private const val ARG_SELECTED_BANK_ACCOUNTS = "arg.selected_bank_account"
        private const val ARG_PERSONAL_BANK_ACCOUNTS = "arg.personal_accounts"

        fun newInstance(
                bankAccounts: List<BankAccount>,
                selectedBankAccount: BankAccount?,
                showOnlyPersonalBankAccounts: Boolean?
        ): BankAccountSelectSheet {
            val fragment = BankAccountSelectSheet()
            val args = Bundle()
            // The list is copied into an ArrayList because the Bundle stores parcelable lists only
            // as ArrayList.
            args.putParcelableArrayList(ARG_BANK_ACCOUNTS, ArrayList(bankAccounts))
            selectedBankAccount?.let {
                args.putParcelable(ARG_SELECTED_BANK_ACCOUNTS, it)
            }
            // If the flag is null it is left out, and readArguments then reads it as false.
            showOnlyPersonalBankAccounts?.let {
                args.putBoolean(ARG_PERSONAL_BANK_ACCOUNTS, it)
            }
            fragment.arguments = args
            return fragment
        }
    }

    private fun readArguments(arguments: Bundle?) {
        arguments?.apply {
            val bankAccounts =
                    getParcelableArrayList<BankAccount>(ARG_BANK_ACCOUNTS)
            val selectedBankAccount = getParcelable<BankAccount>(ARG_SELECTED_BANK_ACCOUNTS)
            val showPersonalBankAccounts = getBoolean(ARG_PERSONAL_BANK_ACCOUNTS, false)
            presenter.setBankAccounts(bankAccounts, selectedBankAccount, showPersonalBankAccounts)
        }
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Arguments are read here, after onCreateView, because showBankAccounts calls requireView,
        // which throws if no view exists yet.
        readArguments(arguments)
    }

    override fun returnSelectedBankAccount(bankAccount: BankAccountListItemType) {
        val result = Intent()
        // The result extra reuses the selected-account key, so the receiver must read it under
        // that same key.
        result.putExtra(ARG_SELECTED_BANK_ACCOUNTS, bankAccount)
        // If there is no target fragment, nothing receives the result, but the sheet is still
        // dismissed.
        targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, result)
        dismissAllowingStateLoss()

    }

    override fun showBankAccounts(dataSet: List<Typed>) {
        val adapter = BankAccountAdapter(dataSet,

                { bankAccount, _ ->
                    presenter.onBankAccountSelected(bankAccount)
                },
                { presenter.onAddBankAccountClick() }

        )
        // This replaces any previous adapter each time the presenter sends a new list.
        requireView().findViewById<RecyclerView>(R.id.rv).swapAdapter(adapter, false)

    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // The inflater is re-themed with AppTheme, so the sheet's views use that theme whatever
        // the hosting activity's theme is.
        val contextThemeWrapper = ContextThemeWrapper(activity, R.style.AppTheme)
        val localInflater = inflater.cloneInContext(contextThemeWrapper)
        return localInflater.inflate(R.layout.fragment_bank_accounts_bottom_sheet,
                container, false)
    }

    override fun setLoading(isLoading: Boolean) {
        // When true, the add screen opens from the activity with request code 0; when false, it
        // opens from this fragment. In both cases the sheet closes right after.
        if (isLoading) activity?.apply { loader.openAddBankAccount(this, 0) } else loader.openAddBankAccountFromFragment(this)
        dismissAllowingStateLoss()
    }
}
