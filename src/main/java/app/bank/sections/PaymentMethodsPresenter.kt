/*
 * Builds the payment methods screen from card and bank section streams, and reacts to results
 * returned by the card detail, add bank account and bank account detail screens. getData
 * subscribes to the combined data stream, to each repository's error stream and to the local
 * profile. The bind methods subscribe to the result flowables. All subscriptions are added to the
 * presenter's disposables. reloadData and the result handlers only call the repositories and never
 * set the list themselves, so any redraw has to arrive through the streams that getData subscribes
 * to.
 */
package app.bank.sections

import app.analytics.AnalyticsTracker
import app.base.GenericErrorListener
import app.base.Presenter
import com.melletix.data.model.bank_accounts.BankAccount
import com.melletix.data.model.bank_accounts.BankSection
import com.melletix.data.model.credit_cards.Card
import com.melletix.data.model.profile.Profile
import app.extensions.applySchedulers
import app.extensions.doOnFinish
import app.extensions.filterDataIntents
import app.extensions.isBadRequestError
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import app.navigation.ActivityResultBundle
import app.rx.addTo
import app.typed.Typed
import app.profile3.ProfileRepository

class PaymentMethodsPresenter(
    ui: PaymentMethodsView,
    private var cardsProvider: CardRepository,
    private var bankAccountsProvider: BankSectionRepository,
    private val profileDataStore: ProfileRepository,
    private val tracker: AnalyticsTracker
) : Presenter<PaymentMethodsPresenter.PaymentMethodsView>(ui) {

    interface PaymentMethodsView : GenericErrorListener {
        fun showLoading()
        fun hideLoading()
        fun showPaymentMethods(items: List<Typed>)
        fun selectBankAccount(accountRouting: String)
        fun showErrorMessage(throwable: Throwable)
        fun openBankAccount(account: BankAccount)
    }

    /**
     * Supplies the default repository and tracker instances for the screen.
     */
    companion object PaymentMethodsPresenterFactory {
        fun create(ui: PaymentMethodsView): PaymentMethodsPresenter {
            return PaymentMethodsPresenter(
                ui,
                CardRepository.create(),
                BankSectionRepository.create(),
                ProfileRepository.create(),
                AnalyticsTracker.getInstance()
            )
        }
    }

    /**
     * Filled from the local profile in getData; it stays null until that stream emits and keeps
     * its old value if the stream fails.
     */
    private var profile: Profile? = null

    /**
     * Each result that passes filterDataIntents triggers a card reload.
     */
    fun bindCardDetailResult(resultForDetail: Flowable<ActivityResultBundle>) {
        resultForDetail
            .filterDataIntents()
            .subscribe(
                {
                    cardsProvider.loadCards()
                },
                { e: Throwable -> ui.manageGenericError(e) })
            .addTo(disposables)
    }

    /**
     * A missing extra becomes an empty list through orEmpty. For example, one returned account is
     * selected by its name and then data reloads, while zero or two accounts only reload.
     */
    fun bindAddBankAccountResult(resultForAddBank: Flowable<ActivityResultBundle>) {
        resultForAddBank
            .filterDataIntents()
            .map { it ->
                it.getParcelableArrayListExtra<BankAccount>("arg.bank_accounts")
                    .orEmpty()
            }
            .subscribe(
                { accounts: List<BankAccount> ->
                    // A single new account gets selected right away
                    if (accounts.size == 1) {
                        ui.selectBankAccount(accounts[0].name)
                    }
                    reloadData()
                },
                { e: Throwable -> reportError(e) })
            .addTo(disposables)
    }

    /**
     * The withdraw extra takes priority: if both extras are present, only openBankAccount runs. If
     * only the account is present, bank sections are fetched again. If neither is present, nothing
     * happens.
     */
    fun bindBankAccountDetailResult(resultForDetail: Flowable<ActivityResultBundle>) {

        resultForDetail
            .filterDataIntents()
            .subscribe(
                { it ->
                    val withdraw = it.getParcelableExtra<BankAccount?>("arg.withdraw")
                    val account = it.getParcelableExtra<BankAccount?>("arg.account")

                    if (withdraw != null) {
                        ui.openBankAccount(withdraw)
                    } else if (account != null) {
                        bankAccountsProvider.get()
                    }
                },
                { e : Throwable -> ui.manageGenericError(e) }
            )
            .addTo(disposables)
    }

    fun getData() {
        val cardsDataSource = cardsProvider.observeCards()
        val bankAccountsDataSource = bankAccountsProvider.bankSections()

        // combineLatest emits only after both sources have produced a value, then emits again on
        // every later emission from either one. Each emission rebuilds the whole item list.
        Flowable
            .combineLatest(
                cardsDataSource,
                bankAccountsDataSource,
                { cards, bankSection ->
                    buildPaymentData(cards, bankSection)
                })
            .applySchedulers()
            .doOnSubscribe { ui.showLoading() }
            .doOnFinish { ui.hideLoading() }
            .subscribe(
                { paymentData ->
                    ui.showPaymentMethods(paymentData.buildItems().toList())
                },
                ui::manageGenericError)
            .addTo(disposables)

        // Errors reported by the repositories; bad requests are not shown
        cardsProvider
            .getErrors()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { ui.hideLoading() }
            .subscribe(){ throwable ->
                if (!throwable.isBadRequestError()) {
                    ui.manageGenericError(throwable)
                }
            }
            .addTo(disposables)

        bankAccountsProvider
            .getErrors()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { ui.hideLoading() }
            .subscribe(){ throwable ->
                if (!throwable.isBadRequestError()) {
                    ui.manageGenericError(throwable)
                }
            }
            .addTo(disposables)

        // Failures of the local profile stream are ignored.
        profileDataStore
            .localProfile()
            .subscribe(
                {
                    profile = it
                },
                { }
            )
            .addTo(disposables)
    }

    /**
     * Both tracking methods send the same event name and differ only in the technology and
     * provider attributes.
     */
    fun trackCardScanClick() {
        val eventName = "payment_method_technology_selector_click"

        tracker.trackEventAttributes(eventName, hashMapOf("type" to "card", "technology" to "scan", "provider" to "microbink"))
    }

    fun trackManualClick() {
        val eventName = "payment_method_technology_selector_click"

        tracker.trackEventAttributes(eventName, hashMapOf("type" to "card", "technology" to "manual", "provider" to "examplepay"))
    }

    /**
     * Asks both repositories for fresh data; the results reach the view only through the streams
     * subscribed in getData.
     */
    fun reloadData() {
        cardsProvider.refreshCards()
        bankAccountsProvider.get()
    }

    private fun buildPaymentData(
        cards: List<Card>,
        bankAccounts: List<BankSection>
    ): MoneyBundleUiMapper {
        return MoneyBundleUiMapper(cards, bankSections = bankAccounts)
    }

    /**
     * Errors from the add bank account result go through showErrorMessage rather than the generic
     * error handler.
     */
    private fun reportError(error: Throwable) {
        ui.showErrorMessage(error)
    }
}
