/*
 * Drives a transaction detail screen from a transaction repository and a profile repository. Loads
 * by transaction or request id show a loading indicator while they run, send success to
 * showTransaction and send failure to showTransactionError. A transaction received from elsewhere
 * is cleaned, shown and stored. Visibility changes come back through applyTransaction, which also
 * records a privacy analytics event, and every subscription is added to disposables.
 */
package app.transactions3

import app.analytics.AnalyticsTracker
import app.analytics.CrashReporter
import app.base.BasePresenter
import app.extensions.applySchedulers
import app.extensions.doOnFinish as doOnFinally
import app.extensions.subscribeNewThreadObserveMain
import app.rx.addTo
import app.transactions2.TransactionRepository
import com.melletix.data.model.profile.Profile
import com.melletix.data.model.transfer.Transaction
import com.melletix.utils.Logger
import app.profile3.ProfileRepository

class TransactionDetailPresenter(
    override val ui: TransactionDetailView2,
    private val transactionsProvider: TransactionRepository,
    private val profileDataStore: ProfileRepository,
    private val analyticsTracker: AnalyticsTracker
) : BasePresenter<TransactionDetailPresenter.TransactionDetailView2>(ui) {

    fun shareTransaction(shareText: String) {
        analyticsTracker.trackEventAttributes("tx_detail_share")
        ui.showShareSheet(shareText)
    }

    fun showEmptyState() {
        ui.showEmpty()
    }

    /**
     * onStart and onResume each start their own profile fetch, so the view can receive showProfile
     * more than once.
     */
    fun onResume() {
        fetchProfile()
    }

    fun onStart() {
        fetchProfile()
    }

    /**
     * doOnFinally is the doOnFinish extension imported under that name.
     */
    fun getTransactionDetail(transactionId: String) {
        transactionsProvider.singleTransaction(transactionId)
            .applySchedulers()
            .doOnSubscribe { ui.showLoading() }
            .doOnFinally { ui.hideLoading() }
            .subscribe({
                ui.showTransaction(it)
            }, {
                ui.showTransactionError()
            })
            .addTo(disposables)
    }


    fun onTransactionReceived(transaction: Transaction) {
        // ADD_CONTACT entries are removed from the transaction's own list before it is shown or
        // stored, so the stored copy also lacks them; a null info list is left alone.
        transaction.info?.removeAll { info -> info.action == "ADD_CONTACT" }
        ui.showTransaction(transaction)
        ui.showTransactionInfo(transaction)
        transactionsProvider.storeTransaction(transaction)
    }


    /**
     * A null amount is ignored and leaves the shown amount unchanged.
     */
    fun onAmountChanged(newAmount: Long?) {
        newAmount?.let { ui.showAmount(it) }
    }

    /**
     * The updated transaction from the repository goes through applyTransaction, and errors are
     * passed to showError unchanged.
     */
    fun changeVisibility(transaction: Transaction, visibility: String) {
        transactionsProvider.changeTXVisibility(transaction, visibility)
            .applySchedulers()
            .subscribe({ applyTransaction(it) }, { ui.showError(it) })
            .addTo(disposables)
    }

    private fun trackPrivacyChange(privacy: String) {
        val props = mutableMapOf<String, String>()
        props["privacy"] = privacy
        analyticsTracker.trackEventAttributes("tx_privacy_change", props)
    }


    /**
     * Uses the same flow as getTransactionDetail but for a request id, and the result is still
     * shown with showTransaction.
     */
    fun getRequestDetail(requestId: String) {
        transactionsProvider.singleRequest(requestId)
            .applySchedulers()
            .doOnSubscribe { ui.showLoading() }
            .doOnFinally { ui.hideLoading() }
            .subscribe({
                ui.showTransaction(it)
            }, {
                ui.showTransactionError()
            })
            .addTo(disposables)
    }

    private fun applyTransaction(transaction: Transaction) {
        // The event is tracked only when the returned transaction has a privacy value, which is
        // lowercased first, so PUBLIC is sent as public.
        transaction.privacy?.let { trackPrivacyChange(it.lowercase()) }
        ui.showTransaction(transaction)
    }

    private fun fetchProfile() {
        profileDataStore.getProfile()
            .subscribeNewThreadObserveMain()
            .subscribe({ showProfileDetails(it) }, { handleProfileError(it) })
            .addTo(disposables)
    }

    private fun handleProfileError(t: Throwable) {
        // The message goes to the crash reporter only when it is non-null, while the log line
        // always includes the localized message.
        t.message?.let { CrashReporter.logMessage(it) }
        Logger.e("PROFILE AT INIT", "Couldn't load profile ${t.localizedMessage}")
    }

    private fun showProfileDetails(it: Profile) {
        ui.showProfile(it)
    }

    interface TransactionDetailView2 : BasePresenter.BaseView {
        fun showProfile(profile: Profile)

        fun showEmpty()

        fun showShareSheet(shareText: String)

        fun showTransaction(transaction: Transaction)

        fun showTransactionError()

        fun showLoading()

        fun showTransactionInfo(transaction: Transaction)

        fun hideLoading()

        fun showAmount(newAmount: Long)

        fun showError(it: Throwable)
    }

    companion object TransactionDetailPresenterFactory {

        /**
         * Wires the presenter to TransactionRepository.getOrCreate, ProfileRepository.create and
         * AnalyticsTracker.getInstance, so callers only pass their view.
         */
        fun create(ui: TransactionDetailView2): TransactionDetailPresenter {
            return TransactionDetailPresenter(
                ui, TransactionRepository.getOrCreate(), ProfileRepository.create(),
                AnalyticsTracker.getInstance()
            )
        }

    }
}
