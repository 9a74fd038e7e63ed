/*
 * Loads grouped bank accounts from a repository and feeds them to the list view as rows, tracking
 * clicks for analytics. loadBankAccounts opens two subscriptions: one on the sections stream,
 * mapped through ListToDataSetMapper, and one on the repository's separate error stream. Both hide
 * the loading indicator. reloadBankAccounts only asks the repository to load again, so new data
 * arrives through the subscription that loadBankAccounts set up. Every subscription is added to
 * the inherited disposables.
 */
package app.bankaccount

import app.analytics.AnalyticsTracker
import app.bank.sections.BankSectionRepository
import app.bank.sections.ListToDataSetMapper
import app.base.BasePresenter
import app.extensions.applySchedulers
import app.extensions.runOnErrorOrNext as doOnEmission
import app.navigation.ActivityResultBundle
import app.rx.addTo
import app.typed.Typed
import com.melletix.data.model.bank_accounts.BankAccount
import com.melletix.data.model.bank_accounts.BankSection
import app.paymentitems.BankAccountListItemType

class BankAccountsPresenter(
    ui: BankAccountsView,
    private var bankAccountsProvider: BankSectionRepository,
    private val analyticsTracker: AnalyticsTracker
) : BasePresenter<BankAccountsPresenter.BankAccountsView>(ui) {

    companion object {
        fun create(ui: BankAccountsView): BankAccountsPresenter {
            return BankAccountsPresenter(ui, BankSectionRepository.create(), AnalyticsTracker.getInstance())
        }
    }

    interface BankAccountsView : BasePresenter.BaseView {
        fun returnBankAccount(bankAccount: BankAccount)
        fun populateList(dataSet: List<Typed>)
        fun openAddBankAccount()
        fun showLoading()
        fun hideLoading()
        fun showError(throwable: Throwable)
    }

    fun loadBankAccounts() {
        bankAccountsProvider.bankSections()
            .applySchedulers()
            .doOnSubscribe { ui.showLoading() }
            .doOnEmission { ui.hideLoading() }
            .map { transformToAdapterData(it) }
            .subscribe(ui::populateList, ui::showError)
            .addTo(disposables)
        // Failures reported on this stream reach showError on the main thread, apart from errors
        // raised by the sections stream above.
        bankAccountsProvider.getErrors()
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .doOnEmission { ui.hideLoading() }
            .subscribe({ ui.showError(it) }, { ui.showError(it) })
            .addTo(disposables)
    }

    private fun transformToAdapterData(accounts: List<BankSection>): List<Typed> {
        val mapper = ListToDataSetMapper(items = accounts)
        return mapper.toDataSet()
    }

    fun onBankAccountSelected(bankAccount: BankAccountListItemType) {
        // The tapped row's type and default flag are sent as event attributes before the account
        // is returned.
        val tags = mapOf(
                "type" to bankAccount.type, "default" to bankAccount.isDefaultBankAccount)
        analyticsTracker.trackEventAttributes("bank_account_selected_click", tags)
        // The row is passed where a BankAccount is expected, so BankAccountListItemType must be a
        // BankAccount subtype for this to compile.
        ui.returnBankAccount(bankAccount)
    }

    fun onAddBankAccountClick() {
        analyticsTracker.trackEventAttributes("add_new_bank_account_click")
        ui.openAddBankAccount()
    }

    fun reloadBankAccounts() {
        bankAccountsProvider.loadSections()
    }

    /**
     * Each emission, such as a result from the add-account screen, triggers a reload. An error
     * shows through showError and ends this subscription, so later emissions are not observed.
     */
    fun observeBankAccountAdded(bankAccountAdded: io.reactivex.Flowable<ActivityResultBundle>) {
        bankAccountAdded
            .subscribe({ reloadBankAccounts() }, { ui.showError(it) })
            .addTo(disposables)
    }

}
