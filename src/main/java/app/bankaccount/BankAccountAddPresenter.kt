/*
 * Drives the add-bank-account form. It loads IBAN countries, currencies and the profile name
 * through repositories, keeps the entered IBAN, holder name, country and currency as mutable
 * state, and pushes results to the view. Each typed or pasted IBAN goes through updateIban, which
 * matches its first two characters against the loaded countries and then runs length checks that
 * may start remote IBAN verification and bank-code lookup. Flags set by those checks feed
 * updateSubmitButton. Countries must be loaded before any IBAN can match, and every subscription
 * is added to the inherited disposables.
 */
package app.bankaccount

import app.analytics.AnalyticsTracker
import app.bank.sections.BankSectionRepository
import app.base.BasePresenter
import com.melletix.utils.IbanUtils
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.observeOnMain
import app.extensions.subscribeOnIo
import app.profile3.ProfileRepository
import app.rx.addTo
import com.melletix.data.model.bank_accounts.BankAccount
import com.melletix.data.model.bank_accounts.BankIBANCountry
import com.melletix.data.model.bank_accounts.BankSection
import com.melletix.data.model.currency.Currency
import com.melletix.data.model.error.APIErrorType
import com.melletix.utils.Logger
import currency.repo.CurrencyRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import app.extensions.hasAnyApiError
import app.extensions.isNetworkError

/**
 * Presenter for adding bank accounts
 */
