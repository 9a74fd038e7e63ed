/*
 * Loads a paged history of reward transactions and a total-earned balance, and turns both into one
 * flat list of rows for RewardsView. Page requests come from the view's Flowable of positions, and
 * each reply is appended to transactions and either advances or finishes the shared pageInfo
 * cursor. The balance comes from a separate single request. Every reply calls updateView, which
 * rebuilds the whole list from the balance and all transactions gathered so far, grouping them
 * under Today, Yesterday, per-day headers for this year, and per-day headers with a year for older
 * ones.
 */
package com.melletix.presentation.rewards

import adapter.delegate.ListItem
import android.text.format.DateUtils
import app.base.BasePresenter
import app.base.GenericErrorListener
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.doOnFinish as doOnFinallyAction
import app.extensions.observeOnMain
import app.extensions.subscribeNewThreadObserveMain
import app.home.cells.AmountRowAdapter
import app.home.cells.SpacerDelegate
import app.home.cells.TitleDelegate
import app.home.cells.TransactionDelegate
import app.rewards.api.RewardsRepository
import app.rx.addTo
import text.AmountText
import text.ResourceText
import text.StringText
import app.transactions2.TransactionViewAction
import com.melletix.R
import com.melletix.data.model.balance.TxBalance
import com.melletix.data.model.generic.PageInfo
import com.melletix.data.model.transfer.Transaction
import com.melletix.utils.currentYear
import com.melletix.utils.simpleDateFormat
import io.reactivex.Flowable
import java.util.Calendar

