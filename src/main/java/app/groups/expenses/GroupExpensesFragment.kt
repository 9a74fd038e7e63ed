/*
 * Shows a group's expenses and payments in a paged list, acting as the View that
 * GroupExpensesPresenter drives: the presenter pushes pages, loading state, errors and prompts in,
 * while this fragment forwards clicks, swipes, page requests and pull-to-refresh back to it.
 * onActivityCreated fixes the setup order: arguments reach the presenter first, then setupViews
 * builds the adapter, then bindViews subscribes to that adapter and the buttons, then bindActivity
 * listens for activity results. Each Rx subscription here is added to disposables. Row and payment
 * clicks open other screens through logoutManager.
 */
package app.groups.expenses

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import app.base.BaseFragment
import com.melletix.data.model.groups.GroupExpense
import com.melletix.data.model.groups.GroupPayment
import com.melletix.data.model.groups.GroupPaymentType
import com.melletix.presentation.home.tab.groups.detail.expense.GroupExpensesPresenter
import com.melletix.utils.DialogManager
import com.melletix.utils.NotificationHelper
import groups.expenses.ExpenseListItem as ExpenseItem
import app.extensions.debouncedClicks
import app.extensions.disableTouchTemporarily
import app.extensions.hide
import app.extensions.isFatalError
import app.extensions.show
import groupdetail.ChildToContainerContract
import app.events.sync.Refreshable
import io.reactivex.rxkotlin.addTo
import app.typed.ListableExpense
import app.bootstrap.NullChecks
import app.res.ViewIds
import velnoVel.SwipeDecorator
import widgets.TextBadgeDrawable

