/*
 * Drives a group's expense list screen: it fetches expenses and payments page by page from the
 * group repository, merges them into one list sorted newest first, and inserts date header items
 * before handing the list to the view. Paging state lives in pageInfo and the loading flag, which
 * getExpenses sets and its completion clears, so reloadExpenses and loadNextExpensesPage do
 * nothing while a request is in flight. setGroupDetails must be called first, because every
 * network action silently does nothing while groupId is null. Swipes become delete or reject
 * prompts, and a confirmed delete or reject reloads the list from page one.
 */
package com.melletix.presentation.home.tab.groups.detail.expense

import android.text.format.DateUtils
import androidx.annotation.VisibleForTesting
import app.analytics.AnalyticsTracker
import app.base.Presenter
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.subscribeNewThreadObserveMain
import app.groups5.GroupRepository
import app.rx.addTo
import app.typed.ListableExpense
import app.user.AuthManager
import com.melletix.constants.ListableGroupType
import com.melletix.data.model.generic.PageInfo
import com.melletix.data.model.groups.GroupExpense
import com.melletix.data.model.groups.GroupExpensesResponse
import com.melletix.presentation.home.tab.groups.swipe.SwipeAction
import com.melletix.utils.currentYear
import com.melletix.utils.simpleDateFormat
import groups.expenses.DateItem
import groups.expenses.ExactDateItem
import groups.expenses.ExpenseListItem as ExpenseItem
import groups.expenses.PaymentListItem as PaymentItem
import java.util.Calendar

