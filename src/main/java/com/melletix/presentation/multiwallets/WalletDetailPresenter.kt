/*
 * Presenter for a single-wallet screen. It loads a wallet by id, shows it, then pages through that
 * wallet's confirmed transactions: each item from a caller-supplied Flowable triggers one request
 * that uses the shared cursor in pageInfo. Each page is merged into currentTransactions by id,
 * sorted newest first and grouped under Today, Yesterday or per-day headers before reaching the
 * view. Click handlers pass the held wallet to the view and log an event. Subscriptions go into
 * the base presenter's disposables.
 */
package com.melletix.presentation.multiwallets

import app.analytics.AnalyticsTracker
import app.extensions.applySchedulers
import android.text.format.DateUtils
import app.base.BasePresenter
import com.melletix.R
import com.melletix.data.model.generic.PageInfo
import com.melletix.data.model.multiwallets.WalletInfo
import com.melletix.data.model.transfer.Transaction
import com.melletix.utils.currentYear
import com.melletix.utils.simpleDateFormat
import app.wallet2.WalletRepository
import app.extensions.doOnFinish as doOnFinally
import app.extensions.subscribeNewThreadObserveMain
import io.reactivex.Flowable
import app.rx.addTo
import app.typed.Typed
import app.wallet.options.TransactionItem
import app.wallet.options.WalletsTransactionListBundle
import app.wallet.options.WalletHeaderItem
import java.util.Calendar

