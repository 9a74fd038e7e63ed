/*
 * Drives an amount-entry screen for several payment flows, chosen by a
 * TransactionConfirmationType. init stores the incoming transaction data, then chains feature
 * flags, an optional default bank account and settings; the settings step loads a wallet, a
 * contact with a balance, or a plain balance. When the balance currency differs from the selected
 * bank account currency, an exchange rate and its inverse are fetched, and sendAmount and
 * counterAmount are kept in step as the user types or swaps direction. Continue and Schedule read
 * that shared state to open the next screen, and every subscription is added to disposables.
 */
package amount.presentation

import app.analytics.AnalyticsTracker
import android.os.Parcelable
import balance.BalanceRepository
import app.bank.sections.BankSectionRepository
import app.base.BasePresenter
import com.melletix.data.model.balance.Balance
import com.melletix.data.model.bank_accounts.BankAccount
import com.melletix.data.model.contacts.Contact
import com.melletix.data.model.currency.Currency
import com.melletix.data.model.currency.ExchangeRate
import com.melletix.data.model.deposit.DalneTecResponse
import com.melletix.data.model.deposit.settings.DepositSettings
import com.melletix.data.model.groups.Amount
import com.melletix.data.model.multiwallets.WalletInfo
import com.melletix.data.model.profile.Profile
import com.melletix.data.model.settings.SettingsResponse
import com.melletix.presentation.transfer.confirmation.model.TransactionConfirmationType
import com.melletix.utils.CurrencyFormatter
import com.melletix.utils.whenFeatureEnabled
import com.melletix.utils.whenFeatureEnabledOrElse
import app.bootstrap.ifAllNotNull as safeLet
import app.contacts4.ContactsRepository
import currency.repo.CurrencyRepository
import deposit2.DepositRepository
import app.extensions.applySchedulers
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.filterDataIntents
import app.extensions.subscribeOnIo
import app.extensions.observeOnMain
import io.reactivex.Observable
import io.reactivex.Flowable
import io.reactivex.Maybe
import kotlin.math.roundToLong
import app.payments.actions.PaymentAction
import app.payments.actions.TitleDisplayInfo
import app.profile3.ProfileRepository
import app.navigation.ActivityResultBundle
import app.rx.addTo
import app.rx.subscribeQuietlyFlow as subscribeSafely
import scheduledpayment.recurrence.ScheduledPaymentParams
import app.repository.SettingsRepository
import text.TextValue
import app.user.AuthManager
import app.wallet2.WalletRepository

/**
 * Takes every data source through the constructor; the companion create supplies the default
 * instances.
 */
