/*
 * Loads one subscription's details and its transaction history for a View2, and turns the
 * transactions into list rows. setSubscriptionIdAndLoad starts two independent requests on the
 * schedulers set by applySchedulers. Each request shows loading when it is subscribed, hides it on
 * error or success, and sends errors to manageGenericError. Each subscription is added to
 * disposables. retryTransactions reuses the stored id, so it needs an earlier call to
 * setSubscriptionIdAndLoad with a non-null id.
 */
package subscriptions

import adapter.delegate.ListItem
import app.base.BasePresenter
import app.base.GenericErrorListener
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.applySchedulers
import app.home.cells.SpacerDelegate
import app.home.cells.TitleDelegate
import app.home.cells.TransactionDelegate
import app.rx.addTo
import app.subscriptions.SubscriptionRepository
import app.transactions2.TransactionViewAction
import com.melletix.R
import com.melletix.data.model.subscriptions.SubscriptionInfo
import com.melletix.data.model.transfer.Transaction
import com.melletix.utils.isCurrentYear
import com.melletix.utils.simpleDateFormat
import text.ResourceText
import text.TextValue2
import java.util.concurrent.TimeUnit

class SubscriptionDetailsPresenter(
    ui: View2,
    private val subscriptionsDataStore: SubscriptionRepository
) : BasePresenter<SubscriptionDetailsPresenter.View2>(ui) {

    interface View2 : GenericErrorListener {
        fun showLoading()
        fun hideLoading()
        fun showRows(rows: List<ListItem>)
        fun showEmpty()
        fun showInfo(info: SubscriptionInfo)
        fun showTransactionDetail(transaction: Transaction)
    }

    /**
     * This is assigned only when a non-null id is loaded, so reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var subscriptionId: String

    fun setSubscriptionIdAndLoad(id: String?) {
        // A null id shows the empty state and starts no request.
        if (id == null) {
            ui.showEmpty()
        } else {
            subscriptionId = id
            // The info and transaction requests do not wait for each other, and each one toggles
            // loading by itself.
            loadSubscriptionInfo(id)
            loadTransactions(id)
        }
    }


    fun retryTransactions() {
        loadTransactions(subscriptionId)
    }

    private fun loadSubscriptionInfo(subId: String) {
        subscriptionsDataStore.getSubscription(subId)
            .applySchedulers()
            .doOnSubscribe { ui.showLoading() }
            .doOnErrorOrSuccessAction { ui.hideLoading() }
            .subscribe({
                ui.showInfo(it)
            }, ui::manageGenericError)
            .addTo(disposables)
    }

    private fun loadTransactions(subId: String) {

        subscriptionsDataStore.getTransactions(subId)
            .applySchedulers()
            .doOnSubscribe { ui.showLoading() }
            .doOnErrorOrSuccessAction { ui.hideLoading() }
            .subscribe({ response ->
                ui.showRows(
                    getRows(response.transactions)
                )
            }, ui::manageGenericError)
            .addTo(disposables)
    }

    /**
     * A null list gives no rows at all, not even the spacer or title. An empty list gives only the
     * spacer and the title.
     */
    private fun getRows(transactions: List<Transaction>?): List<ListItem> {
        if (transactions == null) {
            return emptyList()
        }

        val rows = mutableListOf<ListItem>()

        rows.add(
            SpacerDelegate.Model(
                listId = "spacer_id",
                height = R.dimen.spacing_6x
            )
        )

        rows.add(
            TitleDelegate.Model(
                listId = "history_id",
                title = ResourceText(R.string.subscriptions_merchant_history_title)
            )
        )

        addTransactionRows(rows, transactions)

        return rows
    }


    private fun addTransactionRows(rows: MutableList<ListItem>, transactions: List<Transaction>) {
        // Row ids come from the transaction's id.
        rows += transactions.map {
            // Timestamps are in seconds and are converted to milliseconds before use: 1,000 s
            // becomes 1,000,000 ms. The year is shown only when that instant falls outside the
            // current year.
            TransactionDelegate.Model(
                listId = "transaction_id_${it.id}",
                transaction = it,
                dateText = TextValue2(
                    formatDate(
                        showYear = !isCurrentYear(TimeUnit.SECONDS.toMillis(it.timestamp)),
                        timeInMillis = TimeUnit.SECONDS.toMillis(it.timestamp)
                    )
                )
            )
        }
    }

    fun onTransactionAction(action: TransactionViewAction) {
        // An action without a transaction is ignored.
        action.transaction?.let {
            ui.showTransactionDetail(it)
        }
    }

    private fun formatDate(
        showYear: Boolean,
        timeInMillis: Long
    ): String {
        // Both patterns give a two-digit day and an abbreviated month, and the four-digit year is
        // added only when showYear is true.
        val formatter = if (showYear) {
            simpleDateFormat("dd MMM yyyy")
        } else {
            simpleDateFormat("dd MMM")
        }

        return formatter.format(timeInMillis)
    }

    companion object {
        /**
         * Wires the presenter to a repository from SubscriptionRepository.create().
         */
        fun create(ui: View2) = SubscriptionDetailsPresenter(
            ui = ui,
            subscriptionsDataStore = SubscriptionRepository.create()
        )
    }


}