class BankAccountAddPresenter(ui: AddBankView,
                              private var provider: BankSectionRepository,
                              private var currencyProvider: CurrencyRepository,
                              private val profileStore: ProfileRepository,
                              private val tracker: AnalyticsTracker) : BasePresenter<AddBankView>(ui) {

    /**
     * Null until loadCountries emits. While it is null, findCountry never matches and onPaste
     * leaves selectedCountry null.
     */
    var countries: ArrayList<BankIBANCountry>? = null
    var selectedCountry: BankIBANCountry? = null

    /**
     * -1 means unset, and addBankAccount does nothing while it stays -1. It is public and is not
     * assigned in this class.
     */
    var accountType: Int = -1
    private var accountHolderName: String? = null
    private var personalFlow: Boolean = false

    private var selectedCurrency: Currency? = null
    var currencies = ArrayList<Currency>()
        private set

    /**
     * The latest value passed to updateIban. Async results for any other IBAN are compared against
     * it and discarded.
     */
    private var iban: String = ""

    private var isChecking: Boolean = false
    /**
     * hasBankError and isVerifiedAccount are read by updateSubmitButton. gotSpecificError keeps at
     * most one bank-list request open at a time.
     */
    private var hasBankError: Boolean = false
    private var isVerifiedAccount: Boolean = false
    private var gotSpecificError: Boolean = false

    fun fetchUserName() {
        profileStore.getProfile()
            .subscribeOnIo()
            .observeOnMain()
            .subscribe({ profile ->
                ui.showMessage2(profile.firstName + " " + profile.lastName)
            }, ui::showError2)
            .addTo(disposables)
    }

    /**
     * Only true shows the card form. Passing false changes the flag but leaves the view as it is.
     */
    fun setPersonalFlow(flow: Boolean) {
        personalFlow = flow
        if (flow) {
            ui.showCardForm()
        }
    }

    fun addBankAccount(iban: String) {
        if (accountType == -1) {
            return
        }
        tracker.trackEventAttributes("add_bank_account_click")
        // The result is a pair: first the bank sections, second the newly created account.
        // routeNewBankAccount uses both.
        provider.add(iban, accountType, accountHolderName, selectedCurrency)
            .observeOnMain()
            .doOnSubscribe { ui.showEmptyMessage() }
            .doOnErrorOrSuccessAction { ui.hideLoading() }
            .subscribe({ conf ->
                routeNewBankAccount(conf.first, conf.second)
            }, { ui.showError2(it) })
            .addTo(disposables)
    }

    /**
     * observeOn with delayError true lets queued countries reach the view before an error. The
     * code match ignores case here, unlike the exact match in findCountry.
     */
    fun loadCountries(countryCode: String?) {
        provider.getBankIbanCountries()
            .observeOn(AndroidSchedulers.mainThread(), true)
            .doOnNext { this.countries = it }
            .subscribe({
                countryCode?.let { code ->
                    countries?.firstOrNull { it.code?.equals(code, ignoreCase = true) == true }?.let { country ->
                        ui.showBankName(country.code)
                    }
                }

                ui.setRefreshing(true)
            }, { ui.showError2(it) })
            .addTo(disposables)
    }

    /**
     * The iban parameter shadows the field. A success clears isVerifiedAccount. An error for the
     * current IBAN sets it to true after whichever branch runs.
     */
    fun checkIBAN(iban: String) {
        provider.verifyIban(iban)
            .doOnSubscribe {
                ui.showEmptyMessage()
                ui.navigateBack()
            }
            .observeOnMain()
            .doOnErrorOrSuccessAction { ui.hideLoading() }
            .subscribe({
                // Only the result for the IBAN currently entered is applied
                if (iban == this.iban) {
                    ui.hideProgress()
                    isVerifiedAccount = false
                    updateSubmitButton()
                }
                hideBankListProgress()
            }, { err ->
                // A failure for an IBAN that is no longer entered is not applied
                if (iban != this.iban) return@subscribe
                when {
                    // Invalid-account errors only hide the keyboard and bank-list progress.
                    // Network errors are shown. Any other error asks the user to pick a bank.
                    err.hasAnyApiError(APIErrorType.ERR_INVALID_BANK_ACCOUNT, APIErrorType.ERR_INVALID_BANK_ACCOUNT_COUNTRY) -> {
                        ui.hideKeyboard()
                        hideBankListProgress()
                    }
                    err.isNetworkError() -> ui.showError2(err)
                    else -> requestBankList()
                }

                isVerifiedAccount = true
            })
            .addTo(disposables)
    }

    /**
     * The bank code runs from bankStart (default 0) to bankEnd inclusive (default 7). With
     * bankStart 4 and bankEnd 7 this gives substring(4, 8), four characters. An IBAN shorter than
     * end makes substring throw before any request is made.
     */
    fun checkBankName(country: BankIBANCountry, iban: String) {
        val start = country.bankStart ?: 0
        val end = (country.bankEnd ?: 7) + 1
        val bankCode = iban.substring(start, end)
        provider.lookupBankCode(country.code ?: "", bankCode)
            .observeOnMain()
            .filter { selectedCountry?.checkBankName ?: false }
            .subscribe({ ibanResponse ->
                hasBankError = false
                // A non-blank response goes to showNameError. A blank one goes to showRetry.
                if (!ibanResponse.isBlank()) {
                    ui.showNameError(ibanResponse)
                } else {
                    ui.showRetry()
                }
                updateSubmitButton()
                hideBankListProgress()
            }, { error ->
                if (error.isNetworkError()) {
                    ui.showError2(error)
                } else {
                    hasBankError = true
                    // Cannot decipher bank code, request bank list
                    requestBankList()
                }
            })
            .addTo(disposables)
    }

    fun loadCurrencies() {
        currencyProvider.currencies()
                .subscribeOnIo()
                .observeOnMain()
                .subscribe({ setCurrencies(it) }, { ui.showError2(it) })
                .addTo(disposables)
    }

    /**
     * The list is copied. The first currency becomes the default selection. An empty list leaves
     * the previous selection and view unchanged.
     */
    private fun setCurrencies(currencies: List<Currency>) {
        this.currencies = ArrayList(currencies)
        currencies.firstOrNull()?.let { currency ->
            selectedCurrency = currency
            ui.showCurrency(currency)
        }
    }

    fun setHolderName(name: String) {
        accountHolderName = name
        updateSubmitButton()
    }

    fun showIbanSuggestion(iban: String) {
        ui.showAccountHolder(iban)
    }

    fun changeCurrency(currency: Currency) {
        // has_changed is also true when no currency was selected before, since a null code differs
        // from any code.
        val attributes = mapOf("has_changed" to (selectedCurrency?.code != currency.code))
        tracker.trackEventAttributes("currency_change", attributes)
        selectedCurrency = currency
        ui.showCurrency(currency)
    }

    fun onPaste(value: String) {
        Logger.i("PASTE", value)
        var pastedText: String = IbanUtils.normalize(value)
        // When IbanUtils reports the first two characters as a Spanish account prefix, "ES" is
        // prepended and becomes the country code. Otherwise the first two characters are used.
        // Text shorter than two characters gives no code.
        val iso: String? = if (pastedText.length >= 2 && IbanUtils.isSpanishAccountPrefix(pastedText.substring(0, 2))) {
            pastedText = "ES${pastedText}"
            "ES"
        } else if (pastedText.length >= 2) {
            pastedText.substring(0, 2)
        } else {
            null
        }
        iso?.let {
            selectedCountry = countries?.firstOrNull { it.code == iso }
            // Falls back to 40 when no loaded country has that code. updateIban below may then
            // replace selectedCountry.
            ui.showTitleRes(selectedCountry?.length ?: 40)
        }

        when {
            // A full IBAN is tested first and shown as is. A partial one is shown with its "ES"
            // prefix stripped.
            IbanUtils.isFullIban(pastedText) -> ui.showRoutingNumber(pastedText)
            IbanUtils.isPartialIban(pastedText) -> ui.showRoutingNumber(IbanUtils.stripPrefix(pastedText, "ES"))
        }
        updateIban(pastedText)
        ui.showSuccess()
    }

    fun updateIban(iban: String) {
        // Stored before findCountry so the length checks and async comparisons read the new value.
        this.iban = iban
        findCountry(iban) { country ->
            selectedCountry = country
            checkBankCodeLength()
            checkIbanLength()
        }
    }

    // Looks up the country by the first two characters of the IBAN
    private fun findCountry(iban: String, onCountryFound: (BankIBANCountry) -> Unit) {
        // Under two characters, the country is cleared and no checks run. With no match,
        // selectedCountry keeps its old value and the callback is skipped.
        if (iban.length >= 2) {
            val country = countries?.firstOrNull { it.code == iban.take(2) }
            if (country != null) {
                ui.showContent()
                onCountryFound(country)
            } else {
                ui.showRetry()
                ui.navigateBack()
                ui.showEmptyState()
            }
        } else {
            selectedCountry = null
            ui.showContent()
        }
    }

    /**
     * Example with bankEnd 7 and country length 24: bankCodeEnd is 8. A 10-character IBAN starts a
     * lookup. A 5-character IBAN sets hasBankError and shows retry. At exactly 24, neither branch
     * runs and checkIbanLength handles it.
     */
    private fun checkBankCodeLength() {
        val country = selectedCountry
        val bankCodeEnd = (country?.bankEnd ?: 7) + 1
        if (iban.length >= bankCodeEnd && iban.length < (country?.length ?: 0)
                && country != null && country.checkBankName == true) {
            checkBankName(country, iban)
            return
        }
        if (iban.length < bankCodeEnd) {
            hasBankError = true
            ui.showRetry()
        }
    }

    /**
     * Only reached from updateIban with a matched country. At exact length both remote checks
     * start. Otherwise the button is refreshed, and the keyboard is hidden or the view navigates
     * back depending on whether the IBAN is too long.
     */
    private fun checkIbanLength() {
        val country = selectedCountry
        if (country != null && iban.length == country.length) {
            hasBankError = true
            isVerifiedAccount = true
            checkIBAN(iban)
            if (country.checkBankName == true) {
                checkBankName(country, iban)
            } else {
                ui.showRetry()
            }
        } else {
            isVerifiedAccount = true
            updateSubmitButton()
            if (iban.length > (country?.length ?: 0)) {
                ui.hideKeyboard()
            } else {
                ui.navigateBack()
            }
        }
    }

    private fun updateSubmitButton() {
        // setLoading(true) is passed only when no flag is set and the holder name is non-blank.
        // hasBankError counts only for countries with checkBankName true.
        val hasFormError = isVerifiedAccount || isChecking
        val hasBankErrorMessage = selectedCountry?.checkBankName?.takeIf { it }?.let { hasBankError } ?: false
        val hasValidCountry = (hasFormError || hasBankErrorMessage || accountHolderName.isNullOrBlank())
        ui.setLoading(!hasValidCountry)
    }

    private fun routeNewBankAccount(sections: List<BankSection>, newBankAccount: BankAccount) {
        // Accounts from all sections are flattened. Completion is tracked only when at least one
        // account exists.
        val sectionsFlat = sections.map { it.accounts }.flatten()
        if (sectionsFlat.isNotEmpty()) {
            tracker.trackAddBankAccountComplete(selectedCountry, selectedCurrency)
        }
        when {
            // The single-account screen needs the personal flow plus an active, personal new
            // account. Every other case shows the full list with the new account.
            personalFlow && newBankAccount.isActive && newBankAccount.isPersonal -> ui.showBankAccount(newBankAccount)
            else -> ui.showBankAccounts(ArrayList(sectionsFlat), newBankAccount)
        }
    }

    // Asks the user to pick a bank once; the current IBAN is re-evaluated afterwards
    private fun requestBankList() {
        if (!gotSpecificError) {
            gotSpecificError = true
            // The flag is cleared in the callback before re-evaluating, so a later failure can ask
            // again.
            ui.requestBankList {
                gotSpecificError = false
                updateIban(iban)
            }
        }
    }

    private fun hideBankListProgress() {
        // Acts only while a bank-list request is pending, clearing the flag so a new request is
        // possible.
        if (gotSpecificError) {
            gotSpecificError = false
            ui.showProgress()
        }
    }

    companion object {

        /**
         * Wires the default repositories and the shared analytics tracker instance.
         */
        fun create(ui: AddBankView): BankAccountAddPresenter {
            return BankAccountAddPresenter(ui, BankSectionRepository.create(), CurrencyRepository.create(), ProfileRepository.create(), AnalyticsTracker.getInstance())
        }
    }

}