class WalletDetailPresenter(
    ui: View2,
    private val walletsDataStore: WalletRepository,
    private val analyticsTracker: AnalyticsTracker,
) : BasePresenter<WalletDetailPresenter.View2>(ui) {

    interface View2 : BasePresenter.BaseView {
        fun showAddMoney(walletInfo: WalletInfo)
        fun showNoWallet()
        fun showLoading()
        fun hideLoading()
        fun showMoreActions(walletInfo: WalletInfo)
        fun showWalletInfo(walletInfo: WalletInfo)
        fun showTransactions(items: WalletsTransactionListBundle)
        fun showEmptyTransactions()
        fun clearTransactions()
        fun showMoveMoney(walletInfo: WalletInfo)
        fun showSettings(walletInfo: WalletInfo)
        fun showError(error: Throwable)
        fun navigateBack()
    }

    /**
     * Set only through setWalletInfo; every click handler does nothing while this is null.
     */
    private var walletInfo: WalletInfo? = null
    /**
     * The same object is sent with every transaction request, and its cursor is overwritten as
     * pages arrive, so each request continues from the last accepted page.
     */
    val pageInfo = PageInfo(null, 30)

    /**
     * Accumulates transactions across pages keyed by id; a repeated id replaces the stored value
     * but keeps its original insertion position.
     */
    private var currentTransactions = LinkedHashMap<String, Transaction>()
    var isLoadingMore = false

    /**
     * Clears the cache and cursor so the next page trigger rebuilds the list from the start; it
     * requests nothing itself.
     */
    fun refresh() {
        currentTransactions.clear()
        pageInfo.cursor = null
        ui.clearTransactions()
        isLoadingMore = true
    }

    fun beginLoading() {
        isLoadingMore = true
        ui.navigateBack()
    }

    /**
     * Loads the wallet once and passes it with the caller's page trigger to bindWallet; errors go
     * to showError.
     */
    fun retrieveWalletInfo(walletId: String, pageObserver: Flowable<Int>) {
        walletsDataStore.getWalletById(walletId)
            .subscribeNewThreadObserveMain()
            .subscribe(
                { walletInfo ->
                    bindWallet(walletInfo, pageObserver)
                },
                { ui.showError(it) },
            )
            .addTo(disposables)
    }

    /**
     * Reloads only the held wallet's header data; transactions, cursor and cache stay as they are.
     * Does nothing if no wallet is held yet.
     */
    fun refreshWalletInfo() {
        walletInfo?.let { wallet ->
            walletsDataStore.getWalletById(wallet.id)
                .subscribeNewThreadObserveMain()
                .subscribe(
                    {
                        isLoadingMore = true
                        setWalletInfo(it)
                    },
                    { ui.showError(it) }
                )
                .addTo(disposables)
        }
    }

    fun onMoveMoneyClick() {
        walletInfo?.let {
            ui.showMoveMoney(it)
            analyticsTracker.trackEventAttributes("mw_move_money_click")
        }
    }

    fun onSettingsClick() {
        walletInfo?.let {
            ui.showSettings(it)
            analyticsTracker.trackEventAttributes("mw_settings_click")
        }
    }

    fun onAddMoneyClick() {
        walletInfo?.let {
            ui.showAddMoney(it)
            analyticsTracker.trackEventAttributes("mw_add_money_click")
        }
    }

    fun onMoreActionsClick() {
        walletInfo?.let {
            analyticsTracker.trackEventAttributes("mw_detail_page_more_actions_click")
            ui.showMoreActions(it)
        }
    }

    fun bindWallet(walletInfo: WalletInfo?, pageObserver: Flowable<Int>) {
        // A null wallet starts no transaction loading.
        if (walletInfo == null) {
            ui.showNoWallet()
        } else {
            setWalletInfo(walletInfo)
            setTransactions(walletInfo.id, pageObserver)
            ui.clearTransactions()
        }
    }

    private fun setWalletInfo(walletInfo: WalletInfo) {
        this.walletInfo = walletInfo
        ui.showWalletInfo(walletInfo)
    }

    /**
     * The emitted Int is ignored; only the shared pageInfo is sent. A request whose Maybe
     * completes empty emits nothing for that trigger.
     */
    private fun setTransactions(walletId: String, pageObservable: Flowable<Int>) {
        pageObservable
            .map { pageInfo }
            .flatMapMaybe { walletsDataStore.getWalletTransactions(walletId, it) }
            .map { transactionResponse ->
                val txs = transactionResponse.transactions.orEmpty()
                    .filter { it.pending.not() } // show only confirmed transactions
                // The cursor advances when the page has confirmed transactions or more pages
                // exist.
                if (txs.isNotEmpty() || transactionResponse.hasMorePages()) {
                    // When a page has no confirmed items and is the last, the old cursor is kept,
                    // so a later trigger asks for the same position again.
                    pageInfo.cursor = transactionResponse.cursor
                }
                // Returns the whole accumulated list rather than this page alone, so every
                // emission redraws everything loaded since the last refresh.
                mergeTransactionList(txs) to transactionResponse.hasMorePages()
            }
            .map { (transactions, hasMorePages) ->
                groupTransactionsByDate(transactions) to hasMorePages
            }
            .map { (transactions, hasMorePages) ->
                WalletsTransactionListBundle(transactions.toMutableList(), hasMorePages)
            }
            .applySchedulers()
            .doOnSubscribe { ui.showLoading() }
            .doOnFinally { ui.hideLoading() }
            .subscribe(
                { state ->
                    if (state.transactionsList.none()) {
                        // An empty merged list produces no groups, so an empty result shows the
                        // empty state instead of an empty bundle.
                        ui.showEmptyTransactions()
                    } else {
                        ui.showTransactions(state)
                    }
                },
                { ui.showError(it) },
                { ui.hideLoading() }
            )
            .addTo(disposables)
    }

    private fun mergeTransactionList(transactions: List<Transaction>): List<Transaction> {
        transactions.forEach(::cacheTransaction)
        return currentTransactions.values.toList()
    }

    private fun cacheTransaction(transaction: Transaction) {
        currentTransactions[transaction.id] = transaction
    }

    private fun groupTransactionsByDate(transactions: List<Transaction>): List<Typed> {
        // Newest first. Equal timestamps return 0, so their relative order is kept.
        val txs = transactions.sortedWith(Comparator { t1, t2 ->
            t2.timestamp.compareTo(t1.timestamp)
        })

        val headerCalendar = Calendar.getInstance()
        // groupBy keeps keys in order of first appearance; because the list is newest first,
        // groups appear in the order of their newest transaction.
        return txs.groupBy { tx ->

            if (headerCalendar.apply {
                    // Timestamps are multiplied by 1000 to give the milliseconds Calendar and
                    // DateUtils take, e.g. 1_600_000_000 becomes 1_600_000_000_000.
                    timeInMillis = tx.timestamp * 1000
                }.get(Calendar.YEAR) != currentYear()) {
                // The year test runs first, so a transaction from yesterday that fell in the
                // previous year is bucketed as OLDER and gets a dated header.
                HeaderDate.OLDER
            } else if (DateUtils.isToday(tx.timestamp * 1000)) {
                HeaderDate.TODAY
            } else if (DateUtils.isToday(tx.timestamp * 1000 + DateUtils.DAY_IN_MILLIS)) {
                HeaderDate.YESTERDAY
            } else {
                HeaderDate.CURRENT_YEAR // some date in current year => show Date without year
            }
        }.map { (headerDate, txList) ->
            when (headerDate) {
                // Today and Yesterday get a single string-resource header; the other two buckets
                // are split again per calendar day.
                HeaderDate.TODAY -> listOf(WalletHeaderItem(titleRes = R.string.activity_time_today)) + txList.map {
                    TransactionItem(it)
                }
                HeaderDate.YESTERDAY -> listOf(WalletHeaderItem(titleRes = R.string.activity_time_yesterday)) + txList.map {
                    TransactionItem(it)
                }
                HeaderDate.CURRENT_YEAR -> groupByDayLabels(txList, false)
                HeaderDate.OLDER -> groupByDayLabels(txList, true)
            }
        }.flatten()
    }

    /**
     * Keys on the day-of-year and year pair, so the same day number in different years stays
     * separate; each group becomes one formatted header followed by its transactions in input
     * order.
     */
    private fun groupByDayLabels(txs: List<Transaction>, withYear: Boolean): List<Typed> =
        txs.groupBy {
            val time = Calendar.getInstance()
            time.timeInMillis = it.timestamp * 1000
            val firstDayOfYear = time[Calendar.DAY_OF_YEAR]
            val year = time[Calendar.YEAR]
            Pair(firstDayOfYear, year)
        }.flatMap { (calendarProps, items) ->
            val time = Calendar.getInstance()
            // Only the day and year are set; the time of day comes from the current clock, which
            // the day-level patterns below do not print.
            time[Calendar.DAY_OF_YEAR] = calendarProps.first
            time[Calendar.YEAR] = calendarProps.second
            val day = if (withYear) {
                // withYear is true only for the OLDER bucket.
                simpleDateFormat("dd MMMM yyyy").format(time.timeInMillis)
            } else {
                simpleDateFormat("dd MMMM").format(time.timeInMillis)
            }
            listOf(WalletHeaderItem(title = day)) + items.map { TransactionItem(it) }
        }

    companion object {
        /**
         * Builds the presenter with the default repository and analytics tracker.
         */
        fun create(ui: View2) = WalletDetailPresenter(
            ui = ui,
            walletsDataStore = WalletRepository.create(),
            analyticsTracker = AnalyticsTracker.getInstance(),
        )

        /**
         * Bucket keys for groupTransactionsByDate.
         */
        enum class HeaderDate {
            TODAY,
            YESTERDAY,
            CURRENT_YEAR,
            OLDER
        }
    }
}
