/*
 * Drives the add-bank-account screen. It forwards IBAN and holder-name edits, the add tap,
 * currency results and clipboard IBANs to BankAccountAddPresenter, and applies the presenter's
 * AddBankView callbacks to the bound layout. onViewCreated sets things up in a fixed order: it
 * restores the saved country, configures the IBAN field, attaches listeners and starts the
 * currency and country loads, subscribes to currency results, and then reads the launching
 * activity's extras. On every onStart the IBAN field is focused and the clipboard is checked for a
 * valid IBAN, which the presenter may offer back through showAccountHolder. The selected country
 * survives recreation through the saved-instance bundle.
 */
package com.melletix.presentation.bank_account

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import app.bankaccount.AddBankView
import app.bankaccount.BankAccountAddPresenter
import app.bankaccount.CardNumberFormatter
import app.base.CachedViewFragment
import app.bootstrap.CountryResolver
import app.extensions.cleanIban
import app.extensions.filterDataIntents
import app.extensions.hide
import app.bootstrap.ifAllNotNull as ifNotNull
import app.extensions.isValidIban
import app.extensions.scrollToBottom
import app.extensions.setHintAndFloatingLabel
import app.extensions.setTextDrawable
import app.extensions.viewBinding
import app.rx.addTo
import app.ui.util.setOnClickListenerSafe
import com.rengwuxian.materialedittext.validation.METLengthChecker
import com.melletix.R
import com.melletix.data.model.bank_accounts.BankAccount
import com.melletix.data.model.bank_accounts.BankIBANCountry
import com.melletix.data.model.currency.Currency
import com.melletix.databinding.FragmentAddBankAccountBinding
import com.melletix.utils.ViewUtils
import com.melletix.utils.DialogManager
import com.melletix.utils.NotificationHelper
import com.melletix.view.IbanEditText

