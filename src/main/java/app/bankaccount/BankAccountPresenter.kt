/*
 * Presents one selected bank account and runs the actions a user can take on it: transfer, alias
 * edit, making it the default, and deletion. setBankAccount must be called first, because every
 * action returns without effect while no account is selected. Alias updates and default changes go
 * through the repository, which answers with the reloaded bank sections. Their accounts are
 * flattened into one list, and the selection is swapped for the fresh copy with the same id. Each
 * subscription is added to the inherited disposables, and every view callback is observed on the
 * main thread.
 */
package app.bankaccount

import app.analytics.AnalyticsTracker
import app.base.BasePresenter
import app.base.GenericErrorListener
import app.bank.sections.BankSectionRepository
import app.extensions.observeOnMain
import app.extensions.subscribeOnNewThread
import app.rx.addTo
import com.melletix.data.model.bank_accounts.BankAccount
import com.melletix.data.model.bank_accounts.BankSection

class BankAccountPresenter constructor(
        override val ui: View,
        private val analyticsTracker: AnalyticsTracker,
        private val provider: BankSectionRepository
) : BasePresenter<BankAccountPresenter.View>(ui) {

    /**
     * Null until setBankAccount passes an account; every action reads it, and a successful reload
     * replaces it.
     */
    private var selectedBankAccount: BankAccount? = null

    fun onTransferClick() {
        val bankAccount = selectedBankAccount ?: return

        val attributes = mapOf(
                "type" to bankAccount.bankAccountType,
                "default" to bankAccount.isDefaultBankAccount
        )

        analyticsTracker.trackEventAttributes("settings_bank_account_transfer_click", attributes)
        ui.navigateToTransfer(bankAccount)
    }


    private fun updateBankAccount(bankAccount: BankAccount) {
        // Captured before the request starts, so the result is matched against the account
        // selected at call time, even if setBankAccount changes the selection while the request
        // runs.
        val selected = selectedBankAccount ?: return
        provider.update(bankAccount)
                .subscribeOnNewThread()
                .observeOnMain()
                .doOnSubscribe { ui.showLoading() }
                .doOnSuccess { ui.setRefreshing(true) }
                .doOnError { ui.setRefreshing(false) }
                .doOnSuccess { ui.showAccountsLoaded() }
                .map { it.map(BankSection::accounts).flatten() }
                .subscribe({ sectionAccounts ->
                    refreshSelectedAccount(selected, sectionAccounts)
                }, {
                    ui.showFatalError(it)
                })
                .addTo(disposables)
    }

    // Replaces the selection with the reloaded account that has the same id
    private fun refreshSelectedAccount(
            old: BankAccount,
            sectionAccounts: List<BankAccount>
    ) {
        // If no reloaded account has the old id, the selection and the view stay as they were;
        // with old id 7 and reloaded ids 3 and 7, the new object with id 7 is selected.
        val newBankAccount = sectionAccounts.firstOrNull { it.id == old.id }
        newBankAccount?.let { acc ->
            this.selectedBankAccount = acc
            ui.showAccount(acc)
            ui.showAccountDetails(acc)
        }
    }

    fun setDefaultBankAccount() {
        val old = selectedBankAccount ?: return
        // Only the id is sent; the response again carries all sections, so the selection is
        // refreshed from them the same way as after an alias update.
        provider.setDefault(old.id)
                .subscribeOnNewThread()
                .observeOnMain()
                .doOnSubscribe { ui.showLoading() }
                .doOnSuccess { ui.setRefreshing(true) }
                .doOnError { ui.setRefreshing(false) }
                .map { it.map(BankSection::accounts).flatten() }
                .subscribe({ sectionAccounts ->
                    refreshSelectedAccount(old, sectionAccounts)
                }, {
                    ui.showFatalError(it)
                })
                .addTo(disposables)
    }

    fun updateAlias(newAlias: String) {
        selectedBankAccount?.let { account ->
            account.alias = newAlias
            updateBankAccount(account)
        }
    }

    fun hasAliasChanged(newAlias: String): Boolean {
        // With no selection the left side is null, so any string counts as changed.
        return selectedBankAccount?.alias != newAlias
    }

    fun deleteBankAccount() {
        val bankAccount = selectedBankAccount ?: return
        provider.delete(bankAccount.id)
                .subscribeOnNewThread()
                .observeOnMain()
                .doOnSubscribe { ui.showLoading() }
                .doOnSuccess { ui.setRefreshing(false) }
                .doOnError { ui.setRefreshing(false) }
                .doOnSuccess { ui.showAccount(bankAccount) }
                .subscribe({
                    ui.showDeleted()
                }, {
                    ui.showFatalError(it)
                })
                .addTo(disposables)
    }

    fun setBankAccount(bankAccount2: BankAccount?) {
        this.selectedBankAccount = bankAccount2
        // Passing null clears the selection without touching the view.
        bankAccount2?.let { ui.showAccountDetails(it) }
    }

    companion object Factory {
        fun create(ui: View): BankAccountPresenter {
            return BankAccountPresenter(
                    ui,
                    AnalyticsTracker.getInstance(),
                    BankSectionRepository.create()
            )
        }
    }

    interface View : GenericErrorListener {
        fun setRefreshing(refreshing: Boolean)
        fun showAccountDetails(bankAccount: BankAccount)
        fun showAccount(bankAccount: BankAccount)
        fun showDeleted()
        fun showAccountsLoaded()
        fun navigateToTransfer(account: BankAccount)
        fun showLoading()
    }
}
