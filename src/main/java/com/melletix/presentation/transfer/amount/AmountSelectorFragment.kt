/*
 * Lets the user enter an amount for one of several payment flows and passes it on to the matching
 * payment action. The payment type comes from the host activity's "arg.display" extra and picks
 * the PaymentAction and screen setup. Keypad and displayer events go to AmountPresenter, which
 * calls back through the View2 methods to update labels, balances, exchange rates and the confirm
 * button. Results from other screens come back as activity results, keyed by request code. They
 * either update the presenter, or finish the host activity and forward the result code and data to
 * its caller.
 */
package com.melletix.presentation.transfer.amount

import android.app.Activity
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import app.payments.actions.AddExpenseAction
import app.payments.actions.DepositAction
import app.payments.actions.IbanTransferOption
import app.payments.actions.PaymentAction
import app.payments.actions.RequestAction
import app.payments.actions.ScheduledPayAction
import app.payments.actions.SendAction
import app.payments.actions.SelteVoAction
import app.payments.actions.SplitRequestAction
import app.payments.actions.WalletSendOption
import app.payments.actions.WithdrawOption
import amount.presentation.AmountPresenter
import amount.presentation.DalneTecStatus
import dalnetec.DalneTecActivityHandler
import app.base.CachedViewFragment
import com.melletix.R
import com.melletix.data.model.FormatType
import com.melletix.data.model.TextFormat
import com.melletix.data.model.balance.Balance
import com.melletix.data.model.bank_accounts.BankAccount
import com.melletix.data.model.contacts.Contact
import com.melletix.data.model.currency.Currency
import com.melletix.data.model.currency.ExchangeRate
import com.melletix.data.model.groups.Amount
import com.melletix.data.model.multiwallets.WalletInfo
import com.melletix.data.model.tier_limits.blockedactions.LanvaVoType
import com.melletix.presentation.transfer.confirmation.model.TransactionConfirmationType
import com.melletix.utils.CurrencyFormatter
import com.melletix.utils.FormatLinkSpan
import com.melletix.utils.SnackbarUtils
import com.melletix.utils.SpanLinkMovementMethod
import com.melletix.utils.formatDayMonthYearTime
import com.melletix.view.amount_selector.AmountDisplayerView
import app.extensions.applySchedulers
import app.extensions.hide
import app.extensions.show
import app.keyboard.KeyboardUtils
import kotlinx.android.synthetic.main.fragment_amount_selector.*
import app.ui.util.setOnClickListenerSafe
import app.ui.theme.Id
import app.cydania.DalneTecActions
import app.navigation.ActivityResultBundle
import onboarding4.OnboardingTooltipState
import onboarding4.OnboardingTooltips
import app.rx.addToDisposables
import scheduledpayment.recurrence.ScheduledPaymentParams
import text.TextResolver
import text.TextValue
import app.lanvavo.LanvaVoGate
import java.util.concurrent.TimeUnit

class AmountSelectorFragment : CachedViewFragment<AmountPresenter>(R.layout.fragment_amount_selector), AmountPresenter.View2 {
    /**
     * Null here, so the title comes from setScreenName, which hands the name to
     * showAmountScreenTitle.
     */
    override val screenName: String? = null

    override fun setScreenName(screenName: String) = showAmountScreenTitle(screenName)

    /**
     * Created when the fragment is constructed and bound to this fragment as its view; the
     * presenter getter returns this same instance every time.
     */
    private val amountPresenter = AmountPresenter.create(this)

    /**
     * Lazy because hostActivity() can only be reached once the fragment is attached.
     */
    private val onboardingTooltips by lazy {
        OnboardingTooltips.create(hostActivity())
    }

    /**
     * Read from the host activity's intent, the same source readArguments uses; a missing extra
     * becomes "" before fromName converts it.
     */
    private val transactionType by lazy {
        val display = hostActivity().intent.getStringExtra("arg.display") ?: ""
        TransactionConfirmationType.fromName(display)
    }


    override val presenter: AmountPresenter
        get() {
            return amountPresenter
        }