class AmountPresenter(
    override val ui: View2,
    private val balanceDataStore: BalanceRepository,
    private val depositDataStore: DepositRepository,
    private val currenciesDataStore: CurrencyRepository,
    private val settingsDataStore: SettingsRepository,
    private val analyticsTracker: AnalyticsTracker,
    private val userDataStore: AuthManager,
    private val usersDataStore: ContactsRepository,
    private val profileDataStore: ProfileRepository,
    private val bankAccountsProvider: BankSectionRepository,
    private val walletsDataStore: WalletRepository
) : BasePresenter<AmountPresenter.View2>(ui) {

    /**
     * Callbacks the presenter drives; getAmount and getCurrencyCode are read back as the amount
     * source whenever no exchange rate is active.
     */
    interface View2 : BasePresenter.BaseView {
        fun setTitle(title: TextValue)
        fun setCurrency(currency: Currency)
        fun onExchangeRateLoading()
        fun showOldAmountScreen(isEditable: Boolean)
        fun showPaidBy(name: String?)
        fun showDalneTec(status: DalneTecStatus, isNotSet: Boolean, isUserAction: Boolean)
        fun showPaidByMe()
        /**
         * Read by updateAmountInfo and getAmountToSend only while no exchange rate is active.
         */
        fun getAmount(): Long
        fun setPrecision(precision: Int)
        fun getCurrencyCode(): String
        fun showExchangeRate(rate: ExchangeRate)
        fun onAmountLimitExceeded()
        fun showPaidByPicker(contacts: ArrayList<Contact>, selected: Contact?)
        fun showBalance(balance: Balance, isVisible: Boolean)
        fun setAmount(amount: Long)
        fun onExchangeRateLoaded()
        fun showWalletBalance(balance: Balance, isVisible: Boolean, alias: String?)
        fun showConvertedAmount(amount: Float, currencySymbol: String)
        fun showAmountLimitError(formattedAmount: String, text: Int?)
        fun showTotalExceeded(formattedTotal: String)
        fun setWalletBalance(balance: Long)
        fun showError(throwable: Throwable)
        fun showScheduledItem()
        fun setScheduledItemEnabled(isEnabled: Boolean)
        fun openDalneTec()
        fun showUserNotFound()
        fun refreshAmount()
        fun onPaidByPicked()
        fun hideLoading()
        fun showLoading()
        fun selectFastAmount(amount: Long)
        fun showNewAmountScreen(isEditable: Boolean)
        fun showFastAmounts(amounts: List<Amount>, labels: List<String>)
        fun showRemainingAmount(formattedAmount: String)
        fun showCurrencyPicker(currencies: List<Currency>)
        fun setScreenName(screenName: String)
        fun hideScheduledItem()
        /**
         * Receives the final amount from getAmountToSend and the currency from getSendCurrency,
         * plus the stored transaction fields.
         */
        fun openConfirmation(
            display: PaymentAction,
            amount: Long,
            currency: String,
            destination: String?,
            contacts: List<Contact>?,
            comment: String?,
            groupId: String?,
            payerId: String?,
            memberId: String?,
            bankAccount: BankAccount?,
            sourceWallet: WalletInfo?,
            destinationWallet: WalletInfo?,
            requestId: String?,
            contact: Contact?
        )
        fun openScheduledPayment(args: ScheduledPaymentParams)
        fun showNotVerseUser()
        fun showCurrencySymbol(symbol: String, code: String)
        fun showAmountLabel(textRes: Int, text: String)
    }

    /**
     * Public and writable; init sets it and bindCancelledTransactionResult overwrites it when a
     * returned result carries a comment.
     */
    var comment: String? = null
    private var display: PaymentAction? = null
    /**
     * Stays SEND until init parses the incoming type name; almost every branch in the presenter
     * switches on this value.
     */
    var type: TransactionConfirmationType = TransactionConfirmationType.SEND
        private set
    private var balance: Balance? = null
    /**
     * Updated only by init and setAmount; isAmountValid checks this value, not the one shown by
     * the view.
     */
    private var enteredAmount: Long = 0
    /**
     * Set once by init to the incoming amount and kept as the upper bound for GROUP_SETTLE, e.g.
     * total 5000 lets 1..5000 pass.
     */
    private var totalAmount: Long = 0
    /**
     * Filled from the source wallet in the WALLET_SEND path and used as the upper bound in
     * isAmountValid.
     */
    var walletBalance: Long = 0
    /**
     * When set, onBalanceLoaded hides the balance for displays that do not always show it.
     */
    var currencySymbol: String? = null
        private set
    var contact: Contact? = null
        private set
    private var phone: String? = null
    private var contactName: String? = null
    /**
     * Starts empty but init may set it to null, so readers fall back with ?: or return early.
     */
    private var contacts: List<Contact>? = emptyList()
    private var groupId: String? = null
    var payerId: String? = null
        private set
    private var contactId: String? = null
    private var memberId: String? = null
    private var bankAccount: BankAccount? = null
    private var description: String? = null
    private var minAmount: Amount? = null
    private var maxAmount: Amount? = null
    var sourceWallet: WalletInfo? = null
        private set
    var destinationWallet: WalletInfo? = null
        private set
    private var requestId: String? = null
    /**
     * false means the user enters the source currency of exchangeRate; true means entry uses
     * invertedExchangeRate.
     */
    private var invertExchangeRate: Boolean = false
    private var exchangeRate: ExchangeRate? = null
    /**
     * Built from the fetched rate with the currencies swapped and the rate set to 1 / rate.
     */
    private var invertedExchangeRate: ExchangeRate? = null
    // Amount in the source currency of the active rate
    private var sendAmount: Float = 0f
    // Amount in the destination currency of the active rate
    private var counterAmount: Float = 0f
    /**
     * Set by requestRateRefresh; the next direction switch then refetches the rate instead of
     * reusing it, and a successful fetch clears it.
     */
    private var needsRateRefresh: Boolean = false
    /**
     * Both flags come from retrieveFeatureFlags at the start of the init chain, so later steps in
     * that chain already see them.
     */
    private var isExchangeSelectorEnabled: Boolean = false
    private var isScheduledPaymentEnabled: Boolean = false

    /**
     * Runs onMinOrMaxAmountEnabled only when the given profile feature flag is on.
     */
    private fun loadMinOrMaxAmountIfEnabled(featureFlag: String) {
        profileDataStore.whenFeatureEnabled(disposables, { onMinOrMaxAmountEnabled() }, featureFlag)
    }

    /**
     * The first list entry is preselected; onPaidByClick always passes a list with at least one
     * entry, either because it holds the current user or because the profile was inserted at index
     * 0.
     */
    private fun showPaidByPicker(contacts: ArrayList<Contact>) {
        ui.showPaidByPicker(contacts, contacts[0])
    }

    private fun toggleExchangeRate() {
        invertExchangeRate = !invertExchangeRate
    }

    /**
     * The amount is sent as text and currency is left out when null; bank transfers also log a
     * second event with the same parameters.
     */
    private fun trackAmountSet(amount: Long, currency: String?, isBankTransfer: Boolean) {
        val params = LinkedHashMap<String, Any>()
        params["amount"] = amount.toString()
        if (currency != null) {
            params["currency"] = currency
        }
        analyticsTracker.trackEvent("amount_set_click", params)
        if (isBankTransfer) {
            analyticsTracker.trackEvent("withdrawal_amount_click", params)
        }
    }

    /** Shows the limit error and returns true when the amount is outside the allowed range. */
    private fun showLimitErrorIfNeeded(amount: Long): Boolean {
        val minAmount = minAmount
        val maxAmount = maxAmount
        // The minimum is checked first, so an amount below the minimum gets the minimum label even
        // if a maximum is also set; either limit is skipped while its Amount is null.
        return if (minAmount != null && amount < minAmount.value) {
            val formattedAmount = CurrencyFormatter.formatCurrencyInt(minAmount.value.toInt(), minAmount.currency)
            ui.onAmountLimitExceeded()
            ui.showAmountLimitError(formattedAmount, display?.getMinAmountLabelRes())
            true
        } else if (maxAmount != null && amount > maxAmount.value) {
            val formattedAmount = CurrencyFormatter.formatCurrencyInt(maxAmount.value.toInt(), maxAmount.currency)
            ui.onAmountLimitExceeded()
            ui.showAmountLimitError(formattedAmount, display?.maxAmountError())
            true
        } else {
            false
        }
    }

    private fun trackFastSelectorClick(amount: Amount) {
        analyticsTracker.trackEvent(
            "fast_selector_amount_click",
            mapOf("amount" to amount.value, "currency" to amount.currency)
        )
    }

    /**
     * && binds tighter than ||, so ADD_EXPENSE is always selectable and SPLIT_REQUEST only when
     * the current user is among the contacts.
     */
    private fun isPaidBySelectable(): Boolean =
        type == TransactionConfirmationType.ADD_EXPENSE ||
            type == TransactionConfirmationType.SPLIT_REQUEST && containsCurrentUser()

    private fun setScreenName(type: TransactionConfirmationType, newAmountScreenFeatureFlagTurnedOn: Boolean) {
        val screenName = getScreenName(type, newAmountScreenFeatureFlagTurnedOn)
        ui.setScreenName(screenName)
    }

    /**
     * Matches contact ids against getCachedRefreshTokenValue; a null contact list counts as empty.
     */
    private fun containsCurrentUser(): Boolean {
        val userId = userDataStore.getCachedRefreshTokenValue()
        return (contacts ?: emptyList()).any { it.id == userId }
    }

    private fun refreshAmount() {
        ui.refreshAmount()
    }

    /**
     * The response is routed by type: DEPOSIT shows the status, and the two auto-add types prefill
     * the amount, using 0 when the field is null. Other types ignore it.
     */
    private fun loadDalneTec(isUserAction: Boolean) {
        depositDataStore.fetchDalneTecInfo()
            .subscribeOnIo()
            .observeOnMain()
            .subscribe({ dalneTecResponse ->
                when (type) {
                    TransactionConfirmationType.DEPOSIT -> showDalneTec(dalneTecResponse, isUserAction)
                    TransactionConfirmationType.AUTO_ADD_MONEY_MIN_BALANCE ->
                        ui.setAmount(dalneTecResponse.minBalanceAmount ?: 0L)
                    TransactionConfirmationType.AUTO_ADD_MONET_AUTO_ADD_VALUE ->
                        ui.setAmount(dalneTecResponse.amount ?: 0L)
                    else -> Unit
                }
            }, {
                ui.showError(it)
            })
            .addTo(disposables)
    }

    /**
     * With an active rate, the entered value is rounded and paired with that rate's source code,
     * e.g. 1249.6 becomes 1250; without a rate the view's own amount and currency code are used.
     */
    private fun updateAmountInfo() {
        getActiveExchangeRate()?.let { rate ->
            onAmountChanged(getEnteredValue().roundToLong(), rate.srcCurrency.code)
        } ?: onAmountChanged(ui.getAmount(), ui.getCurrencyCode())
    }

    private fun showAmountLabel(textRes: Int, text: String) {
        ui.showAmountLabel(textRes, text)
    }

    /**
     * Bundles the stored fields that display.getTitle needs; the current user id comes from
     * getCachedRefreshTokenValue.
     */
    private fun buildTransactionInfo(): TitleDisplayInfo = TitleDisplayInfo(
        contactName,
        phone,
        description,
        bankAccount?.name,
        contacts ?: emptyList(),
        userDataStore.getCachedRefreshTokenValue(),
        destinationWallet,
        requestId
    )

    private fun showBalanceLabel(display: PaymentAction, balance: Balance) {
        showAmountLabel(display.balanceLabel(), formatAmount(balance.balance, balance.asset))
    }

    /**
     * Only the deposit and auto-add types take limits, and only AUTO_ADD_MONET_AUTO_ADD_VALUE sets
     * a maximum; other types leave both fields as they were.
     */
    private fun applyMinAndMaxAmounts(settings: DepositSettings) {
        when (type) {
            TransactionConfirmationType.DEPOSIT -> minAmount = settings.deposits.minAmount
            TransactionConfirmationType.AUTO_ADD_MONEY_MIN_BALANCE ->
                minAmount = settings.dalneTec.minMinBalanceAmount
            TransactionConfirmationType.AUTO_ADD_MONET_AUTO_ADD_VALUE -> {
                minAmount = settings.dalneTec.minAmount
                maxAmount = settings.dalneTec.maxAmount
            }
            else -> Unit
        }
    }

    /**
     * Reconverts from the value now treated as entered. Example: unswapped with rate 0.5,
     * sendAmount 1000 and counterAmount 500; after a swap the entered value is 500 at rate 2.0, so
     * sendAmount becomes 1000 again and the view shows 500.
     */
    private fun applyExchangeRate() {
        val rate = getActiveExchangeRate()
        if (rate != null) {
            ui.setPrecision(getPrecision(rate.srcCurrency.code))
            convertAmount(getEnteredValue().roundToLong().toFloat(), rate.rate)
            ui.setAmount(getEnteredValue().roundToLong())
            updateAmountInfo()
            refreshAmount()
            ui.showExchangeRate(rate)
        }
    }

    /**
     * Divides by 100, e.g. 1250 becomes 12.5.
     */
    private fun toMajorUnits(amountSrc: Float): Float = amountSrc / 100f

    /**
     * Stores the balance, but nothing is shown until display has been set by init.
     */
    private fun onBalanceLoaded(balance: Balance) {
        this.balance = balance
        val display = display
        if (display != null) {
            val currencySrc = balance.asset
            val currency = bankAccount?.currency
            ui.setPrecision(getPrecision(currencySrc))
            // A bank account in another currency with the selector on hides the balance and starts
            // the rate fetch instead.
            if (currency != null && currencySrc != currency && isExchangeSelectorEnabled) {
                ui.showBalance(balance, false)
                getBankAccountExchangeRate(currencySrc, currency)
            } else if (!display.isBalanceAlwaysShown()) {
                if (currencySymbol.isNullOrEmpty()) {
                    ui.showBalance(balance, display.isBalanceVisible())
                }
            } else {
                ui.showBalance(balance, display.isBalanceVisible())
            }
            updateAmountInfo()
        }
    }

    /**
     * Loading is shown on subscribe and hidden on success or error.
     */
    private fun getBankAccountExchangeRate(srcCurrency: String, dstCurrency: String) {
        currenciesDataStore.exchangeRate(srcCurrency, dstCurrency)
            .subscribeOnIo()
            .observeOnMain()
            .doOnSubscribe {
                ui.showLoading()
                ui.onExchangeRateLoading()
            }
            .doOnErrorOrSuccessAction { ui.hideLoading() }
            .subscribe({ rate ->
                setExchangeRate(rate)
                // Example: a 4.0 rate from A to B yields an inverse of 0.25 from B to A, with the
                // same timestamp.
                setInvertedExchangeRate(
                    ExchangeRate(rate.dstCurrency, rate.srcCurrency, 1 / rate.rate, rate.timestamp)
                )
                // Both rates are stored before applyExchangeRate runs, because it reads whichever
                // one is active.
                setNeedsRateRefresh(false)
                applyExchangeRate()
                ui.onExchangeRateLoaded()
            }, {
                ui.showError(it)
            })
            .addTo(disposables)
    }

    /**
     * Stores the contact fields, then rebuilds the title if display is already set, since the
     * title depends on name and phone.
     */
    private fun onContactLoaded(contact: Contact) {
        this.contact = contact
        contactName = contact.name
        contactId = contact.id
        phone = contact.phone
        val display = display
        if (display != null) {
            val transactionInfo = buildTransactionInfo()
            ui.setTitle(display.getTitle(transactionInfo))
        }
    }

    /**
     * Precision follows the picked currency's code; amount info is refreshed only after init has
     * set display.
     */
    private fun onCurrencySelected(currency: Currency) {
        currencySymbol = currency.symbol
        ui.setCurrency(currency)
        ui.setPrecision(getPrecision(currency.code))
        if (display != null) {
            updateAmountInfo()
        }
    }

    /**
     * Returns without doing anything when no contact id was stored.
     */
    private fun getContactAndBalance() {
        val contactId = contactId ?: return
        // Errors are mapped to fallback values so the zip still emits, and the check below decides
        // whether both results are usable.
        val userDataSource = usersDataStore.getContact(contactId).onErrorReturn { Contact() }
        val refreshBalance = balanceDataStore.getRefreshBalance().onErrorReturn { Balance() }
        Maybe.zip(userDataSource, refreshBalance) { contact: Contact, balance: Balance ->
            Pair(contact, balance)
        }
            .subscribeOnIo()
            .observeOnMain()
            .doOnErrorOrSuccessAction { ui.hideLoading() }
            .subscribe({
                val contact = it.first
                val balance = it.second
                // The contact and balance are applied only when the contact id is non-empty and
                // the balance asset is present; otherwise the user-not-found view is shown.
                if (contact.id.isNotEmpty() && !balance.asset.isNullOrEmpty()) {
                    onContactLoaded(contact)
                    onBalanceLoaded(balance)
                } else {
                    ui.showUserNotFound()
                }
            }, {
                ui.showUserNotFound()
            })
            .addTo(disposables)
    }

    /**
     * Fetches deposit settings and stores the limits for the current type; errors go to the view.
     */
    private fun onMinOrMaxAmountEnabled() {
        depositDataStore.getDepositSettings()
            .subscribeOnIo()
            .subscribe({ applyMinAndMaxAmounts(it) }, ui::showError)
            .addTo(disposables)
    }

    /**
     * Always returns the value last passed in as the amount to convert: sendAmount when unswapped,
     * counterAmount when swapped.
     */
    private fun getEnteredValue(): Float = if (invertExchangeRate) counterAmount else sendAmount

    /**
     * With a rate, sendAmount is rounded, e.g. 999.6 becomes 1000; otherwise the view amount is
     * used.
     */
    private fun getAmountToSend(): Long =
        if (getActiveExchangeRate() != null) sendAmount.roundToLong() else ui.getAmount()

    /**
     * Uses exchangeRate, not the active rate, so the send currency stays the same after a swap; it
     * matches the currency of sendAmount.
     */
    private fun getSendCurrency(): String = exchangeRate?.srcCurrency?.code ?: ui.getCurrencyCode()

    /**
     * The picker result is always acknowledged first; for non-expense types the contact must have
     * hasVerse true, otherwise payer fields are left unchanged.
     */
    private fun onPaidBySelected(contact: Contact?, isMyself: Boolean) {
        ui.onPaidByPicked()
        val isExpense = type == TransactionConfirmationType.ADD_EXPENSE ||
            type == TransactionConfirmationType.EDIT_EXPENSE
        // For expense types a null contact is accepted, which clears payerId and memberId.
        if (contact?.hasVerse != true && !isExpense) {
            ui.showNotVerseUser()
        } else {
            payerId = contact?.id
            memberId = contact?.memberId
            if (isMyself) {
                ui.showPaidByMe()
            } else {
                ui.showPaidBy(contact?.name)
            }
        }
    }

    /**
     * invertExchangeRate selects which stored rate is active; either may still be null before the
     * fetch ends.
     */
    private fun getActiveExchangeRate(): ExchangeRate? =
        if (!invertExchangeRate) exchangeRate else invertedExchangeRate

    /**
     * The counterpart of getEnteredValue; onAmountChanged shows it as the converted amount.
     */
    private fun getConvertedValue(): Float = if (invertExchangeRate) sendAmount else counterAmount

    /**
     * Called after settings load and picks exactly one balance source: the source wallet for
     * WALLET_SEND, otherwise contact with balance, otherwise plain balance.
     */
    private fun onSettingsRetrieved(contactId: String?) {
        if (type == TransactionConfirmationType.WALLET_SEND) {
            val sourceWallet = sourceWallet
            if (sourceWallet != null) {
                walletsDataStore.getWalletById(sourceWallet.id)
                    .subscribeOnIo()
                    .observeOnMain()
                    .doOnErrorOrSuccessAction { ui.hideLoading() }
                    .subscribe({ wallet ->
                        walletBalance = wallet.balance.balance
                        ui.setWalletBalance(walletBalance)
                        onWalletBalanceLoaded(wallet.balance, sourceWallet.alias)
                    }, {
                        ui.showError(it)
                    })
                    .addTo(disposables)
                // The early return keeps the wallet balance from being overwritten by the general
                // balance load.
                return
            }
        }
        // A blank contact id counts as no contact.
        if (!contactId.isNullOrBlank()) {
            getContactAndBalance()
        } else {
            balanceDataStore.getRefreshBalance()
                .subscribeOnIo()
                .observeOnMain()
                .doOnErrorOrSuccessAction { ui.hideLoading() }
                .subscribe({
                    onBalanceLoaded(it)
                }, {
                    ui.showError(it)
                })
                .addTo(disposables)
        }
    }

    /**
     * Only DEPOSIT has fast amounts; they come from the deposit settings.
     */
    private fun getFastAmounts(type: TransactionConfirmationType) {
        if (type == TransactionConfirmationType.DEPOSIT) {
            depositDataStore.getDepositSettings()
                .subscribeOnIo()
                .observeOnMain()
                .subscribe({
                    showFastAmounts(it.fastSelector)
                }, {
                    ui.showError(it)
                })
                .addTo(disposables)
        }
    }

    private fun formatAmount(amount: Long, asset: String?): String = CurrencyFormatter.formatCurrencyMinor(amount, asset)

    /**
     * WITHDRAW and TRANSFER_IBAN count as bank transfers for tracking and for the default bank
     * account lookup.
     */
    private fun TransactionConfirmationType.isBankTransfer() =
        this == TransactionConfirmationType.WITHDRAW || this == TransactionConfirmationType.TRANSFER_IBAN

    /**
     * Shares the balance field with onBalanceLoaded, so onBalanceClicked and onContinueClicked
     * work in the wallet path too.
     */
    private fun onWalletBalanceLoaded(balance: Balance, alias: String?) {
        this.balance = balance
        val display = display
        if (display != null) {
            ui.showWalletBalance(balance, display.isBalanceVisible(), alias)
            updateAmountInfo()
        }
    }

    /**
     * Runs in the init chain after the flags load, so isExchangeSelectorEnabled is already set
     * here.
     */
    private fun retrieveDefaultBankAccount(): Maybe<BankAccount> {
        // Only a bank transfer with the selector on and no account passed in triggers a lookup; an
        // empty result is replaced by BankAccount() and stored in bankAccount.
        return if (isExchangeSelectorEnabled && type.isBankTransfer() && bankAccount == null) {
            bankAccountsProvider.getDefaultAccount()
                .switchIfEmpty(Maybe.just(BankAccount()))
                .flatMap {
                    bankAccount = it
                    Maybe.just(it)
                }
        } else {
            // A default bank account is only needed for bank transfers with the exchange selector
            Maybe.just(BankAccount())
        }
    }

    /**
     * Gives the decimal places for a currency code, which the view uses to format input.
     */
    private fun getPrecision(currencyAsset: String): Int = CurrencyFormatter.getDecimalPlaces(currencyAsset)

    /**
     * Stores the selector and scheduled-payment flags as a side effect and passes the list on.
     */
    private fun retrieveFeatureFlags(): Maybe<List<String>> {
        return profileDataStore.featureFlags()
            .subscribeOnIo()
            .doOnSuccess {
                setExchangeSelectorEnabled(it.contains("amount_exchange_selector"))
                isScheduledPaymentEnabled = it.contains("scheduled_p2p_android")
            }
    }

    /**
     * Example: DEPOSIT with the flag off falls through to "amount", while WITHDRAW ignores the
     * flag.
     */
    private fun getScreenName(
        type: TransactionConfirmationType,
        newAmountScreenFeatureFlagTurnedOn: Boolean
    ): String = when {
        type == TransactionConfirmationType.WITHDRAW -> "bank_transfer_amount_screen"
        type == TransactionConfirmationType.DEPOSIT && newAmountScreenFeatureFlagTurnedOn -> "deposit_amount_screen"
        type == TransactionConfirmationType.AUTO_ADD_MONEY_MIN_BALANCE -> "auto_add_money_min_balance"
        type == TransactionConfirmationType.AUTO_ADD_MONET_AUTO_ADD_VALUE -> "auto_add_money_add"
        type == TransactionConfirmationType.SCHEDULED_PAYMENT -> "scheduled_p2p_amount_screen"
        else -> "amount"
    }

    /**
     * The settings response is passed on unchanged; its success triggers the balance loading.
     */
    private fun retrieveSettings(contactId: String?): Maybe<SettingsResponse> {
        return settingsDataStore.getSettings().doOnSuccess { onSettingsRetrieved(contactId) }
    }

    /**
     * Priority is description, then contact destination, then phone; all three may be null.
     */
    private fun getDestination(): String? {
        return if (!description.isNullOrBlank()) {
            description
        } else if (contact?.destination != null) {
            contact?.destination
        } else {
            phone
        }
    }

    /**
     * Inserts at index 0 so the picker preselects the current user; the list passed in is changed
     * in place.
     */
    private fun addCurrentUser(profile: Profile, contactList: ArrayList<Contact>): ArrayList<Contact> {
        contactList.add(0, Contact(profile))
        return contactList
    }

    /**
     * Example: total 5000 and amount 2000 shows 3000 remaining; an amount of 6000 gives -1000, so
     * the total is shown as exceeded.
     */
    private fun showRemainingAmount(amount: Long, asset: String) {
        val remaining = totalAmount - amount
        if (remaining >= 0L) {
            ui.showRemainingAmount(formatAmount(remaining, asset))
        } else {
            ui.showTotalExceeded(formatAmount(totalAmount, asset))
        }
    }

    /**
     * Keeps value in the entered slot and writes the converted value to the other. Example:
     * unswapped 1000 at 0.5 gives counterAmount 500; swapped 500 at 2.0 gives sendAmount 1000.
     */
    private fun convertAmount(value: Float, rate: Float) {
        if (invertExchangeRate) {
            sendAmount = rate * value
            counterAmount = value
        } else {
            sendAmount = value
            counterAmount = value * rate
        }
    }

    /**
     * The not-set flag is true only for the New status.
     */
    private fun showDalneTec(response: DalneTecResponse, isUserAction: Boolean) {
        val status = response.toDalneTecStatus()
        val isNotSet = status == DalneTecStatus.New
        ui.showDalneTec(status, isNotSet, isUserAction)
    }

    /**
     * An empty list shows nothing; each label is formatted without a currency symbol.
     */
    private fun showFastAmounts(amounts: List<Amount>) {
        if (amounts.isNotEmpty()) {
            val labels = amounts.map { CurrencyFormatter.formatAmountNoSymbol(it) }
            ui.showFastAmounts(amounts, labels)
        }
    }

    /**
     * Looks for the first JDK currency whose symbol equals the given one; if none matches, the
     * symbol itself is passed as the code. Null or empty symbols show nothing.
     */
    fun showCurrencySymbol(symbol: String?) {
        if (!symbol.isNullOrEmpty()) {
            ui.showCurrencySymbol(symbol, java.util.Currency.getAvailableCurrencies().firstOrNull { it.symbol == symbol }?.currencyCode ?: symbol)
        }
    }

    /**
     * Each supported type is gated by its own feature flag, and both auto-add types share one
     * flag.
     */
    fun loadMinOrMaxAmount() {
        when (type) {
            TransactionConfirmationType.DEPOSIT -> loadMinOrMaxAmountIfEnabled("min_deposit_amount_android")
            TransactionConfirmationType.AUTO_ADD_MONEY_MIN_BALANCE ->
                loadMinOrMaxAmountIfEnabled("auto_add_money_android")
            TransactionConfirmationType.AUTO_ADD_MONET_AUTO_ADD_VALUE ->
                loadMinOrMaxAmountIfEnabled("auto_add_money_android")
            else -> Unit
        }
    }

    /**
     * Does nothing unless the payer is selectable, so payerId keeps any earlier value.
     */
    fun updatePaidBy(payerId: String?) {
        if (isPaidBySelectable()) {
            this.payerId = payerId
            val contact = contacts?.firstOrNull { it.id == payerId }
            // A payer id that is missing from contacts, or that belongs to the current user, shows
            // the "paid by me" state.
            if (contact != null && contact.id != userDataStore.getCachedRefreshTokenValue()) {
                ui.showPaidBy(contact.name)
            } else {
                ui.showPaidByMe()
            }
        }
    }

    /**
     * The selected contact may be null when the extra is absent; onPaidBySelected handles that
     * case.
     */
    fun bindPaidByPickerResult(activityResultForCode: Flowable<ActivityResultBundle>) {
        activityResultForCode.filterDataIntents()
            .map {
                Pair(
                    it.getParcelableExtra<Contact>("args.paid_by.contacts.selected"),
                    it.getBooleanExtra("args.paid_by.contacts.selected.is_myself", false)
                )
            }
            .subscribe({
                onPaidBySelected(it.first, it.second)
            }, {
                ui.showError(it)
            })
            .addTo(disposables)
    }

    /**
     * Only SEND can show the scheduled item, and only with the scheduled flag on.
     */
    fun setupScheduledItem() {
        if (type == TransactionConfirmationType.SEND) {
            profileDataStore.whenFeatureEnabledOrElse(disposables,
                {
                    ui.showScheduledItem()
                    ui.setScheduledItemEnabled(true)
                },
                ui::hideScheduledItem,
                "scheduled_p2p_android"
            )
        } else {
            ui.hideScheduledItem()
        }
    }

    /**
     * The direction flips even before a rate exists; once a rate is loaded the next apply uses the
     * new direction.
     */
    fun onExchangeRateSwitchClicked() {
        toggleExchangeRate()
        val rate = exchangeRate
        if (rate != null) {
            // The refetch uses the original direction, so the pair is rebuilt the same way and
            // applied in the toggled direction.
            if (needsRateRefresh) {
                getBankAccountExchangeRate(rate.srcCurrency.code, rate.dstCurrency.code)
            } else {
                applyExchangeRate()
            }
        }
    }

    /**
     * Examples: GROUP_SETTLE with total 5000 rejects 6000; SPLIT_REQUEST also needs a payer;
     * WALLET_SEND caps the amount at walletBalance; other types accept any amount of 1 or more.
     */
    fun isAmountValid(): Boolean {
        return when (type) {
            TransactionConfirmationType.SPLIT_REQUEST -> enteredAmount >= 1L && !payerId.isNullOrEmpty()
            TransactionConfirmationType.GROUP_SETTLE -> enteredAmount in 1L..totalAmount
            TransactionConfirmationType.WALLET_SEND -> enteredAmount in 1L..walletBalance
            else -> enteredAmount >= 1L
        }
    }

    /**
     * Needs both display and balance; it fills the whole balance as the amount and shows the
     * balance label.
     */
    fun onBalanceClicked() {
        safeLet(display, balance) { display, balance ->
            showBalanceLabel(display, balance)
            ui.setAmount(balance.balance)
        }
    }

    /**
     * Takes effect on the next onExchangeRateSwitchClicked.
     */
    fun requestRateRefresh() {
        needsRateRefresh = true
    }

    /**
     * Nothing happens until display and a balance have both been loaded.
     */
    fun onContinueClicked() {
        safeLet(display, balance) { display, _ ->
            val amount = getAmountToSend()
            // When a limit is hit the error is shown and the confirmation screen does not open.
            if (showLimitErrorIfNeeded(amount)) {
                return@safeLet
            }
            // Currency and amount come from the same rate, so they stay consistent after a
            // direction swap.
            val currency = getSendCurrency()
            val destination = getDestination()
            trackAmountSet(amount, currency, type.isBankTransfer())
            if (type == TransactionConfirmationType.SCHEDULED_PAYMENT) {
                analyticsTracker.trackEvent("scheduled_p2p_amount_cta")
            }
            ui.openConfirmation(
                display,
                amount,
                currency,
                destination,
                contacts,
                comment,
                groupId,
                payerId,
                memberId,
                bankAccount,
                sourceWallet,
                destinationWallet,
                requestId,
                contact
            )
        }
    }

    /**
     * take(1) uses only the first emitted list, so later updates do not reopen the picker.
     */
    fun onCurrencyPickerClicked() {
        currenciesDataStore.currencies()
            .take(1)
            .applySchedulers()
            .subscribe({
                ui.showCurrencyPicker(it)
            }, {
                ui.showError(it)
            })
            .addTo(disposables)
    }

    /**
     * The click is tracked before the view selects the amount.
     */
    fun onFastAmountSelected(amount: Amount) {
        trackFastSelectorClick(amount)
        ui.selectFastAmount(amount.value)
    }

    /**
     * Returns early when contacts is null.
     */
    fun onPaidByClick() {
        val contacts = contacts ?: return
        // Copied so that adding the current user does not change the stored contacts.
        val contactList = ArrayList(contacts)
        val ids = contactList.map { it.id }
        // When the current user is missing, their profile is loaded and placed first before the
        // picker opens.
        if (!ids.contains(userDataStore.getCachedRefreshTokenValue())) {
            profileDataStore.getProfile()
                .subscribeOnIo()
                .observeOnMain()
                .doOnSubscribe { ui.showLoading() }
                .doOnErrorOrSuccessAction { ui.hideLoading() }
                .map { addCurrentUser(it, contactList) }
                .subscribe({
                    showPaidByPicker(it)
                }, {
                    ui.showError(it)
                })
                .addTo(disposables)
        } else {
            showPaidByPicker(contactList)
        }
    }

    /**
     * Uses the same amount, currency and destination logic as onContinueClicked, but without the
     * limit check or the balance requirement.
     */
    fun onScheduleClicked() {
        analyticsTracker.trackEvent("scheduled_p2p_entry_pay")
        val amount = getAmountToSend()
        val currency = getSendCurrency()
        val args = ScheduledPaymentParams(Amount(amount, currency), getDestination(), contact = contact)
        ui.openScheduledPayment(args)
    }

    /**
     * Stores the value that isAmountValid checks.
     */
    fun setAmount(amount: Long) {
        enteredAmount = amount
    }

    /**
     * Also set internally from the feature flags during init.
     */
    fun setExchangeSelectorEnabled(enabled: Boolean) {
        isExchangeSelectorEnabled = enabled
    }

    /**
     * Without display only the scheduled item is updated; the label uses the participant count,
     * defaulting to 1 when contacts is null.
     */
    fun onAmountChanged(amount: Long, asset: String) {
        val display = display
        if (display != null) {
            // The converted value is shown in major units with the destination symbol, or the code
            // when the symbol is null.
            showAmountLabel(display.getCTAResForParticipants(contacts?.size ?: 1), formatAmount(amount, asset))
            val exchangeRate = getActiveExchangeRate()
            if (exchangeRate != null) {
                convertAmount(amount.toFloat(), exchangeRate.rate)
                ui.showConvertedAmount(toMajorUnits(getConvertedValue()), exchangeRate.dstCurrency.symbol ?: exchangeRate.dstCurrency.code)
            }
            if (TransactionConfirmationType.GROUP_SETTLE == type) {
                showRemainingAmount(amount, asset)
            }
        }
        // Enables the scheduled item only for positive amounts, and only when the scheduled flag
        // was on.
        if (isScheduledPaymentEnabled) {
            ui.setScheduledItemEnabled(amount > 0L)
        }
    }

    /**
     * Must run before most other calls, because display, type and contacts are read by nearly
     * every handler.
     */
    fun init(
        type: String?,
        display: PaymentAction,
        amount: Long,
        currencySymbol: String?,
        contact: Contact?,
        phone: String?,
        contactName: String?,
        contacts: List<Contact>?,
        groupId: String?,
        comment: String?,
        payerId: String?,
        contactId: String?,
        memberId: String?,
        bankAccount: BankAccount?,
        description: String?,
        sourceWallet: WalletInfo?,
        destinationWallet: WalletInfo?,
        requestId: String?
    ) {
        // The type is set first because updatePaidBy and the loaders below branch on it.
        this.type = TransactionConfirmationType.fromName(type)
        this.display = display
        enteredAmount = amount
        totalAmount = amount
        this.currencySymbol = currencySymbol
        this.contact = contact
        this.phone = phone
        this.contactName = contactName
        this.contacts = contacts
        this.groupId = groupId
        this.comment = comment
        this.payerId = payerId
        this.contactId = contactId
        this.memberId = memberId
        this.bankAccount = bankAccount
        this.description = description
        this.sourceWallet = sourceWallet
        this.destinationWallet = destinationWallet
        this.requestId = requestId
        // Runs after contacts and type are stored, since isPaidBySelectable reads both.
        updatePaidBy(payerId)
        // A zero amount leaves the view's input untouched.
        if (amount > 0L) {
            ui.setAmount(amount)
        }
        showCurrencySymbol(currencySymbol)
        val transactionInfo = buildTransactionInfo()
        ui.setTitle(display.getTitle(transactionInfo))
        // Order matters: the flags feed the bank account check, and settings success starts the
        // balance loading. Errors hide loading and go to the view.
        retrieveFeatureFlags()
            .flatMap { retrieveDefaultBankAccount() }
            .flatMap { retrieveSettings(contactId) }
            .subscribeOnIo()
            .observeOnMain()
            .doOnSubscribe { ui.showLoading() }
            .doOnError {
                ui.hideLoading()
                ui.showError(it)
            }
            .subscribeSafely()
            ?.addTo(disposables)
    }

    /**
     * Public so a rate can be set directly; getBankAccountExchangeRate also uses it.
     */
    fun setExchangeRate(rate: ExchangeRate) {
        exchangeRate = rate
    }

    /**
     * Only the deposit flow opens this screen; other types ignore the click.
     */
    fun onDalneTecClicked() {
        if (type == TransactionConfirmationType.DEPOSIT) {
            analyticsTracker.trackEvent("auto_add_money_amount_screen_entry_click")
            ui.openDalneTec()
        }
    }

    /**
     * Results without the comment extra are dropped, so the stored comment is replaced only when
     * one is returned.
     */
    fun bindCancelledTransactionResult(transactionResult: Flowable<ActivityResultBundle>) {
        transactionResult
            .filter { it.data?.hasExtra("arg.comment") ?: false }
            .map { it.requireData().getStringExtra("arg.comment") }
            .subscribe({
                comment = it
            }, {
                ui.showError(it)
            })
            .addTo(disposables)
    }

    /**
     * Paired with setExchangeRate; both should describe the same currency pair for swaps to
     * convert back.
     */
    fun setInvertedExchangeRate(rate: ExchangeRate) {
        invertedExchangeRate = rate
    }

    /**
     * Replaces the account, which also stops retrieveDefaultBankAccount from looking one up.
     */
    fun setBankAccount(selectedBankAccount: BankAccount) {
        bankAccount = selectedBankAccount
    }

    /**
     * The new screen also loads fast amounts; both branches set a screen name that depends on the
     * flag.
     */
    fun setupAmountScreen(display: PaymentAction, transactionConfirmationType: TransactionConfirmationType) {
        profileDataStore.whenFeatureEnabledOrElse(disposables,
            {
                ui.showNewAmountScreen(display.isEditable())
                getFastAmounts(transactionConfirmationType)
                setScreenName(transactionConfirmationType, true)
            },
            {
                ui.showOldAmountScreen(display.isEditable())
                setScreenName(transactionConfirmationType, false)
            },
            "new_amount_screen_android"
        )
    }

    /**
     * Cleared after each successful rate fetch.
     */
    fun setNeedsRateRefresh(needsRefresh: Boolean) {
        needsRateRefresh = needsRefresh
    }

    /**
     * Defaults to a non-user-triggered load, which is passed through to showDalneTec.
     */
    fun loadDalneTecIfEnabled(isUserAction: Boolean = false) {
        profileDataStore.whenFeatureEnabled(disposables, { loadDalneTec(isUserAction) }, "auto_add_money_android")
    }

    /**
     * Extras that are not a Currency are dropped by the safe cast.
     */
    fun bindCurrencyPickerResult(resultForCurrencyPicker: Flowable<ActivityResultBundle>) {
        resultForCurrencyPicker.filterDataIntents()
            .map { it.getParcelableExtra<Parcelable>("arg_currency") as? Currency }
            .subscribe({ currency ->
                if (currency != null) {
                    onCurrencySelected(currency)
                }
            }, {
                ui.showError(it)
            })
            .addTo(disposables)
    }

    companion object {
        /**
         * Wires the presenter to each repository's create and the shared analytics instance.
         */
        fun create(ui: View2): AmountPresenter {
            return AmountPresenter(
                ui,
                BalanceRepository.create(),
                DepositRepository.create(),
                CurrencyRepository.create(),
                SettingsRepository.create(),
                AnalyticsTracker.getInstance(),
                AuthManager.create(),
                ContactsRepository.create(),
                ProfileRepository.create(),
                BankSectionRepository.create(),
                WalletRepository.create()
            )
        }
    }
}
