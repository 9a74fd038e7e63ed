/*
 * Turns a nullable list of transactions into the flat list of rows an adapter shows: pending
 * transactions first, then a spacer, then completed ones under date headers. buildItems splits by
 * the pending flag and drops completed entries whose id also appears as pending. groupByHeaderDate
 * sorts newest first and buckets each transaction with classifyDate. buildSection then writes a
 * fixed Today or Yesterday title, or hands the bucket to buildDatedSections for one title per
 * calendar day.
 */
package com.melletix.presentation.home.tab.activities.transactions

import android.text.format.DateUtils
import com.melletix.R
import com.melletix.data.model.transfer.Transaction
import com.melletix.utils.currentYear
import com.melletix.utils.simpleDateFormat
import adapter.delegate.ListItem
import text.ResourceText
import text.TextValue
import app.home.cells.SpacerDelegate
import app.home.cells.TitleDelegate
import app.home.cells.TransactionDelegate
import java.util.Calendar

class TransactionListDelegate {

    companion object {
        fun create() = TransactionListDelegate()

        /**
         * groupBy emits these buckets in order of first appearance in the sorted list, not in enum
         * order.
         */
        enum class HeaderDate { TODAY, YESTERDAY, CURRENT_YEAR, OLDER }
    }

    /**
     * Timestamps are in seconds, hence the multiplication by 1000. The year test runs first, so a
     * transaction from the last day of the previous year is OLDER even when it is one day old.
     * Adding one day to yesterday's timestamp lands on today, which gives YESTERDAY.
     */
    private fun classifyDate(transaction: Transaction): HeaderDate {

        val txCalendar = Calendar.getInstance().apply {
            timeInMillis = transaction.timestamp * 1000
        }

        return when {
            txCalendar.get(Calendar.YEAR) != currentYear() -> HeaderDate.OLDER
            DateUtils.isToday(transaction.timestamp * 1000) -> HeaderDate.TODAY
            DateUtils.isToday((transaction.timestamp * 1000) + DateUtils.DAY_IN_MILLIS) -> HeaderDate.YESTERDAY
            else -> HeaderDate.CURRENT_YEAR
        }
    }

    fun formatDate(showYear: Boolean, timeInMillis: Long): String {
        return if (showYear) {
            simpleDateFormat("dd MMMM yyyy").format(timeInMillis)
        } else {
            simpleDateFormat("dd MMMM").format(timeInMillis)
        }
    }

    /**
     * A null list yields no rows at all, not even the spacer.
     */
    fun buildItems(transactions: List<Transaction>?): List<ListItem> {

        return if (transactions == null) {
            emptyList()
        } else {

            // orEmpty turns a missing group into an empty list, so input with only pending or only
            // completed entries still works.
            val groupedByPending = transactions.groupBy { it.pending }
            val pending = groupedByPending[true].orEmpty()
            val completed = groupedByPending[false].orEmpty()

            // Completed transactions that are still listed as pending are shown only once
            val deduplicatedCompleted = completed.filterNot { transaction ->
                pending.any { it.id == transaction.id }
            }

            ArrayList<ListItem>().apply {
                addAll(buildPendingItems(pending))
                addAll(groupByHeaderDate(deduplicatedCompleted))
            }
        }
    }

    /**
     * Sorting before groupBy makes both the bucket order and the order inside each bucket newest
     * first, since groupBy keeps encounter order.
     */
    private fun groupByHeaderDate(transactions: List<Transaction>): List<ListItem> {

        val NewestFirstComparator =
            { a: Transaction, b: Transaction -> b.timestamp.compareTo(a.timestamp) }

        val groupedTransactions = transactions
            .sortedWith(NewestFirstComparator)
            .groupBy { classifyDate(it) }

        val items = ArrayList<ListItem>()
        groupedTransactions.forEach { (date, transactions) ->
            items.addAll(buildSection(date, transactions))
        }
        return items
    }

    private fun buildSection(dateType: HeaderDate, txs: List<Transaction>): List<ListItem> {

        val section = ArrayList<ListItem>()
        when (dateType) {
            HeaderDate.TODAY -> {
                section.add(TitleDelegate.Model("title_id_Today", ResourceText(R.string.activity_time_today)))
                addTransactionItems(section, txs)
            }

            HeaderDate.YESTERDAY -> {
                section.add(TitleDelegate.Model("title_id_Yesterday", ResourceText(R.string.activity_time_yesterday)))
                addTransactionItems(section, txs)
            }

            HeaderDate.CURRENT_YEAR -> {
                section.addAll(buildDatedSections(txs, false))
            }

            HeaderDate.OLDER -> {
                section.addAll(buildDatedSections(txs, true))
            }
        }
        return section
    }

    /**
     * Grouping by (day of year, year) gives one header per calendar day, in the newest-first order
     * of the input.
     */
    private fun buildDatedSections(txs: List<Transaction>, includeYear: Boolean): List<ListItem> {

        val sections = ArrayList<ListItem>()
        val groups = txs.groupBy {
            with(
                Calendar.getInstance().apply {
                    timeInMillis = it.timestamp * 1000
                }
            ) {
                val dayOfYear = get(Calendar.DAY_OF_YEAR)
                val year = get(Calendar.YEAR)
                Pair(dayOfYear, year)
            }
        }

        for (entry in groups) {
            // Starts from the current time and overrides only the day and year, so the time of day
            // is arbitrary, but the header shows only the date.
            val cal = Calendar.getInstance().apply {
                set(Calendar.DAY_OF_YEAR, entry.key.first)
                set(Calendar.YEAR, entry.key.second)
            }
            // For day 45 the id is "title_id_45_" followed by the year, so the same day in
            // different years gets distinct ids.
            val id = "title_id_${entry.key.first}_${entry.key.second}"
            val formattedDate = formatDate(includeYear, cal.timeInMillis)
            val titleText = TextValue(formattedDate)
            val title = TitleDelegate.Model(id, titleText)

            sections.add(title)
            addTransactionItems(sections, entry.value)
        }

        return sections
    }

    private fun addTransactionItems(
        list: MutableList<ListItem>,
        txs: List<Transaction>
    ) {
        // Each item id is built from the transaction's id.
        list.addAll(txs.map {
            TransactionDelegate.Model(
                "transaction_id_${it.id}",
                it
            )
        })
    }

    /**
     * The spacer is added only when at least one pending row exists; its id is fixed because at
     * most one spacer is produced.
     */
    private fun buildPendingItems(transactions: List<Transaction>): List<ListItem> {

        val items = ArrayList<ListItem>()

        addTransactionItems(items, transactions)
        if (transactions.isNotEmpty()) {
            items.add(SpacerDelegate.Model("spacer_id_2", R.dimen.spacing_5x))
        }
        return items
    }
}
