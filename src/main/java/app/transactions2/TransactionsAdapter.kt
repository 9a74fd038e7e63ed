/*
 * Drives the transactions list: getItemViewType maps each TransactionBundle in the paged dataset
 * to a TransactionItemType ordinal, onCreateViewHolder builds a holder for that ordinal, and
 * onBindViewHolder fills it through bindHolder. Only pending, movement, balance, filter and the
 * three date or month header types get real holders. Every other type gets an EmptyViewHolder
 * around a bare View, which bindHolder leaves untouched. The click callbacks are lateinit and are
 * read when holders are created, so they must be assigned before the first row of a type that
 * needs them is built.
 */
package app.transactions2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.EmptyViewHolder
import app.base.PagedAdapter
import app.base.TitleDetailViewHolder
import com.melletix.R
import com.melletix.data.model.balance.Balance
import com.melletix.presentation.home.tab.transactions.TransactionItemType
import com.melletix.presentation.home.tab.transactions.WelcomeBoxType
import com.melletix.utils.simpleDateFormat
import widgets.FilterHeaderViewHolder

abstract class TransactionsAdapter protected constructor() : PagedAdapter<TransactionBundle>(mutableListOf()) {

    /**
     * Handed to every TransactionViewHolder at creation.
     */
    private lateinit var onTransactionClicked: (TransactionViewAction) -> Unit
    private lateinit var onTransactionSecondaryClicked: () -> Unit
    private lateinit var onBalanceClicked: () -> Unit
    private lateinit var onAddMoneyClicked: () -> Unit
    private lateinit var onFilterClicked: () -> Unit
    /**
     * Balance rows receive this flag as it is, while transaction rows receive its inverse.
     */
    private var amountVisible = false
    /**
     * While this is null, balance header rows are created but never bound.
     */
    private var balance: Balance? = null
    /**
     * Read only when a balance holder is created, so it decides both the layout and the holder
     * class of that row.
     */
    private var showAddMoney = false