class GroupExpensesFragment :
    BaseFragment(),
    GroupExpensesPresenter.View,
    androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener,
    Refreshable {

    /**
     * Created with this fragment as its View; methods that call requireView throw if the presenter
     * calls them before onCreateView or after the view is destroyed.
     */
    private val presenter = GroupExpensesPresenter.create(this)
    /**
     * Placeholder with an empty list and no-op callbacks; setupViews replaces it through
     * setExpenses before bindViews reads it.
     */
    private var adapter = GroupExpenseAdapter(emptyList(), null, { _, _, _ -> }, { })

    /**
     * Set by the container through setContainerContract and cleared in onDestroyView; while null,
     * onRefresh skips telling the container to refresh.
     */
    private var containerContract: ChildToContainerContract? = null

    private var deeplinkHandler: com.melletix.utils.SpannedTextFormatter? = null

    private fun bindViews() {

        // Subscribes to whichever adapter is current at bind time, which is why onActivityCreated
        // runs setupViews before bindViews. Each emission updates the footer with 0 and then asks
        // the presenter for the next page.
        adapter.pageFlow()
            .doOnNext {
                adapter.updateFooter(0)
            }
            .subscribe({
                    presenter.loadNextExpensesPage()
                },{ showFatalError(it) })
            .addTo(disposables)

        // Errors from these click streams go to showFatalError, not to the retry snackbar in
        // showError.
        requireView().findViewById<AppCompatButton>(ViewIds.btnAddExpense)
            .debouncedClicks()
            .subscribe({
                    presenter.addExpense()
                },{ showFatalError(it) })
            .addTo(disposables)

        requireView().findViewById<android.widget.TextView>(ViewIds.tvShareLink)
            .debouncedClicks()
            .subscribe({
                    presenter.shareGroup()
                },{ showFatalError(it) })
            .addTo(disposables)
    }

    private fun bindActivity() {
        // Reload an empty list when a result for this request code comes back
        onActivityResultForRequestCode(9237)
            .subscribe({
                    checkEmptyState()
                },{ showError(it) })
            .addTo(disposables)
    }

    private fun setupSwipe() {
        // Returns early, attaching no swipe handling, when the fragment has no context.
        val context = context ?: return
        // findExpense may pass null for rows that are not expenses, and the presenter decides
        // which action such a row gets.
        val swipeActionProvider: (androidx.recyclerview.widget.RecyclerView.ViewHolder) -> com.melletix.presentation.home.tab.groups.swipe.SwipeAction = {
            presenter.getSwipeAction(findExpense(it))
        }

        val iconLabelProvider: (com.melletix.presentation.home.tab.groups.swipe.SwipeAction) -> TextBadgeDrawable = {
            when (it) {
                com.melletix.presentation.home.tab.groups.swipe.SwipeAction.DELETE ->
                    TextBadgeDrawable(
                        context,
                        context.getString(com.melletix.R.string.action_delete)
                    )

                else -> TextBadgeDrawable(
                    context,
                    context.getString(com.melletix.R.string.app_requests_action_refuse)
                )
            }
        }

        val iconRectBackgroundColorProvider: (com.melletix.presentation.home.tab.groups.swipe.SwipeAction) -> android.graphics.drawable.ColorDrawable = {
            when (it) {
                com.melletix.presentation.home.tab.groups.swipe.SwipeAction.DELETE ->
                    android.graphics.drawable.ColorDrawable(
                        androidx.core.content.ContextCompat.getColor(context, com.melletix.R.color.light_red)
                    )

                else -> android.graphics.drawable.ColorDrawable(
                    androidx.core.content.ContextCompat.getColor(context, com.melletix.R.color.blue_verse)
                )
            }
        }

        // The presenter hears of the swipe only when the row holds an expense, but the row is
        // always rebound so ItemTouchHelper does not leave it swiped off screen.
        val onSwiped: (androidx.recyclerview.widget.RecyclerView.ViewHolder) -> Unit = {
            findExpense(it)?.let { expense ->
                presenter.onExpenseSwiped(expense)
            }
            adapter.notifyItemChanged(it.adapterPosition)
        }

        SwipeDecorator(baseActivity)
            .createSwipeCallback(
                swipeActionProvider,
                iconLabelProvider,
                iconRectBackgroundColorProvider,
                onSwiped
            ) { swiping ->
                requireView().findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(
                    ViewIds.swipeRefresh
                ).isEnabled = !swiping
            }
            .let {
                androidx.recyclerview.widget.ItemTouchHelper(it)
            }
            .attachToRecyclerView(requireView().findViewById(ViewIds.rvExpenses))
    }

    // Null when the holder has no adapter position or is not an expense row
    private fun findExpense(
        viewHolder: androidx.recyclerview.widget.RecyclerView.ViewHolder
    ): GroupExpense? {
        // The check keeps the -1 of NO_POSITION, seen while a holder is being removed or rebound,
        // from reaching getItem.
        if (viewHolder.adapterPosition == androidx.recyclerview.widget.RecyclerView.NO_POSITION) return null
        val item = adapter.getItem(viewHolder.adapterPosition)
        return (item as? ExpenseItem)?.expense
    }

    private fun resetRecyclerView() {
        requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(ViewIds.rvExpenses)
            .disableTouchTemporarily()
    }

    /**
     * Builds a fresh adapter with the real callbacks and the current user id, installs it on the
     * list, and attaches swipe handling for it.
     */
    private fun setExpenses(
        expenses: java.util.ArrayList<ListableExpense>
    ) {
        adapter = GroupExpenseAdapter(
            expenses,
            ::onExpenseDeeplink,
            ::onExpenseClick,
            ::onPaymentClick,
            presenter.getCurrentUserId()
        )
        requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(ViewIds.rvExpenses).adapter =
            adapter
        setupSwipe()
    }

    private fun readArguments(args: android.os.Bundle?) {
        // Keys match those written in newInstance; a missing bundle or key yields null, which is
        // passed to the presenter unchanged.
        val groupId = args?.getString("arg_group_id")
        val magicLink = args?.getString("arg_group_magic_link")
        presenter.setGroupDetails(groupId, magicLink)
    }

    private fun onExpenseClick(view1: android.view.View?, view2: android.view.View?, expense: GroupExpense) {
        // The block receives all four values as non-null, so a click without both views, an
        // activity or a group id opens nothing.
        NullChecks.safeLet(
            activity, view1, view2, presenter.getGroupId()
        ) { activity: androidx.fragment.app.FragmentActivity, containerView: android.view.View, iconView: android.view.View, groupId: String ->
            resetRecyclerView()
            logoutManager.openExpenseDetail(
                activity,
                containerView,
                iconView,
                groupId,
                expense
            )
        }
    }

    /**
     * Hands the link string to the view model's router; the adapter and deeplinkHandler both use
     * this as their link callback.
     */
    private fun onExpenseDeeplink(s: String) {
        getViewModel().handleRoute(s)
    }

    private fun onPaymentClick(payment: GroupPayment) {

        val groupId = presenter.getGroupId()
        // The string type is mapped to an enum; SETTLE opens by payment id and MARKASPAID passes
        // the whole payment, while any other type, or a null group id, does nothing.
        val type: GroupPaymentType = GroupPaymentType.getFromString(payment.type)

        if (groupId != null) {
            when (type) {

                GroupPaymentType.SETTLE -> {
                    // settle payment
                    logoutManager.openSettlePayment(requireContext(), groupId, payment.id)
                }

                GroupPaymentType.MARKASPAID -> {
                    // mark payment as paid
                    logoutManager.openMarkAsPaid(requireContext(), payment)
                }

                else -> {
                }
            }
        }
    }

    private fun checkEmptyState() {
        // Refreshes only when the adapter has no items, so a returning result leaves a non-empty
        // list as it is.
        if (adapter.itemCount == 0) {
            refresh()
        }
    }

    override fun showDeleteExpense(expense: GroupExpense) {
        // The dialog stream ends when destroyed emits, and only the POSITIVE option reaches
        // deleteExpense; cancel or dismiss does nothing.
        DialogManager.showAccentDialog(
            activity,
            getString(com.melletix.R.string.groups_delete_expense_title),
            getString(com.melletix.R.string.groups_delete_expense_description),
            getString(com.melletix.R.string.action_delete),
            getString(com.melletix.R.string.action_cancel),
            com.melletix.R.attr.redColor
        )
            .takeUntil(destroyed)
            .filter { dialogOption -> dialogOption == DialogManager.Option.POSITIVE }
            .subscribe({ presenter.deleteExpense(expense) },{ showError(it) })
            .addTo(disposables)
    }

    /**
     * Shows the tvNotLoggedIn text in place of both the list and the empty state; showExpenses
     * reverses this once items arrive.
     */
    override fun showInviteMembers() {
        NullChecks.safeLet(
            view?.findViewById<androidx.constraintlayout.widget.ConstraintLayout>(ViewIds.layEmptyState),
            view?.findViewById<android.widget.TextView>(ViewIds.tvNotLoggedIn),
            view?.findViewById<androidx.recyclerview.widget.RecyclerView>(ViewIds.rvExpenses)
        ) { layEmptyState, layNotLoggedIn, rvExpenses ->
            layEmptyState.visibility = View.GONE
            layNotLoggedIn.visibility = View.VISIBLE
            rvExpenses.visibility = View.GONE
        }
    }

    override fun refresh() {
        // Skips when detached; the post defers the spinner and reload to the list's message queue
        // so they run after pending view work, not inside the caller.
        if (!isAdded || activity == null) return
        requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(ViewIds.rvExpenses)
            .post {
                showLoading()
                onRefresh()
            }
    }

    override fun showError(error: Throwable) {

        // Fatal errors go to showFatalError; all others show a snackbar whose retry action calls
        // refresh.
        if (error.isFatalError) {
            showFatalError(error)
            return
        }

        NotificationHelper.showSnackbarWithAction(
            view,
            error.message,
            getString(com.melletix.R.string.action_retry),
            { refresh() },
            1
        )
    }

    override fun hideLoading() {
        view?.findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(ViewIds.swipeRefresh)?.let { it.isRefreshing = false }
    }

    override fun showLoading() {
        view?.findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(ViewIds.swipeRefresh)?.let { it.isRefreshing = true }
    }

    /**
     * Shows the empty-state layout and puts s in the share-link text; a null s leaves that text
     * empty.
     */
    override fun showAddMemberPrompt(s: String?) {
        NullChecks.safeLet(
            view?.findViewById<androidx.constraintlayout.widget.ConstraintLayout>(ViewIds.layEmptyState),
            view?.findViewById<android.widget.TextView>(ViewIds.tvNotLoggedIn),
            view?.findViewById<androidx.recyclerview.widget.RecyclerView>(ViewIds.rvExpenses)
        ) { layEmptyState, layNotLoggedIn, rvExpenses ->
            layEmptyState.visibility = View.VISIBLE
            layNotLoggedIn.visibility = View.GONE
            rvExpenses.visibility = View.GONE
        }

        requireView().findViewById<android.widget.TextView>(ViewIds.tvShareLink)
            .text = s
    }

    override fun showRejectExpense(expense: GroupExpense) {
        // Same confirm flow as showDeleteExpense, with the expense owner's name formatted into the
        // description and OK as the positive label.
        DialogManager.showAccentDialog(
            activity,
            getString(com.melletix.R.string.seltevo_reject_modal_title),
            getString(
                com.melletix.R.string.seltevo_reject_modal_description,
                expense.owner.name
            ),
            getString(com.melletix.R.string.action_ok),
            getString(com.melletix.R.string.action_cancel),
            com.melletix.R.attr.redColor
        )
            .takeUntil(destroyed)
            .filter { dialogOption -> dialogOption == DialogManager.Option.POSITIVE }
            .subscribe({ presenter.rejectExpense(expense) },{ showError(it) })
            .addTo(disposables)
    }

    override fun onActivityCreated(savedInstanceState: android.os.Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Arguments go first so the presenter holds the group id before any view callback asks for
        // getGroupId.
        readArguments(arguments)
        setupViews()
        bindViews()
        bindActivity()
    }

    override fun onCreateView(
        inflater: android.view.LayoutInflater,
        container: android.view.ViewGroup?,
        savedInstanceState: android.os.Bundle?
    ): android.view.View? {
        // Inflated with attachToRoot false, as the fragment manager attaches the view itself.
        return inflater.inflate(
            com.melletix.R.layout.fragment_group_expenses,
            container,
            false
        )
    }

    override fun onDestroyView() {
        // Cleared so a refresh after view teardown no longer calls into the container.
        containerContract = null
        super.onDestroyView()
    }

    override fun onRefresh() {
        // Clears the current rows with hasMore true before asking the presenter to reload, so old
        // items do not show next to the new page.
        adapter.submitItems(emptyList(), true)
        presenter.reloadExpenses()
        containerContract?.refresh()
    }

    fun setupViews() {
        context?.let {
            // Any link the formatter reports is routed to onExpenseDeeplink; its second argument
            // is ignored.
            deeplinkHandler = com.melletix.utils.SpannedTextFormatter(it) { deeplink, _ ->
                onExpenseDeeplink(deeplink)
            }
        }

        val layoutManager =
            androidx.recyclerview.widget.LinearLayoutManager(baseActivity)
        requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(ViewIds.rvExpenses).layoutManager =
            layoutManager
        // setHasFixedSize tells RecyclerView that adapter changes do not alter the list view's own
        // size.
        requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(ViewIds.rvExpenses).setHasFixedSize(
            true
        )

        // Installs the real adapter with no rows; data arrives later through showExpenses.
        setExpenses(arrayListOf())
        requireView().findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(ViewIds.swipeRefresh).setOnRefreshListener(
            this
        )
        com.melletix.utils.ViewUtils.styleSwipeRefresh(
            requireView().findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(ViewIds.swipeRefresh)
        )
    }

    override fun showAddExpense(groupId: String, memberIds: java.util.ArrayList<String>) {
        // Opens the add-expense screen from the host activity with the member ids the presenter
        // supplied.
        logoutManager.openAddExpense(
            baseActivity,
            groupId = groupId,
            memberIds = memberIds
        )
    }

    override fun showShareGroup(link: String) {
        // Does nothing without a context; otherwise passes an empty string as the second argument
        // along with the link.
        context?.let {
            logoutManager.openShareLink(
                it,
                "",
                link
            )
        }
    }

    fun setContainerContract(childToContainerContract: ChildToContainerContract) {
        this.containerContract = childToContainerContract
    }

    override fun showExpenses(expenses: List<ListableExpense>, hasMore: Boolean) {
        // Each check below swaps a visible placeholder for the list; if neither placeholder shows,
        // only the items change.
        adapter.submitItems(expenses, hasMore)
        if (requireView().findViewById<android.widget.TextView>(ViewIds.tvNotLoggedIn).visibility == View.VISIBLE) {
            view?.findViewById<android.widget.TextView>(ViewIds.tvNotLoggedIn)?.let { hide(it) }
            show(requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(ViewIds.rvExpenses))
        }
        if (requireView().findViewById<androidx.constraintlayout.widget.ConstraintLayout>(ViewIds.layEmptyState).visibility == View.VISIBLE) {
            view?.findViewById<androidx.constraintlayout.widget.ConstraintLayout>(ViewIds.layEmptyState)?.let { hide(it) }
            show(requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(ViewIds.rvExpenses))
        }
    }

    companion object {

        /**
         * The group id is required but link may be null; readArguments reads both back under the
         * same keys.
         */
        fun newInstance(groupId: String, link: String?): GroupExpensesFragment {
            return GroupExpensesFragment().apply {
                arguments = android.os.Bundle().apply {
                    putString(
                        "arg_group_id", groupId
                    )
                    putString(
                        "arg_group_magic_link", link
                    )
                }
            }
        }
    }
}