    /**
     * Cuts the integer part of the displayed minor-unit amount to maxDigits and keeps its last two
     * characters as decimals. Example: currentAmount 123456 with maxDigits 2 gives "12" + "56", so
     * it returns 1256.
     */
    private fun validateAmount(maxDigits: Int): Long {
        val digits: String
        val fractionalDigits: String

        val amountStr: String = amount_displayer?.currentAmount.toString()

        // the last two digits are the decimals, the integer part is cut to the allowed digits
        fractionalDigits = amountStr.takeLast(2)

        digits = amountStr.dropLast(2).take(maxDigits)
        return (digits + fractionalDigits).toLong()
    }

    /**
     * Every listed type gets its own action bound to baseActivity; any other type falls back to
     * SendAction.
     */
    private fun createPaymentAction(type: TransactionConfirmationType): PaymentAction = when (type) {
        TransactionConfirmationType.SEND -> SendAction(baseActivity)
        TransactionConfirmationType.SCHEDULED_PAYMENT -> ScheduledPayAction(baseActivity)
        TransactionConfirmationType.WALLET_SEND -> WalletSendOption(baseActivity)
        TransactionConfirmationType.REQUEST -> RequestAction(baseActivity)
        TransactionConfirmationType.WITHDRAW -> WithdrawOption(baseActivity)
        TransactionConfirmationType.TRANSFER_IBAN -> IbanTransferOption(baseActivity)
        TransactionConfirmationType.DEPOSIT -> DepositAction(baseActivity)
        TransactionConfirmationType.SPLIT_REQUEST -> SplitRequestAction(baseActivity)
        TransactionConfirmationType.ADD_EXPENSE -> AddExpenseAction(baseActivity)
        TransactionConfirmationType.GROUP_SETTLE -> SelteVoAction(baseActivity)
        TransactionConfirmationType.AUTO_ADD_MONEY_MIN_BALANCE -> DalneTecActions(baseActivity)
        TransactionConfirmationType.AUTO_ADD_MONET_AUTO_ADD_VALUE -> DalneTecActivityHandler(baseActivity)
        else -> SendAction(baseActivity)
    }