class RewardsTotalEarnedPresenter(
    ui: RewardsView,
    private val rewardsDataStore: RewardsRepository,
) : BasePresenter<RewardsTotalEarnedPresenter.RewardsView>(ui) {
    interface RewardsView : GenericErrorListener {
        fun showEmptyState()
        fun navigateToTransaction(transaction: Transaction)
        fun showRewards(rewards: List<ListItem>)
        fun hideLoading()
        fun showLoading()
    }

    /**
     * Shared by every page request: it starts with no cursor, and once it is marked finished all
     * later page signals are dropped until resetPager.
     */
    val pageInfo = PageInfo(null, 30)
    var transactions: MutableList<Transaction> = mutableListOf()
    var balance: TxBalance? = null

    companion object {
        fun create(view: RewardsView): RewardsTotalEarnedPresenter {
            return RewardsTotalEarnedPresenter(view, RewardsRepository.create())
        }

        enum class HeaderDate {
            TODAY, YESTERDAY, CURRENT_YEAR, OLDER
        }
    }

    fun setUpRewardsStream(pageObserver: Flowable<Int>) {
        // The emitted position is ignored, and only the current pageInfo is sent. An error ends
        // this subscription for good in RxJava, so after showFatalError no further pages load from
        // it.
        pageObserver
            .map { pageInfo }
            .filter { !pageInfo.finished }
            .flatMapMaybe { rewardsDataStore.fetchRewardHistory(it) }
            .observeOnMain()
            .doOnSubscribe { ui.showLoading() }
            .doOnFinallyAction { ui.hideLoading() }
            .subscribe({ response ->
                transactions.addAll(response.transactions)
                // An empty or missing next cursor means the last page has arrived.
                if (response.nextCursor.isNullOrEmpty()) pageInfo.finished = true
                else pageInfo.cursor = response.nextCursor

                updateView()
                ui.hideLoading()
            }, {
                ui.showFatalError(it)
            })
            .addTo(disposables)
    }

    /**
     * Requested once; reload does not refetch it, so the stored balance stays as first loaded.
     */
    fun getTotalEarned() {
        rewardsDataStore.fetchTxBalance()
            .subscribeNewThreadObserveMain()
            .doOnSubscribe { ui.showLoading() }
            .doOnErrorOrSuccessAction { ui.hideLoading() }
            .subscribe({
                this.balance = it
                updateView()
            }, {
                ui.showFatalError(it)
            })
            .addTo(disposables)
    }

    /**
     * The balance row appears only after the balance arrives, so whichever request finishes first
     * renders a partial list that the other then replaces.
     */
    fun updateView() {
        val items = mutableListOf<ListItem>()
        buildBalanceItem()?.let { items.add(it) }
        items.add(SpacerDelegate.Model("spacer_id", R.dimen.spacing_4x))
        items.addAll(buildGroupedItems(transactions))
        ui.showRewards(items)
    }

    private fun buildGroupedItems(rewards: List<Transaction>): List<ListItem> {
        // newest first
        val filteredList = rewards.sortedWith(Comparator { transaction1, transaction2 ->
            transaction2.timestamp.compareTo(transaction1.timestamp)
        })
        // LinkedHashMap keeps sections in the order their first member is seen. Because the list
        // is newest first, timestamps that are not in the future give Today, Yesterday, this year
        // and older in that order, with empty sections skipped.
        val groupedTransactions: MutableMap<HeaderDate, MutableList<Transaction>> = LinkedHashMap()
        filteredList.forEach {
            val date = Calendar.getInstance()
            // timestamps are in seconds
            date.timeInMillis = it.timestamp * 1000
            // The year test runs first, so on the first day of a year a transaction from the
            // previous day lands in OLDER with a dated header, not under Yesterday. Yesterday is
            // detected by shifting the time one day forward and asking whether that falls on
            // today.
            val dateType = when {
                date.get(Calendar.YEAR) != currentYear() -> HeaderDate.OLDER
                DateUtils.isToday(it.timestamp * 1000) -> HeaderDate.TODAY
                DateUtils.isToday(it.timestamp * 1000 + DateUtils.DAY_IN_MILLIS) -> HeaderDate.YESTERDAY
                else -> HeaderDate.CURRENT_YEAR
            }
            val transactionList =
                groupedTransactions[dateType] ?: mutableListOf<Transaction>().also { t ->
                    groupedTransactions[dateType] = t }
            transactionList.add(it)
        }
        val items = mutableListOf<ListItem>()
        groupedTransactions.forEach { (type, txns) ->
            items.addAll(buildSection(type, txns))
        }
        return items
    }

    private fun buildDayItems(
        txs: List<Transaction>,
        showYear: Boolean
    ): List<ListItem> {
        val result = mutableListOf<ListItem>()

        // Keyed by day of year plus year, so the same day number in different years stays apart;
        // mutableMapOf keeps insertion order, so days stay newest first.
        val groupedByDay: MutableMap<Pair<Int, Int>, MutableList<Transaction>> = mutableMapOf()

        for (t in txs) {
            val calendar = Calendar.getInstance().apply { timeInMillis = t.timestamp * 1000 }
            val dayKey = calendar.get(Calendar.DAY_OF_YEAR) to calendar.get(Calendar.YEAR)
            groupedByDay.getOrPut(dayKey) { mutableListOf() }.add(t)
        }

        // The header calendar keeps the current time of day, which the day-only format never
        // shows.
        groupedByDay.forEach { (key, dayTxs) ->
            val calendar = Calendar.getInstance().apply {
                set(Calendar.DAY_OF_YEAR, key.first)
                set(Calendar.YEAR, key.second)
            }

            val formattedDate = formatDate(showYear, calendar.timeInMillis)

            result.add(
                TitleDelegate.Model(
                    listId = "title_id_${key.first}_${key.second}",
                    title = StringText(formattedDate)
                )
            )
            addTransactionItems(result, dayTxs)
        }

        return result
    }

    private fun addTransactionItems(
        result: MutableList<ListItem>,
        dayTxs: List<Transaction>
    ) {
        // The index keeps ids apart when transactions in one day share a timestamp.
        result.addAll(dayTxs.mapIndexed { index, it ->
            TransactionDelegate.Model(
                "transaction_id_${it.timestamp}_$index",
                it
            )
        })
    }


    private fun buildSection(
        dateType: HeaderDate, txs: List<Transaction>
    ): List<ListItem> {
        val list = mutableListOf<ListItem>()

        // Today and Yesterday get one fixed header each; the other two split into per-day headers,
        // with the year shown only for OLDER.
        when (dateType) {
            HeaderDate.TODAY -> {
                list.add(
                    TitleDelegate.Model(
                        listId = "title_id_Today",
                        title = ResourceText(R.string.activity_time_today)
                    )
                )
                addTransactionItems(list, txs)
            }

            HeaderDate.YESTERDAY -> {
                list.add(
                    TitleDelegate.Model(
                        listId = "title_id_Yesterday",
                        title = ResourceText(R.string.activity_time_yesterday)
                    )
                )
                addTransactionItems(list, txs)
            }

            HeaderDate.CURRENT_YEAR -> list.addAll(buildDayItems(txs, false))
            HeaderDate.OLDER -> list.addAll(buildDayItems(txs, true))
        }

        return list
    }

    private fun formatDate(showYear: Boolean, timeInMillis: Long) = if (showYear)
        simpleDateFormat("dd MMMM yyyy")
            .format(timeInMillis)
    else
        simpleDateFormat("dd MMMM")
            .format(timeInMillis)


    private fun buildBalanceItem(): ListItem? {
        val totalEarned = balance ?: return null
        return AmountRowAdapter.Model(
            listId = "amount_id",
            amount = AmountText(totalEarned.toAmount()),
            subtitle = ResourceText(R.string.rewards_total_earned_subtitle)
        )
    }

    fun openTransaction(transaction: Transaction) {
        ui.navigateToTransaction(transaction)
    }

    /**
     * Clicks whose action carries no transaction are ignored.
     */
    fun onTransactionClicked(action: TransactionViewAction) {
        action.transaction?.let {
            openTransaction(it)
        }
    }

    /**
     * Clears the gathered transactions and the cursor but leaves the balance; new pages load only
     * once the view's position stream emits again.
     */
    fun reload() {
        transactions = mutableListOf()
        pageInfo.resetPager()
        ui.showEmptyState()
    }
}