class GroupExpensesPresenter(
    override val ui: View,
    private val dataStore: GroupRepository,
    private val userDataStore: AuthManager,
    private val tracker: AnalyticsTracker,
) :
    Presenter<GroupExpensesPresenter.View>(ui) {

    /**
     * Guards against overlapping fetches; set when getExpenses starts a request and cleared when
     * it finishes with either result.
     */
    private var loading: Boolean = false
    private var groupId: String? = null
    private var groupName: String? = null
    /**
     * Shared paging cursor of 30 items per request; the page advances after each successful fetch
     * and is reset to 1 by reloadExpenses.
     */
    private val pageInfo = PageInfo(count = 30, page = 1)
    /**
     * Expenses received since the last reload, keyed by id; filled by buildExpenseItems and read
     * by handleExpensesResponse to tell an empty group from an exhausted later page.
     */
    private val expensesById = mutableMapOf<String, GroupExpense>()

    private fun trackRemoveExpenseComplete() {
        tracker.trackEvent("group_remove_expense_complete")
    }

    private fun handleExpensesResponse(
        response: GroupExpensesResponse, isRefresh: Boolean
    ) {
        val items = buildExpenseItems(response)
        // expensesById already holds this response's expenses, so it is empty only when no expense
        // has arrived since the last reload; with no payments either, the group is treated as
        // empty. A later empty page after earlier results shows nothing.
        if (expensesById.isEmpty() && items.isEmpty()) {
            // the group has no expenses at all
            groupId?.let {
                val disposable = dataStore.getMembers(it).subscribeNewThreadObserveMain().subscribe({
                    // A single member means only the current user is in the group, so they are
                    // asked to add someone; if the member lookup fails, the invite view is shown
                    // instead.
                    if (it.members.size == 1) {
                        ui.showAddMemberPrompt(getGroupName())
                    } else {
                        ui.showInviteMembers()
                    }
                }, {
                    ui.showInviteMembers()
                })
                disposable.addTo(disposables)
            }
        } else if (items.isNotEmpty()) {
            ui.showExpenses(items, isRefresh)
        }
    }

    private fun trackRejectExpenseClick() {
        tracker.trackEvent("group_reject_expense_click")
    }

    private fun trackRejectExpenseComplete() {
        tracker.trackEvent("group_reject_expense_complete")
    }

    private fun trackRemoveExpenseClick() {
        tracker.trackEvent("group_remove_expense_click")
    }

    private fun getExpenses(isRefresh: Boolean = false) {
        groupId?.let {
            loading = true
            // doOnSuccess advances the page before the subscriber handles the response, so the
            // next loadNextExpensesPage asks for the following page; a failed request leaves the
            // page unchanged so the same page is requested again.
            dataStore.getGroupExpenses(it, pageInfo)
                .subscribeNewThreadObserveMain()
                .doOnSubscribe { ui.showLoading() }
                .doOnSuccess { getPageInfo().page = getPageInfo().page + 1 }
                .doOnErrorOrSuccessAction {
                    ui.hideLoading()
                    setLoading(false)
                }
                .subscribe({ response ->
                    handleExpensesResponse(response, isRefresh)
                }, { error ->
                    ui.showError(error)
                })
                .addTo(disposables)
        }
    }

    fun shareGroup() {
        groupName?.let {
            tracker.trackEvent("group_details_empty_share")
            ui.showShareGroup(it)
        }
    }

    fun onExpenseSwiped(expense: GroupExpense) {
        val swipeAction = getSwipeAction(expense)
        when (swipeAction) {
            SwipeAction.REJECT -> ui.showRejectExpense(expense)
            SwipeAction.DELETE -> ui.showDeleteExpense(expense)
            // A swipe on an item that allows no action refetches the list from page 1.
            SwipeAction.NONE -> reloadExpenses()
            else -> {
            }
        }
    }

    fun getCurrentUserId(): String = userDataStore.id()

    @VisibleForTesting
    fun buildExpenseItems(
        response: GroupExpensesResponse,
    ): ArrayList<ListableExpense> {
        val items = arrayListOf<ListableExpense>()
        // Only expenses are recorded in expensesById; payments go straight into the list, and
        // groupByDate then sorts the combined items and adds headers.
        response.expenses.forEach { e ->
            expensesById[e.id] = e
            items.add(ExpenseItem(e))
        }
        response.payments.forEach { p -> items.add(PaymentItem(p)) }
        return groupByDate(items)
    }

    fun getGroupId(): String? = groupId

    fun setGroupDetails(groupId: String?, groupName: String?) {
        this.groupId = groupId
        this.groupName = groupName
    }

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    fun reloadExpenses() {
        // Ignored while a fetch is running; otherwise the id cache and page are reset so the view
        // receives the first page with isRefresh set to true.
        if (!loading) {
            expensesById.clear()
            pageInfo.page = 1
            getExpenses(true)
        }
    }

    fun getGroupName() = groupName

    fun addExpense() {
        groupId?.let {
            tracker.trackEvent("group_details_empty_add")
            ui.showAddExpense(it, arrayListOf(getCurrentUserId()))
        }
    }

    fun loadNextExpensesPage() {
        if (!loading) {
            getExpenses()
        }
    }

    fun getPageInfo(): PageInfo = pageInfo

    fun getSwipeAction(expense: GroupExpense?): SwipeAction {
        // Checks run in order: an owner or payer may delete; otherwise rejection is offered only
        // when the payer participates and the user has not rejected yet. For example, an expense
        // paid by another participating member and not yet rejected by the user gives REJECT.
        when {
            expense == null -> return SwipeAction.NONE
            expense.imOwner(userDataStore.id()) -> return SwipeAction.DELETE
            expense.imPayer(userDataStore.id()) -> return SwipeAction.DELETE
            expense.isPayerParticipating() &&
            !expense.isAlreadyRejectedByMe(userDataStore.id()) -> return SwipeAction.REJECT
            else -> return SwipeAction.NONE
        }
    }

    fun deleteExpense(expense: GroupExpense) {
        trackRemoveExpenseClick()
        groupId?.run {
            val disposable = dataStore.deleteExpense(this, expense.id)
                .subscribeNewThreadObserveMain()
                .doOnSubscribe { ui.showLoading() }
                .doOnErrorOrSuccessAction { ui.hideLoading() }
                .doOnSuccess { trackRemoveExpenseComplete() }
                .subscribe({
                    // Reloads from page 1 so the removed expense disappears; the reload is skipped
                    // if a page fetch is still loading.
                    reloadExpenses()
                },
                    { ex ->
                        ui.showError(ex)
                    })
            disposable.addTo(disposables)
        }
    }

    fun rejectExpense(expense: GroupExpense) {
        trackRejectExpenseClick()
        groupId?.run {
            val disposable = dataStore.getExpenseDetails(this, expense.id)
                .subscribeNewThreadObserveMain()
                .doOnSubscribe { ui.showLoading() }
                .doOnErrorOrSuccessAction { ui.hideLoading() }
                .doOnSuccess { trackRejectExpenseComplete() }
                .subscribe({
                    // On success the list reloads from page 1, under the same loading guard as
                    // reloadExpenses.
                    reloadExpenses()
                }, { ex ->
                    ui.showError(ex)
                })
            disposable.addTo(disposables)
        }
    }

    companion object {
        /**
         * Defaults build the repository, auth manager and tracker, so callers need pass only the
         * view.
         */
        fun create(
            ui: View,
            groupsDataStore: GroupRepository = GroupRepository.create(),
            userDataStore: AuthManager = AuthManager.create(),
            tracker: AnalyticsTracker = AnalyticsTracker.getInstance()
        ) =
            GroupExpensesPresenter(ui, groupsDataStore, userDataStore, tracker)

        /**
         * Buckets used by groupByDate; TODAY and YESTERDAY each get one named header, while the
         * other two get one header per calendar day.
         */
        enum class HeaderDate {
            TODAY, YESTERDAY, CURRENT_YEAR, OLDER
        }
    }

    /**
     * Builds the flattened list in its constructor, adding header items and then each bucket's
     * items in map order; size only sets the initial capacity.
     */
    @VisibleForTesting
    class GroupedExpenseList(map: Map<HeaderDate, List<ListableExpense>>, size: Int) :
        ArrayList<ListableExpense>(size) {

        fun addDayGroups(expensesList: List<ListableExpense>, withYear: Boolean) {
            // createdAt is in seconds, hence the multiply by 1000. Items are keyed by day of year
            // and year, and groupBy keeps first-seen order, so newest-first input yields day
            // groups newest first.
            expensesList
                .groupBy {
                    val calendar = Calendar.getInstance()
                    calendar.timeInMillis = it.createdAt * 1000
                    calendar[Calendar.DAY_OF_YEAR] to calendar[Calendar.YEAR]
                }
                .forEach { (key, groupedExpense) ->

                    val calendar = Calendar.getInstance()
                    // A fresh Calendar is moved to the grouped day, keeping the current time of
                    // day, only to format the header text; the year is added for items outside the
                    // current year.
                    calendar[Calendar.DAY_OF_YEAR] = key.first
                    calendar[Calendar.YEAR] = key.second
                    val date = if (withYear) {
                        simpleDateFormat("dd MMMM yyyy").format(calendar.timeInMillis)
                    } else {
                        simpleDateFormat("dd MMMM").format(calendar.timeInMillis)
                    }

                    // The header carries the timestamp of the group's first, and newest, item.
                    add(ExactDateItem(date, groupedExpense.first().createdAt))
                    addAll(groupedExpense)
                }
        }

        init {
            // create a header for each date group followed by its items
            for ((date, expenses) in map) {
                when (date) {
                    HeaderDate.TODAY -> {
                        // expenses is never empty here, because groupBy creates a key only for
                        // items it has.
                        add(DateItem(ListableGroupType.TODAY, expenses.first().createdAt))
                        addAll(expenses)
                    }
                    HeaderDate.YESTERDAY -> {
                        add(DateItem(ListableGroupType.YESTERDAY, expenses.first().createdAt))
                        addAll(expenses)
                    }
                    HeaderDate.CURRENT_YEAR -> {
                        addDayGroups(expenses, false)
                    }
                    HeaderDate.OLDER -> {
                        addDayGroups(expenses, true)
                    }
                }
            }
        }
    }

    private class ExpenseDateComparator : Comparator<ListableExpense> {
        override fun compare(o1: ListableExpense, o2: ListableExpense): Int {
            // Arguments are swapped so larger timestamps sort first.
            return compareValues(o2.createdAt, o1.createdAt)
        }

    }

    private fun groupByDate(expenses: ArrayList<ListableExpense>): ArrayList<ListableExpense> {
        // sorting by desc
        val map = expenses.sortedWith(ExpenseDateComparator()).groupBy {
            val date = Calendar.getInstance()
            date.timeInMillis = it.createdAt * 1000
            val itemYear = date[Calendar.YEAR]
            val currentYear = currentYear()
            when {
                // Any item outside the current year, earlier or later, goes to OLDER before the
                // day checks. An item is YESTERDAY when adding one day's milliseconds to its time
                // lands on today.
                itemYear != currentYear -> return@groupBy HeaderDate.OLDER
                DateUtils.isToday((it.createdAt * 1000).toLong()) -> return@groupBy HeaderDate.TODAY
                DateUtils.isToday((it.createdAt * 1000 + DateUtils.DAY_IN_MILLIS)) -> return@groupBy HeaderDate.YESTERDAY
                else -> return@groupBy HeaderDate.CURRENT_YEAR
            }
        }
        return GroupedExpenseList(map, map.entries.size)
    }

    interface View : Presenter.ViewHost {
        fun showExpenses(expenses: List<ListableExpense>, isRefresh: Boolean)
        fun showDeleteExpense(expense: GroupExpense)
        fun showRejectExpense(expense: GroupExpense)
        fun showShareGroup(groupName: String)
        fun showAddExpense(groupId: String, members: ArrayList<String>)
        fun showAddMemberPrompt(groupName: String?)
        fun showInviteMembers()
        fun showError(error: Throwable)
        fun showLoading()
        fun hideLoading()
    }
}