    /**
     * Marks the first occurrence of debt in text with a HIGHLIGHT span whose click does nothing.
     * If debt is not found, text is returned unchanged. The span is set on the passed object
     * itself.
     */
    private fun highlightDebt(debt: String, text: Spannable): Spannable {
        val start = text.indexOf(debt)
        if (start >= 0) {
            text.setSpan(
                FormatLinkSpan(
                    context,
                    { _, _ -> },
                    TextFormat(text.toString(), FormatType.HIGHLIGHT.name, "/ifemptywontletclick")
                ), start, start + debt.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return text
    }

    private fun bindViews() {
        // Each amount the displayer emits is given to the presenter first; then confirm is enabled
        // from isAmountValid, and onAmountChanged also gets the displayer's current currency code.
        // The subscription is skipped if the displayer or its subject is null.
        amount_displayer?.amountSubject?.subscribe(
            { amount ->
                amountPresenter.setAmount(amount)
                confirm.isEnabled = amountPresenter.isAmountValid()
                amountPresenter.onAmountChanged(amount, getCurrencyCode())
            },
            { showError(it) }
        )?.addToDisposables(disposables)

        clicks(confirm).subscribe(
            {
                amountPresenter.onContinueClicked()
            },
            { showError(it) }
        ).addToDisposables(disposables)

        amount_displayer.getCurrencyClickFlowable().takeUntil(destroyed).subscribe(
            {
                amountPresenter.onCurrencyPickerClicked()
            },
            { showError(it) }
        ).addToDisposables(disposables)

        clicks(paid_by).takeUntil(destroyed).subscribe(
            {
                amountPresenter.onPaidByClick()
            },
            { showError(it) }
        ).addToDisposables(disposables)

        // Any key press on the custom keypad asks the presenter to refresh the exchange rate; the
        // key value itself is not used here.
        keypad.keyFlowable.takeUntil(destroyed).subscribe(
            {
                amountPresenter.requestRateRefresh()
            },
            { showError(it) }
        ).addToDisposables(disposables)

        scheduled_payment_item.setOnClickListenerSafe { amountPresenter.onScheduleClicked() }
    }

    /**
     * Makes the formatted balance inside formedString clickable, but only for a positive amount.
     * If the formatter's output does not appear in the text, the plain text is returned. Example:
     * a balance of 2500 minor units becomes clickable, and a click sets the amount to 2500.
     */
    private fun formatBalanceText(formedString: String, amount: Long, asset: String): Spannable {
        val balance = CurrencyFormatter.formatCurrencyMinor(amount, asset)
        val string = SpannableString(formedString)
        if (amount > 0) {
            val start = string.indexOf(balance)
            if (start < 0) {
                return string
            }
            // A click only acts when the displayed amount differs from the balance, so clicking
            // again after the amount already equals it does not notify the presenter.
            val onLinkClick: (String, String?) -> Unit = { _, _ ->
                if (amount_displayer?.currentAmount != amount) {
                    amount_displayer?.currentAmount = amount
                    amountPresenter.onBalanceClicked()
                }
            }
            string.setSpan(
                FormatLinkSpan(
                    context,
                    onLinkClick,
                    TextFormat(string.toString(), FormatType.VERSE.name, "/ifemptywontletclick")
                ), start, start + balance.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return string
    }

    private fun setupAmountInput(showCurrency: Boolean) {
        // Starts with a four-digit integer limit; setPrecision can change it later.
        amount_displayer.setMaxDigits(4)
        amount_displayer.setVerseKeypadInput(keypad.keyFlowable.toObservable())
        amount_displayer.setCurrencyVisible(showCurrency)
        keypad.setDecimalSeparator(CurrencyFormatter.getDecimalSeparator2())
    }

    /**
     * Reads the host activity's intent extras. Without them the screen throws, so
     * loadMinOrMaxAmount is only reached once all arguments have been passed to the presenter.
     */
    private fun readArguments(args: Bundle?) {
        if (args != null) {
            val display = args.getString("arg.display", "")
            val amount = args.getLong("arg.amount")
            val currency = args.getString("arg.currency")
            val contact = args.getParcelable<Contact>("arg.contact")
            val contactPhone = args.getString("arg.contact.phone")
            val contactName = args.getString("arg.contact.name")
            val contactId = args.getString("arg.contact.id")
            val phoneList = args.getParcelableArrayList<Contact>("arg.contact.phone_list")
            val groupId = args.getString("arg.group.id")
            val message = args.getString("arg.message")
            val payerId = args.getString("arg.payer")
            val memberId = args.getString("arg.member.id")
            val bankAccount = args.getParcelable<BankAccount>("arg.bank")
            val username = args.getString("arg.username")
            val fromWalletInfo = args.getSerializable("arg.from_walletid") as? WalletInfo
            val toWalletInfo = args.getSerializable("arg.to_walletid") as? WalletInfo
            val walletAction = args.getString("arg.wallet_action")

            // The action is built from transactionType, and setupAmountScreen runs before init, so
            // init receives the same action instance.
            val action = createPaymentAction(transactionType)
            amountPresenter.setupAmountScreen(action, transactionType)
            amountPresenter.init(display, action, amount, currency, contact, contactPhone, contactName, phoneList, groupId, message, payerId, contactId, memberId, bankAccount, username, fromWalletInfo, toWalletInfo, walletAction)
            amountPresenter.loadDalneTecIfEnabled()
            amountPresenter.setupScheduledItem()
        } else {
            throw IllegalArgumentException("Screen should come with arguments!")
        }
        amountPresenter.loadMinOrMaxAmount()
    }

    /**
     * Restores the values written by onSaveInstanceState under the same keys. On first creation
     * the bundle is null and nothing happens.
     */
    private fun restoreState(args: Bundle?) {
        if (args != null) {
            amountPresenter.comment = args.getString("arg.comment")
            amountPresenter.updatePaidBy(args.getString("arg.payer_id"))
            amountPresenter.showCurrencySymbol(args.getString("arg.currency"))
        }
    }

    // Runs the action every 300 ms, at most three times, until the keyboard is visible.
    private fun postOpenAction(attempt: Int, action: () -> Unit) {
        // The first try runs after 300 ms. The chain stops once container is gone, once the
        // keyboard is visible, or after attempts 0, 1 and 2, since attempt 3 fails the check.
        amount_displayer?.postDelayed({
            if (container != null) {
                if (!KeyboardUtils.isKeyboardVisible(container) && attempt < 3) {
                    action()
                    postOpenAction(attempt + 1, action)
                }
            }
        }, 300)
    }

    private fun enableNativeKeyboard() {
        // Native keyboard mode hides the custom keypad but leaves fast_selector as it is.
        amount_displayer.setMode(AmountDisplayerView.Mode.EDIT_NATIVE_KEYBOARD)
        keypad.hide()
    }

    /**
     * Custom keypad mode also hides the fast amount selector.
     */
    private fun enableVerseKeypad() {
        amount_displayer.setMode(AmountDisplayerView.Mode.EDIT_VERSE_KEY_PAD)
        fast_selector.hide()
        keypad.show()
    }

    private fun showRateLabel() {
        available_funds.show()
    }

    /**
     * Looks the icon up in the navbar by id, so it must already have been added with that id.
     */
    private fun addTooltipToIcon(iconId: Int) {
        onboardingTooltips.showTooltip(navbar.findViewById<View>(iconId), OnboardingTooltipState.DalneTecTooltipState)
    }

    private fun showSplitPayingError() {
        SnackbarUtils.showColoredSnackbar(
            view,
            getString(R.string.app_err_split_paying_not_in_verse),
            1
        )
    }
    /**
     * Handles three result codes for request 9478. 5410 and 1728 send the user home and close this
     * screen. RESULT_CANCELED may return a BankAccount under "arg.bank_accounts", which is passed
     * to the presenter. Other codes are filtered out here.
     */
    private fun  bindActivityResult(){
        onActivityResultForRequestCode(9478)
            .filter { it.resultCode == 5410 || it.resultCode == 1728 || it.resultCode == Activity.RESULT_CANCELED }
            .applySchedulers()
            .subscribe({
                when (it.resultCode) {
                    5410, 1728 -> {
                        navigator.openHome(hostActivity(), false)
                        hostActivity().finish()
                    }
                    else -> {
                        val accountId = it.data?.getParcelableExtra<BankAccount>("arg.bank_accounts")
                        if (accountId != null) {
                            amountPresenter.setBankAccount(accountId)
                        }
                    }
                }
            },
            {
                manageGenericError(it)
            }).addToDisposables(disposables)

    }

    private fun bindStreams() {
        // The paid-by picker (15417) and currency picker (17072) results are handed to the
        // presenter, which does its own subscribing.
        amountPresenter.bindPaidByPickerResult(onOkActivityResultForCode(15417))
        amountPresenter.bindCurrencyPickerResult(onOkActivityResultForCode(17072))
        bindActivityResult()
        // Request 9478 is also subscribed in bindActivityResult and for cancellation below, so one
        // result for it can reach more than one handler.
        observeActivityResultForCodes(9478, 10028, 1421)
            .applySchedulers()
            .subscribe(
                {
                    manageSuccessfulTransaction(it)
                },{
                    manageGenericError(it)
                }
            ).addToDisposables(disposables)
        amountPresenter.bindCancelledTransactionResult(onActivityResultForRequestCode(9478).filter{ it.resultCode == Activity.RESULT_CANCELED })
        // A RESULT_OK for request 261413 only flags the presenter to refresh the rate; the refresh
        // itself is left to the presenter.
        onActivityResultForRequestCode(261413).filter{ it.resultCode == Activity.RESULT_OK }.applySchedulers().subscribe({amountPresenter.setNeedsRateRefresh(true) },{manageGenericError(it)}).addToDisposables(disposables)
    }

    private fun manageSuccessfulTransaction(it: ActivityResultBundle):Unit{
        // The result is set before finish so that the caller gets this code and data; the zero
        // transition after finish turns off the exit animation.
        hostActivity().setResult(it.resultCode, it.data)
        hostActivity().finish()
        hostActivity().overridePendingTransition(0, 0)
    }

    // region Implementation of AmountPresenter.View2

    override fun setTitle(clause: TextValue) {
        // The back button is added only when the navbar has none yet, so repeated calls don't
        // stack buttons.
        if (navbar.findIconView(Id.navBarBackButton) == null) {
            navbar.addLeftBackButton()
        }
        navbar.title = TextResolver.resolve(clause, resources).toString()
    }

    override fun setCurrency(currency: Currency) {
        amount_displayer?.setCurrency(currency)
    }

    override fun onExchangeRateLoading() {
        // Disables the converted-amount label, whose span switches the rate, while a rate is
        // loading; onExchangeRateLoaded enables it again.
        destination_amount.isEnabled = false
    }

    override fun showOldAmountScreen(showCurrency: Boolean) {
        enableVerseKeypad()
        setupAmountInput(showCurrency)
    }

    override fun showPaidBy(payerName: String?) {
        val payTo = paid_by
        payTo.show()
        if (payerName != null) {
            // With a payer name, the label shows it through a formatted string; otherwise it shows
            // the generic prompt. Confirm is then re-evaluated against the presenter.
            payTo.text = getString(R.string.app_select_paid_others, payerName)
        } else {
            payTo.setText(R.string.app_select_paid_by)
        }
        confirm.isEnabled = amountPresenter.isAmountValid()
    }

    override fun showDalneTec(state: DalneTecStatus, showIcon: Boolean, showAction: Boolean) {
        // When showAction is true, the icon is added with the shared id but no click listener.
        // Otherwise a click first passes LanvaVoGate for TX_DEPOSIT, then calls onDalneTecClicked;
        // gate errors go to manageGenericError.
        if (showAction) {
            navbar.addRightIcon(state.icon, id = actionIconId)
        } else {
            navbar.addRightIcon(state.icon, null, actionIconId).setOnClickListenerSafe {
                LanvaVoGate.verifyAction(
                    hostActivity(),
                    disposables,
                    LanvaVoType.TX_DEPOSIT,
                    { manageGenericError(it) },
                    { amountPresenter.onDalneTecClicked() }
                )
            }
        }
        // The tooltip relies on the icon just added under actionIconId.
        if (showIcon) {
            addTooltipToIcon(actionIconId)
        }
    }

    override fun showPaidByMe() {
        val payTo = paid_by
        payTo.show()
        payTo.setText(R.string.app_select_paid_you)
        confirm.isEnabled = amountPresenter.isAmountValid()
    }

    override fun getAmount(): Long {
        // Returns 0 when the displayer view is not present.
        return amount_displayer?.currentAmount ?: 0
    }

    /**
     * The limit is set first; then the current amount is trimmed to it, as in the validateAmount
     * example.
     */
    override fun setPrecision(maxDigits: Int) {
        amount_displayer?.setMaxDigits(maxDigits)
        amount_displayer?.currentAmount = validateAmount(maxDigits)
    }

    /**
     * Empty when there is no displayer, and that empty code is also what bindViews passes to
     * onAmountChanged.
     */
    override fun getCurrencyCode(): String = amount_displayer?.currencyCode ?: ""

    override fun showExchangeRate(rate: ExchangeRate) {
        // Rate details replace the available-funds label, and the displayer switches to the source
        // currency.
        available_funds.hide()

        amount_displayer?.setCurrency(rate.srcCurrency)


        exchange_rate.show()
        // Example: a rate of 0.9 from USD to EUR shows "1 USD = 0.9 EUR".
        exchange_rate.text = "1 " + rate.srcCurrency.code + " = " + rate.rate + " " +
                rate.dstCurrency.code

        exchange_rate_date.show()
        // The rate timestamp is in seconds and is converted to milliseconds before formatting.
        val date = formatDayMonthYearTime(TimeUnit.SECONDS.toMillis(rate.timestamp))
        exchange_rate_date.text = getString(R.string.exchange_rate_indicative) + "\n" +
                getString(R.string.exchange_date, date)


    }

    override fun onAmountLimitExceeded() {
        amount_displayer.shake()
    }

    override fun showPaidByPicker(verseContacts: ArrayList<Contact>, mySelfContact: Contact?) {
        // The keyboard is hidden before the contacts dialog opens, with this fragment passed as
        // the dialog's target.
        baseActivity.hideKeyboard()
        val verseContactsDialog = navigator
        verseContactsDialog.showContactsDialog(
            this, parentFragmentManager,
            verseContacts,
            mySelfContact
        )
    }

    override fun showBalance(balance: Balance, showFunds: Boolean) {
        // The displayer always gets the balance; the clickable available-funds text is only built
        // and shown when showFunds is true.
        amount_displayer?.setBalance(balance)
        if (showFunds) {
            showRateLabel()
            val text = getString(R.string.funds_entry_available, CurrencyFormatter.formatCurrencyMinor(balance.getBalance(), balance.getAsset()))
            available_funds.text = formatBalanceText(text, balance.getBalance(), balance.getAsset())
            // This movement method lets taps reach the FormatLinkSpan click handler.
            available_funds.movementMethod = SpanLinkMovementMethod.getInstance()
        }
    }

    override fun selectFastAmount(amount: Long) {
        amount_displayer.currentAmount = amount
        confirm.isEnabled = amountPresenter.isAmountValid()
    }

    override fun onExchangeRateLoaded() {
        destination_amount.isEnabled = true
    }

    override fun showWalletBalance(balance: Balance, showFunds: Boolean, nameWallet: String?) {
        // A null wallet name falls back to the main wallet title.
        val wallet = nameWallet ?: getString(R.string.txlist_ui_main_wallet_title)

        // This plain text is set even when showFunds is false, but the label is only made visible
        // through showRateLabel when showFunds is true, where the text is replaced with the
        // clickable version.
        available_funds.text = getString(R.string.mw_available_in_wallet, wallet)
        amount_displayer.setBalance(balance)
        if (showFunds) {
            showRateLabel()
            val text = getString(R.string.mw_available_in_wallet_android, wallet, CurrencyFormatter.formatCurrencyMinor(balance.getBalance(), balance.getAsset()))
            available_funds.text = formatBalanceText(text, balance.getBalance(), balance.getAsset())
            available_funds.movementMethod = SpanLinkMovementMethod.getInstance()
        }
    }

    override fun showConvertedAmount(equivalentAmount: Float, currencySymbol: String) {
        destination_amount.show()
        destination_amount.movementMethod = LinkMovementMethod.getInstance()
        // Uses two decimals in the default locale. Example: 12.5f with symbol € gives "12.50 €".
        // The amount text is appended to the label, so indexOf finds it and the span start is
        // never negative.
        val amount = String.format("%.2f", equivalentAmount)
        val amountText = amount + " " + currencySymbol
        val formatedString = getString(R.string.app_amount_receiving) + " " + amountText
        val string = SpannableString(formatedString)
        val ori = formatedString.indexOf(amountText)
        string.setSpan(
            FormatLinkSpan(
                context,
                { _, _ -> amountPresenter.onExchangeRateSwitchClicked() },
                TextFormat(formatedString, FormatType.VERSE.name, "/ifemptywontletclick")
            ), ori, ori + amountText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        destination_amount.text = string
    }

    override fun showAmountLimitError(balanceMax: String, textRedId: Int?) {
        // Without a string resource id nothing changes, and an already shown limit label stays
        // visible.
        if (textRedId != null) {
            val stringReference = resources.getString(textRedId)
            val formedString = String.format(stringReference, balanceMax)
            amount_limit.apply {
                text = formedString
                show()
            }
        }
    }

    override fun showTotalExceeded(debt: String) {
        // Unlike showRemainingAmount, the debt here is plain text with no highlight span.
        partial_pay_description.show()
        partial_pay_description.text = getString(R.string.seltevo_surpass_amount_partial_pay_description, debt)
    }

    override fun setWalletBalance(maxAmount: Long) {
        amount_displayer.setMaxAmount(maxAmount)
    }

    override fun showError(error: Throwable) {
        manageGenericError(error)
    }

    override fun showScheduledItem() {
        scheduled_payment_item.show()
    }

    /**
     * A disabled item is drawn at half opacity and takes neither clicks nor enabled state.
     */
    override fun setScheduledItemEnabled(visible: Boolean) {
        val alpha = if (visible) 1.0f else 0.5f
        scheduled_payment_item.apply {
            setAlpha(alpha)
            isEnabled = visible
            isClickable = visible
        }
    }

    override fun openDalneTec() {
        // Same gate as the navbar icon, but on success it opens the deposit screen directly.
        LanvaVoGate.verifyAction(
            hostActivity(),
            disposables,
            LanvaVoType.TX_DEPOSIT,
            { manageGenericError(it) },
            { navigator.openDeposit(hostActivity()) }
        )
    }

    override fun showUserNotFound() {
        // Hides the keyboard and swaps the whole input container for the error view.
        baseActivity.hideKeyboard()
        container?.run {
            hide()
        }
        error_status?.run {
            show()
        }
        error_status?.setDetail(getString(R.string.amount_screen_full_error))
    }

    override fun refreshAmount() {
        // Shows the exchange-rate tooltip anchored to the converted-amount label.
        onboardingTooltips.showTooltip(destination_amount, OnboardingTooltipState.ExchangeRateTooltipState)
    }

    override fun onPaidByPicked() {
        // Counting starts at 0, so postOpenAction makes at most three tries. Each try either
        // focuses the displayer or, if it already has focus, attaches its keyboard controller.
        val attempt = 0
        postOpenAction(attempt) {
            if (amount_displayer?.hasFocus() == false) {
                amount_displayer.requestFocus()
            } else {
                amount_displayer.attachKeyboardController()
            }
        }
    }

    override fun hideLoading() {
        progress.hide()
    }

    override fun showLoading() {
        progress.show()
    }

    override fun setAmount(amount: Long) {
        amount_displayer.currentAmount = amount
    }

    override fun showNewAmountScreen(showCurrency: Boolean) {
        enableNativeKeyboard()
        setupAmountInput(showCurrency)
    }

    override fun showFastAmounts(fastAmounts: List<Amount>, fastAmountsFormatted: List<String>) {
        fast_selector.setItems(fastAmountsFormatted)
        fast_selector.setSelectionListener { amountPresenter.onFastAmountSelected(fastAmounts[it]) }
        fast_selector.show()
    }

    override fun showRemainingAmount(debt: String) {
        partial_pay_description.show()
        val text = SpannableString(getString(R.string.seltevo_amount_partial_pay_description, debt))
        partial_pay_description.text = highlightDebt(debt, text)
    }

    override fun onPause() {
        // The keyboard is hidden before super.onPause so that it does not stay open over the next
        // screen.
        baseActivity.hideKeyboard()
        super.onPause()
    }

    private fun focusAmount() {
        amount_displayer?.requestFocus()
    }

    override fun onResume() {
        super.onResume()
        // Refocuses the amount field each time the fragment resumes.
        focusAmount()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // These keys are read back in restoreState; "arg.currency" here holds the currency symbol
        // from the presenter.
        outState.putString("arg.comment", amountPresenter.comment)
        outState.putString("arg.payer_id", amountPresenter.payerId)
        outState.putString("arg.currency", amountPresenter.currencySymbol)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments come from the host activity's intent extras, not from the fragment's own
        // arguments bundle.
        val args = activity?.run { if (intent != null) intent.extras else null }
        readArguments(args)
        // Order matters: readArguments sets up the presenter before saved values are applied, and
        // streams are bound only after both.
        restoreState(savedInstanceState)
        bindViews()
        bindStreams()
    }

    override fun showCurrencyPicker(currencies: List<Currency>) {
        val verseBalanceList = navigator
        // The list is copied into an ArrayList for the dialog call.
        verseBalanceList.showCurrenciesDialog(this, ArrayList(currencies))
    }

    override fun hideScheduledItem() {
        scheduled_payment_item.hide()
    }

    override fun openConfirmation(
        display: PaymentAction,
        amount: Long,
        currency: String,
        comment: String?,
        contactList: List<Contact>?,
        contactPhone: String?,
        contactName: String?,
        contactId: String?,
        groupId: String?,
        bankAccount: BankAccount?,
        fromWalletInfo: WalletInfo?,
        toWalletInfo: WalletInfo?,
        walletAction: String?,
        originContact: Contact?
    ) {
        // The display parameter is the PaymentAction chosen in createPaymentAction; it receives
        // every collected value unchanged.
        display.submit(amount, currency, comment, contactList, contactPhone, contactName, contactId, groupId, bankAccount, fromWalletInfo, toWalletInfo, walletAction, originContact)
    }

    override fun openScheduledPayment(params: ScheduledPaymentParams) {
        navigator.openScheduledPayment(hostActivity(), params)
    }

    override fun showNotVerseUser() {
        // Posted to the view's queue so the snackbar shows after the current frame; nothing
        // happens when the view is gone.
        view?.post { showSplitPayingError() }
    }

    override fun showCurrencySymbol(currencyId: String, currencySymbol: String) {
        // The currency id also serves as the name, since no separate name is available here.
        val currency = Currency(code = currencyId, symbol = currencySymbol, name = currencyId)
        amount_displayer.setCurrency(currency)
    }

    override fun showAmountLabel(buttonTextId: Int, value: String) {
        confirm.text = getString(buttonTextId, value)
    }

    // endregion
    companion object {
        /**
         * Generated once for the class, so every instance uses the same navbar icon id for the
         * icon and its tooltip.
         */
        private val actionIconId = View.generateViewId()
    }
}
