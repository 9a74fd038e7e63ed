/*
 * Shows a group's debtors and lets the user remind all of them at once. On view creation the
 * fragment puts any saved BasicGroupInfo back into DebtorsPresenter and asks it to load the group
 * id from the activity's intent. It then builds the toolbar, the list and the remind button. The
 * presenter calls back through the DebtorsView methods to swap in debtor rows, toggle loading,
 * report success or errors, and close the activity when no debtors are left. Row taps and a
 * confirmed remind-all dialog go back to the presenter, and Rx subscriptions are added to
 * disposables.
 */
package com.melletix.presentation.home.tab.groups.remind

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.CachedViewFragment
import app.extensions.debouncedClicks
import app.viewutil.hide
import app.viewutil.show
import app.group.members.GroupMembersAdapter
import app.groups.remind.RemindDebt
import app.groups7.BasicGroupInfo
import app.rx.addTo
import app.typed.Typed
import com.melletix.R
import com.melletix.utils.DialogManager
import com.melletix.view.DisabledActiveButton
import lannoNix.DebtorsPresenter
import groups.DebtReminderListItem

class GroupRemindFragment : CachedViewFragment<DebtorsPresenter>(), DebtorsPresenter.DebtorsView {

    companion object {}

    override val screenName: String = "settle_up_remind"

    /**
     * Created when the fragment is constructed, with this fragment as its view, so it exists
     * before onViewCreated gives it state.
     */
    override val presenter: DebtorsPresenter = DebtorsPresenter.create(this)

    /**
     * The first instance is created empty in setupRecyclerView, and each showDebtorsList call
     * replaces it.
     */
    private lateinit var adapter: GroupMembersAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_group_remind, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putSerializable("arg_basic_group_info", presenter.basicGroupInfo)
        super.onSaveInstanceState(outState)
    }

    override fun showNoGroup() {
        // Throws instead of showing an empty state.
        throw IllegalStateException("This class requires a groupId to be initialized")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Saved info is set on the presenter before loadGroup is called. The toolbar and list are
        // built only after both steps.
        restoreBasicGroupInfo(savedInstanceState)
        initGroupId(activity?.intent?.extras)
        setupToolbar()
        bindViews()
        bindActivity()
    }

    private fun bindActivity() {
        // Each OK result for this request code reloads the debtors. Errors go to showError.
        onOkActivityResultForCode(57106)
                .subscribe({ presenter.reloadDebtors(false) }, { showError(it) })
                .addTo(disposables)
    }

    private fun restoreBasicGroupInfo(savedInstanceState: Bundle?) {
        // Only a BasicGroupInfo value is applied. A null bundle, a missing key or a value of
        // another type leaves the presenter unchanged.
        savedInstanceState?.getSerializable("arg_basic_group_info")
            ?.takeIf { it is BasicGroupInfo }
            ?.let { it as? BasicGroupInfo }
            ?.let { presenter.basicGroupInfo = it }
    }

    // A missing group id is still passed on; the presenter reports it through showNoGroup()
    private fun initGroupId(extras: Bundle?) {
        // If the intent has no extras at all, loadGroup is never called.
        extras?.let { presenter.loadGroup(it.getString("arg_group_id")) }
    }

    fun setupToolbar() {
        requireView().findViewById<Toolbar>(R.id.toolbar).let {
            initToolbar(
                    it,
                    getString(R.string.remind_screen_header),
                    true
            )
        }
        // The list is set up from here, so setupToolbar is what attaches the layout manager and
        // the first adapter.
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        // The layout manager is set only here. Later adapter swaps keep it.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(baseActivity)
        // Every row must be a DebtReminderListItem, because the click handler casts the item
        // before passing it to the presenter.
        adapter = GroupMembersAdapter(emptyList()) { _, item -> presenter.openMemberDetails(item as DebtReminderListItem) }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    override fun showDebtorsList(debtors: List<Typed>) {
        adapter = GroupMembersAdapter(debtors) { _, item -> presenter.openMemberDetails(item as DebtReminderListItem) }
        // Passing false keeps the current item views in place instead of recycling all of them
        // first.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).swapAdapter(adapter, false)
    }

    fun bindViews() {
        // debouncedClicks collapses rapid taps, so a quick double press does not open two
        // confirmation dialogs.
        requireView().findViewById<DisabledActiveButton>(R.id.remindButton).debouncedClicks()
                .subscribe({ showRemindAllDialog() }, { showFatalError(it) })
                .addTo(disposables)
    }

    private fun showRemindAllDialog() {
        // When the fragment has no context, no dialog is shown.
        context?.let { context ->
            DialogManager.showOkCancelDialog(
                    context,
                    getString(R.string.remind_all_to_pay_button),
                    getString(R.string.remind_all_confirmation_dialog_description))
                    .subscribe({
                        // Only the positive option sends the reminders. Any other option does
                        // nothing.
                        if (DialogManager.Option.POSITIVE == it) {
                            presenter.remindAllDebtors()
                        }
                    }, { showFatalError(it) })
                    .addTo(disposables)
        }
    }

    override fun showMemberDetail(remindDebt: RemindDebt, basicGroupInfo: BasicGroupInfo) {
        logoutManager.navigateToMemberDetail(this, remindDebt, basicGroupInfo)
    }

    override fun showError(error: Throwable) {
        showFatalError(error)
    }

    override fun showNoDebtors() {
        // An empty debtor list ends the screen with RESULT_OK, so the caller gets an OK result.
        baseActivity.setResult(Activity.RESULT_OK)
        baseActivity.finish()
    }

    override fun showRemindSuccess() {
        // hideLoading sets isEnabled back to true, so this disabled state lasts only until the
        // next hideLoading call.
        requireView().findViewById<DisabledActiveButton>(R.id.remindButton).apply {
            isEnabled = false
            text = getString(R.string.remind_all_to_pay_feedback)
        }
    }

    override fun hideLoading() {
        requireView().findViewById<DisabledActiveButton>(R.id.remindButton).isEnabled = true
        requireView().findViewById<ProgressBar>(R.id.progressBar).hide()
    }

    override fun showLoading() {
        // While loading, the button is disabled, so no second remind can start until hideLoading
        // enables it again.
        requireView().findViewById<DisabledActiveButton>(R.id.remindButton).isEnabled = false
        requireView().findViewById<ProgressBar>(R.id.progressBar).show()
    }
}
