/*
 * Turns a list of bank accounts into picker rows and forwards the user's choices to the view.
 * setBankAccounts must run first. It builds the rows, marks the one whose id matches the selected
 * account, and stores the personal-only flag that onAddBankAccountClick later passes to
 * setLoading. The ui getter returns the view kept in the private field.
 */
package app.bankaccount

import app.analytics.AnalyticsTracker
import app.base.BasePresenter
import app.typed.Typed
import com.melletix.data.model.bank_accounts.BankAccount
import app.paymentitems.BankAccountListItemType
import app.paymentitems.BankPickerItemType

class BankAccountSelectPresenter(
        ui: BankAccountSelectView,
        private val analyticsTracker: AnalyticsTracker
) : BasePresenter<BankAccountSelectPresenter.BankAccountSelectView>(ui) {
    companion object {
        fun create(ui: BankAccountSelectView): BankAccountSelectPresenter {
            return BankAccountSelectPresenter(ui, AnalyticsTracker.getInstance())
        }
    }

    private var view = ui

    interface BankAccountSelectView : BasePresenter.BaseView {
       fun returnSelectedBankAccount(bankAccount: BankAccountListItemType)
       fun showBankAccounts(dataSet: List<Typed>)
        fun setLoading(b: Boolean)

    }
    override val ui: BankAccountSelectView
        get() {
            return view
        }

    private fun mapToListItems(accounts: List<BankAccount>, selectedBankAccount: BankAccount?):
            MutableList<Typed> {
            // Matching is by id, so a selected account that is a separate instance with the same
            // id is still marked.
            val dataSet = accounts.map { bankAccount ->
                BankAccountListItemType(bankAccount).apply {
                    if (selectedBankAccount?.id == bankAccount.id) {
                        setSelected(true)
                    }
                }
            as Typed
        }.toMutableList()
        // The picker row is always appended last, so even an empty account list yields one row.
        dataSet.add(BankPickerItemType())
            return dataSet
    }

    private var personalOnly: Boolean = false

    fun setBankAccounts(
            bankAccounts: ArrayList<BankAccount>?,
            selectedBankAccount: BankAccount?,
            showPersonalAccount: Boolean
    ) {
        // A null list leaves the view untouched, but the flag below is stored either way.
        bankAccounts?.let {
            ui.showBankAccounts(mapToListItems(bankAccounts.toList(), selectedBankAccount))
        }
       personalOnly = showPersonalAccount

    }

    fun onBankAccountSelected(bankAccount: BankAccountListItemType) {
        ui.returnSelectedBankAccount(bankAccount)
    }

    fun onAddBankAccountClick() {
        analyticsTracker.trackEventAttributes("add_bank_account_click")
        // The stored flag picks which add-account route the view opens. It stays false if
        // setBankAccounts has not run.
        ui.setLoading(personalOnly)

    }
}