class AddBankAccountFragment :
    CachedViewFragment<BankAccountAddPresenter>(com.melletix.R.layout.fragment_add_bank_account),
    AddBankView {
    /**
     * Created with this fragment as its view, so presenter callbacks arrive in the AddBankView
     * overrides below.
     */
    override val presenter: BankAccountAddPresenter = BankAccountAddPresenter.create(this)
    private val binding by viewBinding(FragmentAddBankAccountBinding::bind)
    override val screenName: String = "add_bank_account"

    /**
     * Registers the IBAN and name watchers, the add and currency taps and the IBAN paste listener.
     * It then starts loading currencies and loading countries for the code CountryResolver returns
     * for the hosting activity.
     */
    private fun setupInputListeners() = with(binding) {
        iban.addTextChangedListener(object : TextWatcher {
            // Fires after every change, including those made by CardNumberFormatter and by the
            // setText calls below, so the presenter gets the IBAN with formatting removed by
            // cleanIban.
            override fun afterTextChanged(s: Editable?) = presenter.updateIban(s.toString().cleanIban())
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })

        name.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) = presenter.setHolderName(s.toString())
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })

        add.setOnClickListenerSafe {
            // Reads the field's current text through cleanIban at tap time instead of relying on
            // the last updateIban value.
            presenter.addBankAccount(binding.iban.text.toString().cleanIban())
        }

        currencySelector.setOnClickListenerSafe {
            logoutManager.openCurrencyList(this@AddBankAccountFragment, presenter.currencies)
        }

        presenter.loadCurrencies()
        presenter.loadCountries(CountryResolver.getCountryCode(baseActivity))
        // Values reported by IbanEditText's own listener go to presenter.onPaste, the same entry
        // the clipboard dialog uses on a yes answer.
        iban.addListener(object : IbanEditText.TextChangeListener {
            override fun onTextChanged(value: String) {
                presenter.onPaste(value)
            }
        })
    }

    private fun bindActivityResults() {
        // Only results for REQ_CURRENCY reach here. A missing "arg_currency" extra is ignored,
        // stream errors go to manageGenericError, and the subscription is held in disposables.
        onOkActivityResultForCode(REQ_CURRENCY).filterDataIntents().subscribe(
            { intent ->
                intent.getParcelableExtra<Currency>("arg_currency")?.let(presenter::changeCurrency)
            },
            { manageGenericError(it) }
        ).addTo(disposables)
    }

    private fun setupIbanInput() = with(binding) {
        iban.setFocusFraction(1f)
        navbar.setup()
        // Added before the updateIban watcher in setupInputListeners, so it sees each edit first.
        iban.addTextChangedListener(CardNumberFormatter())
        // Counts only the IBAN characters, ignoring the formatting added while typing
        iban.setLengthChecker(object : METLengthChecker() {
            override fun getLength(input: CharSequence?): Int {
                return input.toString().cleanIban().length
            }
        })
    }

    /**
     * Reads only the first item of the primary clip and passes it on only when isValidIban accepts
     * it. A null context, clipboard or clip skips the check. A SecurityException from clipboard
     * access is reported instead of crashing.
     */
    private fun pasteIbanFromClipboard() {
        try {
            context?.let { context ->
                val clipText = ContextCompat.getSystemService(context, ClipboardManager::class.java)
                    ?.primaryClip
                    ?.getItemAt(0)
                    ?.text
                    ?.toString()
                clipText?.let {
                    if (it.isValidIban()) {
                        presenter.showIbanSuggestion(it)
                    }
                }
            }
        } catch (e: SecurityException) {
            manageGenericError(e)
        }
    }

    private fun applyArguments(arguments: Bundle?) {
        arguments?.let { bundle ->
            val type = bundle.getInt("args.bank_account.add.type", -1)
            presenter.accountType = type
            setNameHintForType(type)
        }
        arguments?.let { bundle ->
            val isPersonal = bundle.getBoolean("args.money.out.flow")
            presenter.setPersonalFlow(isPersonal)
        }
    }

    private fun restoreSelectedCountry(savedInstanceState: Bundle?) {
        savedInstanceState?.let { bundle ->
            bundle.getParcelable<BankIBANCountry>("arg.selected_country")?.let { presenter.selectedCountry = it }
        }
    }

    private fun setNameHintForType(type: Int) {
        // Only type 0 also asks the presenter for the user's name; types 1 and 2 just change the
        // hint.
        when (type) {
            2 -> binding.name.setHintAndFloatingLabel(R.string.generic_company_name)
            0 -> {
                binding.name.setHintAndFloatingLabel(R.string.generic_full_name)
                presenter.fetchUserName()
            }

            1 -> binding.name.setHintAndFloatingLabel(R.string.generic_full_name)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs before setupInputListeners, so presenter.selectedCountry is already set when
        // loadCountries is called.
        restoreSelectedCountry(savedInstanceState)

        // Asks for the keyboard to be shown on entry and for the window to resize around it.
        baseActivity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        setupIbanInput()
        setupInputListeners()
        bindActivityResults()
        // Extras come from the hosting activity's intent, not from fragment arguments, and are
        // applied after the loads have started.
        applyArguments(activity?.intent?.extras)
    }

    override fun showEmptyMessage() = with(binding) {
        // The add button becomes INVISIBLE rather than GONE, so it keeps its space while the
        // spinner shows.
        loading.visibility = View.VISIBLE
        add.visibility = View.INVISIBLE
    }

    override fun hideLoading() = with(binding) {
        loading.visibility = View.GONE
        add.visibility = View.VISIBLE
    }

    override fun showCardForm() = with(binding) {
        add.text = getString(R.string.action_next)
    }

    override fun showTitleRes(amount: Int) {
        // Setting the text to itself pushes it again through the formatter, the updateIban watcher
        // and the length counter against the new maximum. The cursor then moves to the end, or to
        // 0 when the text is null.
        binding.iban.setMaxCharacters(amount)
        binding.iban.setText(binding.iban.text)
        binding.iban.setSelection(binding.iban.text?.length ?: 0)
    }

    override fun navigateBack() {
        binding.accountValidator.visibility = View.GONE
    }

    override fun requestBankList(onAction: (Any?) -> Unit) {
        NotificationHelper.showSnackbarWithActionText(
            binding.scrollContainer,
            getString(R.string.error_generic_error_message),
            getString(R.string.action_retry),
            onAction,
            1
        )
    }

    override fun setRefreshing(isRefreshing: Boolean) {
        // The field is enabled when isRefreshing is true and disabled when it is false.
        binding.iban.isEnabled = isRefreshing
    }

    override fun showContent() {
        binding.countryValidator.hide()
    }

    override fun showError2(throwable: Throwable) {
        manageGenericError(throwable)
    }

    override fun showBankAccounts(accounts: ArrayList<BankAccount>, addedAccount: BankAccount?) {
        // Reuses the launching intent as the result, so its extras travel back alongside the
        // account list and the new account.
        val intent = baseActivity.intent ?: Intent()
        intent.putParcelableArrayListExtra("arg.bank_accounts", accounts)
        intent.putExtra("arg.new_bank_account", addedAccount)
        (activity as? Activity)?.setResult(Activity.RESULT_OK, intent)
        (activity as? Activity)?.finish()
    }

    override fun showBankAccount(newBankAccount: BankAccount?) {
        // newBankAccount must not be null; a null throws before the activity is finished.
        logoutManager.returnBankAccount(baseActivity, newBankAccount!!)
        baseActivity.finish()
    }

    override fun showBankName(value: String?) {
        // Only fills an empty or blank IBAN field, so typed or pasted input is never overwritten.
        if (binding.iban.text.isNullOrBlank().not()) return

        binding.iban.setText(value)
    }

    override fun showMessage2(name: String) {
        binding.name.setText(name)
    }

    override fun hideKeyboard() {
        // Shows the account-number failure line with the KO icon and scrolls it into view; the
        // keyboard is not touched here.
        binding.accountValidator.visibility = View.VISIBLE
        binding.accountValidator.text = getString(R.string.app_bank_account_account_number_ko)
        // The icon padding falls back to 0 when the fragment has no context.
        binding.accountValidator.setTextDrawable(
            R.drawable.ic_checkbox_ko,
            drawablePadding = context?.resources?.getDimensionPixelSize(R.dimen.spacing_small) ?: 0
        )
        binding.scrollContainer.scrollToBottom()
    }

    override fun showNameError(bankName: String) {
        binding.bankValidator.visibility = View.VISIBLE
        val message = getString(R.string.app_bank_account_bank_name_ok, bankName)
        // Colours only the bank name inside the formatted message. For example, with the message
        // "Bank Acme found" and bankName "Acme", start is 5 and end is 9.
        val start = message.indexOf(bankName)
        val end = start + bankName.length
        val range = ViewUtils.ColorSpanRange(start, end, ViewUtils.getThemeColor(context, R.attr.darkColor))
        binding.bankValidator.text = ViewUtils.applySpans(message, range)
        binding.bankValidator.setTextDrawable(
            R.drawable.ic_checkbox_ok,
            drawablePadding = context?.resources?.getDimensionPixelSize(R.dimen.spacing_small) ?: 0
        )
    }

    override fun showRoutingNumber(ibanCode: String?) {
        binding.iban.setText(ibanCode)
        binding.iban.setSelection(binding.iban.text?.length ?: 0)
    }

    override fun showCurrency(currency: Currency?) {
        binding.currencySelector.subtitle = currency?.code
    }

    override fun showAccountHolder(input: String) {
        context?.let {
            // Skipped without a context. Choosing yes hands the string to presenter.onPaste; other
            // choices do nothing. The subscription is kept in disposables.
            DialogManager.showMessageDialog(
                it,
                getString(R.string.app_copy_iban_description, input),
                getString(R.string.action_yes),
                getString(R.string.action_no_thanks)
            ).subscribe({ selectedOption ->
                if (selectedOption == DialogManager.Option.POSITIVE) {
                    presenter.onPaste(input)
                }
            }, { error -> manageGenericError(error) }).addTo(disposables)
        }
    }

    override fun setLoading(isLoading: Boolean) {
        // The add button is enabled when isLoading is true.
        binding.add.isEnabled = isLoading
    }

    override fun showEmptyState() {
        binding.countryValidator.visibility = View.VISIBLE
        binding.countryValidator.setTextDrawable(R.drawable.ic_checkbox_ko, drawablePadding = binding.countryValidator.context?.resources?.getDimensionPixelSize(
            R.dimen.spacing_small
        ) ?: 0)
    }

    override fun showProgress() {
        NotificationHelper.dismissSnackbar()
    }

    override fun hideProgress() {
        // The success counterpart of the hideKeyboard override: it shows the same line with OK
        // text and icon, then scrolls.
        binding.accountValidator.visibility = View.VISIBLE
        binding.accountValidator.text = getString(R.string.app_bank_account_account_number_ok)
        binding.accountValidator.setTextDrawable(
            R.drawable.ic_checkbox_ok,
            drawablePadding = context?.resources?.getDimensionPixelSize(R.dimen.spacing_small) ?: 0
        )
        binding.scrollContainer.scrollToBottom()
    }

    override fun showRetry() {
        binding.bankValidator.visibility = View.GONE
    }

    override fun showSuccess() {
        try {
            // Empties the clipboard only if it holds a clip. clearPrimaryClip exists from API 28;
            // older versions get an empty plain-text clip instead. Any exception is reported
            // through manageGenericError.
            context?.let { ContextCompat.getSystemService(it, ClipboardManager::class.java) }?.let {
                if (it.hasPrimaryClip()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        it.clearPrimaryClip()
                    } else {
                        it.setPrimaryClip(ClipData.newPlainText("", ""))
                    }
                }
            }
        } catch (e: Exception) {
            manageGenericError(e)
        }

    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Written before super, and only when a country is selected; restoreSelectedCountry reads
        // the same key.
        presenter.selectedCountry?.let { outState.putParcelable("arg.selected_country", it) }
        super.onSaveInstanceState(outState)
    }

    override fun onDestroyView() = super.onDestroyView()

    override fun onStart() {
        super.onStart()
        val iban = binding.iban
        // Posting runs the focus step later on the main thread instead of inside onStart. Because
        // it runs on every start, the clipboard is checked again each time the screen returns.
        iban.post { focusIbanField(iban, this) }
    }

    private fun focusIbanField(control: IbanEditText, fragment: AddBankAccountFragment) {
        control.requestFocus()
        // Calls the one-argument hideKeyboard(control), not the AddBankView override above.
        fragment.hideKeyboard(control)
        fragment.pasteIbanFromClipboard()
    }

    companion object {
        /**
         * Request code whose results bindActivityResults listens for.
         */
        private const val REQ_CURRENCY = 15417
    }
}
