package app.bankaccount

import app.base.Presenter
import com.melletix.data.model.bank_accounts.BankAccount
import com.melletix.data.model.currency.Currency

/**
 * Defines the specific behaviour of the AddBank View. Such behaviour includes populating
 * fields etc.
 */
interface AddBankView : Presenter.ViewHost {
    /**
     * Displays the default bank account
     */
    fun showBankAccount(bankAccount: BankAccount?)

    /**
     * Display the account holders name
     */
    fun showAccountHolder(accountHolder: String)

    /**
     * Display the account bank name
     */
    fun showBankName(bankName: String?)

    /**
     * Display bank routing number
     */
    fun showRoutingNumber(routingNumber: String?)

    /**
     * Display the currency to use when adding the bank account
     */
    fun showCurrency(currency: Currency?)

    /**
     * Displays the title for the bank account addition process
     */
    fun showTitleRes(titleRes: Int)

    /**
     * Hide the keyboard
     */
    fun hideKeyboard()

    /**
     * Show error message for the bank account name
     */
    fun showNameError(error: String)

    /**
     * Shows the form for entering card information
     */
    fun showCardForm()

    /**
     * Requests a fetch for the most recent bank list
     */
    fun requestBankList(callback: (Any?) -> Unit)

    /**
     * Dispays a list of bank accounts to choose from when setting the default one
     */
    fun showBankAccounts(bankAccounts: ArrayList<BankAccount>, selectedBankAccount: BankAccount?)

    /**
     * Shows an empty message for no bank accounts
     */
    fun showEmptyState()

    /**
     * Shows a message
     */
    fun showMessage2(message: String)

    /**
     * Shows an error
     */
    fun showError2(error: Throwable)

    /**
     * Show the progress bar on screen
     */
    fun showProgress()

    /**
     * Hide progress from progress bar
     */
    fun hideProgress()

    /**
     * Sets the loading status
     *
     * @param isLoading Whether things are loading
     */
    fun setLoading(isLoading: Boolean)

    /**
     * Sets the refreshing status
     *
     * @param isRefreshing Whether things are refreshing
     */
    fun setRefreshing(isRefreshing: Boolean)

    /**
     * Show the root layout of the fragment
     */
    fun showContent()


    /**
     * Not documented. Whoever implements it decides how it differs from showEmptyState.
     */
    fun showEmptyMessage()

    fun showRetry()

    /**
     * Not documented. Implementers decide how it relates to setLoading(false) and hideProgress().
     */
    fun hideLoading()

    /**
     * When the bank adding flow has completed successfully
     */
    fun showSuccess()

    /**
     * Asks the UI to go back
     */
    fun navigateBack()
}