    private fun createBalanceViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val balanceRow = if (showAddMoney) R.layout.row_balance_with_add_money else R.layout.row_balance
        val balanceView = LayoutInflater.from(parent.context).inflate(balanceRow, parent, false)
        return if (showAddMoney) {
            BalanceWithAddMoneyViewHolder(
                v = balanceView,
                onAddMoneyClicked = onAddMoneyClicked
            )
        } else {
            BalanceViewHolder(
                v = balanceView,
                onBalanceClicked = onBalanceClicked
            )
        }
    }

    /**
     * Counts every bundle, headers included, so adapter positions map one-to-one onto dataset
     * indices.
     */
    override fun getItemCount(): Int {
        return dataset.size
    }

    /**
     * Order matters here. A pending transaction is caught before anything else, a reward bundle is
     * caught before the balance header it also matches, and year headers come before month
     * headers. For example, a bundle with only headerGroupType CURRENT_YEAR becomes DATE_HEADER,
     * not MONTH_HEADER.
     */
    override fun getItemViewType(position: Int): Int {
        val item = dataset[position]
        if (item.isTransactionItem() && item.getTransaction()?.pending == true) {
            return TransactionItemType.PENDING.ordinal
        }
        return when {
            // TransactionBundle.isFilterHeader always returns false, so this branch never matches.
            item.isFilterHeader() -> TransactionItemType.FILTER_HEADER.ordinal
            item.hasRewardCallToAction() -> TransactionItemType.EMPTY_STATE.ordinal
            item.isBalanceHeader() -> TransactionItemType.BALANCE_HEADER.ordinal
            item.isCurrentYearHeader() -> TransactionItemType.DATE_HEADER.ordinal
            item.isOlderYearHeader() -> TransactionItemType.DATE_YEAR_HEADER.ordinal
            item.isMonthHeader() -> TransactionItemType.MONTH_HEADER.ordinal
            item.isBrazeItem() -> TransactionItemType.BRAZE.ordinal
            item.isGamificationItem() -> TransactionItemType.GAMIFICATION.ordinal
            // TransactionBundle keeps welcomeBoxType null, so none of the welcome-box branches
            // below match, and such rows fall through to MOVEMENT.
            item.getWelcomeBoxType() == WelcomeBoxType.IDV_REQUEST_18_TERMS_AND_CONDITIONS ->
                TransactionItemType.EIGHTEEN_TERMS_AND_CONDITIONS.ordinal
            item.getWelcomeBoxType() == WelcomeBoxType.IDV_PARENTAL_CONSENT ->
                TransactionItemType.PENDING_PARENTAL_CONSENT.ordinal
            item.getWelcomeBoxType() == WelcomeBoxType.IDV_PARENTAL_CONSENT_NON_CORE_COUNTRY ->
                TransactionItemType.PENDING_PARENTAL_CONSENT_NON_CORE_COUNTRY.ordinal
            item.getWelcomeBoxType() == WelcomeBoxType.IDV_REQUEST_FULL -> TransactionItemType.WELCOME_KYC.ordinal
            item.getWelcomeBoxType() == WelcomeBoxType.IDV_MISSING -> TransactionItemType.WELCOME_KYC.ordinal
            item.getWelcomeBoxType() == WelcomeBoxType.IDV_FAILED -> TransactionItemType.WELCOME_KYC.ordinal
            item.getWelcomeBoxType() == WelcomeBoxType.IDV_PENDING -> TransactionItemType.PENDING_VERIFICATION.ordinal
            item.getWelcomeBoxType() == WelcomeBoxType.ORGANIC -> TransactionItemType.ORGANIC.ordinal
            else -> TransactionItemType.MOVEMENT.ordinal
        }
    }

    fun isAmountVisible(): Boolean {
        return amountVisible
    }

    fun bindHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = dataset[position]
        when {
            holder.itemViewType == TransactionItemType.PENDING.ordinal || holder.itemViewType == TransactionItemType.MOVEMENT.ordinal -> {
                (holder as TransactionViewHolder).bind(item, !amountVisible)
            }
            holder.itemViewType == TransactionItemType.BALANCE_HEADER.ordinal -> {
                balance?.let {
                    // Either holder class may have been created for this view type, depending on
                    // showAddMoney at creation time.
                    if (holder is BalanceWithAddMoneyViewHolder) {
                        holder.bind(it, amountVisible)
                    } else if (holder is BalanceViewHolder) {
                        holder.bind(it, amountVisible)
                    }
                }
            }
            // A date header with no transaction gets no title, since the let block is skipped.
            holder.itemViewType == TransactionItemType.DATE_HEADER.ordinal -> {
                item.getTransaction()?.let {
                    val date = it.getUnixTimestamp()
                    (holder as TitleDetailViewHolder).setTitleAndDetail(simpleDateFormat("dd MMMM").format(date))
                }
            }
            holder.itemViewType == TransactionItemType.DATE_YEAR_HEADER.ordinal -> {
                item.getTransaction()?.let {
                    val date = it.getUnixTimestamp()
                    (holder as TitleDetailViewHolder).setTitleAndDetail(simpleDateFormat("dd MMMM yyyy").format(date))
                }
            }
            holder.itemViewType == TransactionItemType.FILTER_HEADER.ordinal -> {
                // With no transaction timestamp, the title comes from the group type's resource,
                // or 0 when there is no group type.
                item.getTransaction()?.getUnixTimestamp()?.let {
                    val date = it
                    (holder as FilterHeaderViewHolder).bindTitle(simpleDateFormat("dd MMMM yyyy").format(date))
                } ?: (holder as FilterHeaderViewHolder).bindTitleRes(item.getHeaderGroupType()?.titleRes ?: 0)
            }
            holder.itemViewType == TransactionItemType.MONTH_HEADER.ordinal -> {
                (holder as TitleDetailViewHolder).setTitleResource(item.getHeaderGroupType()?.titleRes ?: 0)
            }
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The base binding runs first, then the binding for the row's type.
        super.onBindViewHolder(viewHolder, position)
        bindHolder(viewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when {
            viewType == TransactionItemType.PENDING.ordinal || viewType == TransactionItemType.MOVEMENT.ordinal -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.row_transaction, parent, false)
                TransactionViewHolder(
                    itemView = view, transactionActions = onTransactionClicked, onRemindDisabledAction = onTransactionSecondaryClicked
                )
            }
            viewType == TransactionItemType.BALANCE_HEADER.ordinal -> {
                createBalanceViewHolder(parent)
            }
            viewType == TransactionItemType.FILTER_HEADER.ordinal -> {
                val headerView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_simple_header_with_filter, parent, false)
                FilterHeaderViewHolder(view = headerView, onFilterClick = onFilterClicked)
            }
            // All three header types share one layout and holder class and differ only in what
            // bindHolder sets.
            viewType == TransactionItemType.MONTH_HEADER.ordinal || viewType == TransactionItemType.DATE_HEADER.ordinal || viewType == TransactionItemType.DATE_YEAR_HEADER.ordinal -> {
                val headerView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_simple_header, parent, false)
                TitleDetailViewHolder(v = headerView)
            }
            else -> EmptyViewHolder(v = View(parent.context))
        }
    }

    /**
     * Returns null for an index outside the dataset, where dataset[position] would throw.
     */
    fun getItemAt(index: Int): TransactionBundle? {
        return dataset.getOrNull(index)
    }
}
