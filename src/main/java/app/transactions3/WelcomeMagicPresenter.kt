/*
 * Handles the welcome-magic button and the link, receipt and detail actions on a transaction
 * screen. manageWelcomeMagicButton remembers the transaction's amount and picks the button state
 * from the local balance. claimWelcomeMagic later shows that remembered amount, so it does nothing
 * until a welcome-magic transaction has been handled. Link actions record an analytics event
 * before opening the link, and receipts are fetched on a new thread and delivered on the main
 * thread.
 */
package app.transactions3

import app.analytics.AnalyticsTracker
import app.base.BasePresenter
import app.extensions.observeOnMain
import app.rx.addTo
import app.transactions2.TransactionRepository
import balance.BalanceRepository
import com.melletix.data.model.transfer.Transaction
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.InputStream

class WelcomeMagicPresenter(
    override val ui: WelcomeMagicView,
    private val analyticsTracker: AnalyticsTracker,
    private val transactionsProvider: TransactionRepository,
    private val balanceDataStore: BalanceRepository
) : BasePresenter<WelcomeMagicPresenter.WelcomeMagicView>(ui) {

    private var welcomeMagicAmount: Long? = null

    fun manageWelcomeMagicButton(transaction: Transaction) {
        if (transaction.isWelcomeMagic) {
            // The amount is kept even when the balance lookup later fails, and a non-welcome
            // transaction leaves any earlier value in place.
            welcomeMagicAmount = transaction.amount
            balanceDataStore.getLocalBalance()
                .observeOnMain()
                .subscribe(
                    {
                        // Any positive balance counts as sent: a balance of 1 calls
                        // showWelcomeMagicSent, while 0 or less calls showNoWelcomeMagic.
                        if (it.balance > 0) {
                            ui.showWelcomeMagicSent()
                        } else {
                            ui.showNoWelcomeMagic()
                        }
                    },
                    {
                        ui.showError(it)
                    }
                )
                .addTo(disposables)
        } else {
            ui.showNoWelcomeMagic()
        }
    }

    fun canOpenDetails(transaction: Transaction): Boolean {
        // Details open only for withdrawals that also have showTxDetails set.
        return transaction.isWithdrawal() && transaction.showTxDetails
    }

    fun claimWelcomeMagic() {
        analyticsTracker.trackEventAttributes("welcome_cent_send")
        welcomeMagicAmount?.let { ui.showAmount(it) }
    }

    fun addContact(link: String) {
        analyticsTracker.trackEventAttributes("tx_detail_contact_add")
        ui.showLink(link)
    }

    fun requestOrSplit(link: String) {
        analyticsTracker.trackEventAttributes("tx_request_or_split")
        ui.showLink(link)
    }

    /**
     * The receipt stream is handed to the view unread, and this presenter never closes it, so
     * reading and closing it are left to the view.
     */
    fun downloadReceipt(txId: String) {
        transactionsProvider.openReceipt(txId)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                ui.showReceipt(it)
            }, {
                ui.showError(it)
            })
            .addTo(disposables)
    }

    fun openTransaction(id: String) {
        ui.showTransactionId(id)
    }

    interface WelcomeMagicView : BasePresenter.BaseView {

        fun showNoWelcomeMagic()

        fun showWelcomeMagicSent()

        fun showTransactionId(id: String)

        fun showReceipt(it: InputStream)

        fun showError(it: Throwable)

        fun showLink(it: String)

        fun showAmount(it: Long)

    }

    companion object WelcomeMagicPresenterFactory {

        fun create(ui: WelcomeMagicView): WelcomeMagicPresenter {
            return WelcomeMagicPresenter(
                ui, AnalyticsTracker.getInstance(), TransactionRepository.getOrCreate(),
                BalanceRepository.create()
            )
        }

    }

}
