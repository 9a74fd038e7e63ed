/*
 * Runs one group's detail screen: a collapsing header with the group picture and name, a two-tab
 * pager of expense history and balances, balance-dependent action buttons and an options menu. The
 * fragment is the view of GroupDetailPresenter: clicks and menu items are forwarded to the
 * presenter, which calls back the override methods to show balances, hints, progress or
 * maintenance state, or to navigate. On view creation the group is restored from saved state and
 * then opened from the host activity's intent extras, before the header, clicks and
 * activity-result streams are wired. Results from screens opened here arrive as Rx streams and
 * become snackbars, child tab refreshes, presenter updates or a RESULT_OK on the host activity.
 * The child tab references live only between the first header bind and onDestroyView.
 */
package com.melletix.presentation.home.tab.groups.detail

import app.emotional.FragmentTabAdapter
import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.groups8.GroupBalancesFragment
import app.base.CachedViewFragment
import app.lanvavo.LanvaVoGate
import com.google.android.material.appbar.AppBarLayout
import com.melletix.R
import com.melletix.data.model.groups.Amount
import com.melletix.data.model.groups.Group
import com.melletix.data.model.groups.GroupInfo
import com.melletix.data.model.tier_limits.blockedactions.LanvaVoType
import com.melletix.databinding.FragmentGroupDetailBinding
import com.melletix.utils.DialogManager
import com.melletix.utils.SnackbarUtils
import com.melletix.utils.ViewUtils
import app.groups.expenses.GroupExpensesFragment
import app.extensions.formatAmount
import app.extensions.hide as gone
import app.extensions.hide
import app.extensions.observeOnMain
import app.extensions.show
import app.extensions.viewBinding
import app.events.sync.GroupDetailPresenter
import groupdetail.GroupTabsListener
import app.events.sync.Refreshable
import app.groups7.BasicGroupInfo
import app.bootstrap.ifAllNotNull
import com.melletix.utils.Logger
import app.navigation.ActivityResultBundle
import app.rx.addTo
import success.SuccessOperationConfig
import app.ui.util.ImageLoader
import app.ui.util.setOnClickListenerSafe as onClickSafe
import java.util.ArrayList

class GroupDetailFragment :
    CachedViewFragment<GroupDetailPresenter>(R.layout.fragment_group_detail), GroupDetailPresenter.GroupDetailView,
    GroupTabsListener {

    companion object {}

    /**
     * Created with this fragment as its view when the fragment is constructed, before any view
     * exists; onDestroyView releases it.
     */
    override val presenter: GroupDetailPresenter = GroupDetailPresenter.create(this)
    private val binding: FragmentGroupDetailBinding by viewBinding(FragmentGroupDetailBinding::bind)

    override val screenName: String = "groups_details"

    /**
     * Kept so onDataSynced can refresh the child tabs; both are set together in setupTabs and
     * cleared in onDestroyView, so they are null before the first header bind and after the view
     * is gone.
     */
    private var historyFragment: GroupExpensesFragment? = null
    private var balanceFragment: GroupBalancesFragment? = null

    /**
     * Tracks whether the progress overlay is showing; showProgress sets it and hideProgress clears
     * it.
     */
    private var loading: Boolean = false


    /**
     * The floating button and its text label trigger the same add-expense action, while paying
     * goes through payWithGuardrail rather than straight to the presenter.
     */
    fun setupViewClicks() {
        binding.fabAddExpense.onClickSafe { onFabAddExpenseClick(it) }
        binding.fabAddExpenseText.onClickSafe { onAddExpenseTextClick(it) }
        binding.remindButton.onClickSafe { onRemindClick(it) }
        binding.payButton.onClickSafe { onPayClick(it) }
    }

    private fun onFabAddExpenseClick(view: View) {
        presenter.onAddExpenseClicked()
    }

    private fun onAddExpenseTextClick(view: View) {
        presenter.onAddExpenseClicked()
    }

    private fun onRemindClick(view: View) {
        presenter.onRemindClicked()
    }

    private fun onPayClick(view: View) {
        payWithGuardrail()
    }

    fun setupHeader() {
        // The toolbar title starts empty because the expanded header already shows the group name;
        // the offset listener below moves the name into the toolbar once the app bar is nearly
        // collapsed.
        setHasOptionsMenu(true)
        binding.toolbar.title = ""
        baseActivity.setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener { onNavigationClick(it) }
        baseActivity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.image.onClickSafe { onImageClick(it) }
        // Deferred with post so it runs after the current layout pass; the toolbar then gets the
        // app bar's elevation and is raised above the header content.
        binding.appBar.post { bringToolbarToFront() }
        // Fades the header and moves the group name into the toolbar once the app bar is almost collapsed
        binding.appBar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            // Starts at -1 so the first callback, usually with an offset of 0, is handled;
            // repeated identical offsets are skipped.
            private var mLastOffset: Int = -1

            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                if (mLastOffset == verticalOffset) return

                mLastOffset = verticalOffset

                // appBarLayout.y runs from 0 when expanded down to -totalScrollRange when
                // collapsed, so this is 1 fully expanded and 0 fully collapsed; for example y =
                // -270 with a range of 300 gives 1 - 0.9 = 0.1.
                val percentage: Float = 1 + appBarLayout.y / appBarLayout.totalScrollRange

                // Values outside 0..1 are ignored, including NaN when totalScrollRange is 0, so
                // the alpha set below always stays in range.
                if (percentage !in 0f..1f) {
                    return
                }

                binding.scrollAppBarContainer.alpha = percentage
                // At 10% or less the header counts as collapsed: the name moves into the toolbar,
                // the tabs drop below the action bar height and only the FAB icon stays; the 0.1
                // from y = -270, range 300 takes this branch.
                if (percentage <= 0.1f) {
                    // Shows an empty title when the presenter has no group yet.
                    binding.toolbar.title = presenter.getCurrentGroup()?.name.orEmpty()
                    setToolbarMarginToActionBar()
                    hideAddExpenseText()
                } else {
                    binding.toolbar.title = ""
                    resetToolbarMargin()
                    showAddExpenseText()
                }
            }
        })
    }

    private fun onNavigationClick(view: View) {
        baseActivity.onBackPressed()
    }

    private fun showAddExpenseText() {
        // The text is set again here because hideAddExpenseText clears it; padding is applied on
        // top, end and bottom, with none on the start side.
        binding.fabAddExpenseText.text = getString(R.string.app_group_add_expense)
        val defaultPadding = resources.getDimensionPixelSize(R.dimen.spacing_x_large)
        binding.fabAddExpenseText.setPadding(0, defaultPadding, defaultPadding, defaultPadding)
        binding.fabAddExpenseText.show()
    }

    private fun hideAddExpenseText() {
        binding.fabAddExpenseText.text = ""
        binding.fabAddExpenseText.hide()
    }

    private fun setToolbarMarginToActionBar() {
        val layoutParams = binding.tabs.layoutParams as ViewGroup.MarginLayoutParams
        val attribute = TypedValue()
        // If the theme does not resolve actionBarSize, the existing top margin is kept unchanged.
        if (baseActivity.theme.resolveAttribute(android.R.attr.actionBarSize, attribute, true)) {
            layoutParams.topMargin = TypedValue.complexToDimensionPixelSize(attribute.data, resources.displayMetrics)
        }
        // Assigning the params back requests a new layout; changing the margin on the object alone
        // would not.
        binding.tabs.layoutParams = layoutParams
    }

    private fun resetToolbarMargin() {
        val layoutParams = binding.tabs.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.topMargin = 0
        binding.tabs.layoutParams = layoutParams
    }

    private fun onImageClick(view: View) {
        presenter.onGroupPictureClicked()
    }

    private fun onGroupNameClick(view: View) {
        presenter.onEditGroupClicked()
    }

    private fun onLeaveGroup() {
        // Leaving happens only after the user confirms; any other choice is filtered out, the
        // stream ends when the fragment is destroyed, and dialog errors go to showError.
        val disposable = DialogManager.showOkCancelDialog(
            baseActivity,
            null,
            getString(R.string.app_group_member_leave_confirmation),
        )
            .filter { it == DialogManager.Option.POSITIVE }
            .observeOnMain()
            .takeUntil(destroyed)
            .subscribe({ presenter.onLeaveGroupClicked() }, ::showError)

        disposable.addTo(disposables)
    }

    private fun bringToolbarToFront() {
        ViewCompat.setElevation(binding.toolbar, binding.appBar.elevation)
        binding.toolbar.bringToFront()
    }

    private fun setupTabs(basicGroupInfo: BasicGroupInfo, magicLink: String?) {
        // Tabs are built only once: later header binds return here because the pager already has
        // an adapter, so the child fragments are not recreated.
        if (binding.pager.adapter != null) {
            return
        }

        val adapter = FragmentTabAdapter(childFragmentManager)
        historyFragment = GroupExpensesFragment.newInstance(basicGroupInfo.id, magicLink)
        balanceFragment = GroupBalancesFragment.newInstance(basicGroupInfo)

        // Local vals shadow the mutable properties so ifAllNotNull receives stable values; history
        // is added first and balance second, which fixes their tab order.
        val historyFragment: GroupExpensesFragment? = historyFragment
        val balanceFragment: GroupBalancesFragment? = balanceFragment
        ifAllNotNull(historyFragment, balanceFragment) { nonNullHistoryFragment, nonNullBalanceFragment ->
            nonNullHistoryFragment.setContainerContract(this)
            adapter.addFragment(nonNullHistoryFragment, getString(R.string.seltevo_history_tab_label))

            nonNullBalanceFragment.setChildContract(this)
            adapter.addFragment(nonNullBalanceFragment, getString(R.string.seltevo_balance_tab_label))
        }

        binding.pager.adapter = adapter
        binding.tabs.setupWithViewPager(binding.pager)
        binding.pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {}

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    override fun navigateToRemindScreen(groupId: String) {
        navigator.openGroupRemind(baseActivity, groupId)
    }

    override fun navigateToEditGroup(group: Group, returnToRoot: Boolean) {
        navigator.openEditGroup(baseActivity, group, returnToRoot)
    }

    override fun loadGroupThumbnail(imageUrl: String?) {
        ImageLoader.loadUrl(imageView = binding.image, imageUrl = imageUrl)
    }

    override fun loadGroupPicture(imageUrl: String?) {
        // A null URL does nothing here, unlike loadGroupThumbnail, which passes a null URL through
        // to ImageLoader.
        if (imageUrl != null) {
            navigator.loadPicture(baseActivity, binding.image, imageUrl)
        }
    }

    override fun navigateToSelteVo(group: Group) {
        navigator.openViewGroup(baseActivity, group)
    }

    override fun showGroupName(groupName: String) {
        binding.name.text = groupName
        // The name only becomes clickable for editing once the presenter has shown it.
        binding.name.setOnClickListener(::onGroupNameClick)
    }

    override fun setSelteVoEnabled(enabled: Boolean) {
    }

    override fun showDialog(config: SuccessOperationConfig) {
        navigator.openSuccessOperation(baseActivity, config)
    }

    override fun showGroupsEnabled() {
        // showGroupsEnabled and showGroupsDisabled are opposites: the maintenance view replaces
        // the toolbar, app bar, add-expense FAB and pager, or the reverse.
        binding.underMaintenance.gone()
        binding.toolbar.show()
        binding.appBar.show()
        binding.fabAddExpense.show()
        binding.pager.show()
    }

    override fun showGroupsDisabled() {
        binding.underMaintenance.show()
        binding.toolbar.gone()
        binding.appBar.gone()
        binding.fabAddExpense.gone()
        binding.pager.gone()
    }

    override fun showEmptyState() {
        // Reaching the empty state means neither a group nor a group id was supplied, which this
        // screen cannot display.
        throw IllegalStateException("This class requires a group or groupId to be initialized")
    }

    override fun bindGroupHeader(basicGroupInfo: BasicGroupInfo, magicLink: String?) {
        // Only builds the tabs; because setupTabs returns early after the first call, later binds
        // leave the pager unchanged.
        setupTabs(basicGroupInfo, magicLink)
    }

    override fun onDataSynced() {
        // Posted to the main looper because some callers, such as the merged result stream in
        // bindActivityStreams, are not observed on the main thread; the refresh runs on a later
        // main-thread pass.
        Handler(Looper.getMainLooper()).post {
            refreshFragments()
        }
    }

    override fun reloadGroup() {
        presenter.reloadGroup()
    }

    private fun refreshFragments() {
        // Either reference may already be null if the view was destroyed before the posted refresh
        // ran; null tabs are simply skipped.
        historyFragment?.let { refreshFragment(it) }
        balanceFragment?.let { refreshFragment(it) }
    }

    private fun refreshFragment(fragment: Fragment) {
        // Only attached children that implement Refreshable are refreshed; any other child is only
        // logged, and the log text says detached even when the child is simply not Refreshable.
        if (fragment.isDetached || !fragment.isAdded || fragment !is Refreshable) {
            Logger.d(GroupDetailFragment::class.java.name, fragment::class.java.name + " is detached. Cannot refresh the data.")
        } else {
            (fragment as Refreshable).refresh()
        }
    }

    override fun showContent() {
        // Invalidating the menu makes onCreateOptionsMenu run again with the presenter's current
        // menu mode.
        baseActivity.invalidateOptionsMenu()
    }

    override fun hideProgress() {
        loading = false
        binding.loading.root.gone()
        binding.appBar.alpha = 1.0f
    }

    override fun showProgress() {
        loading = true
        binding.loading.root.show()
        // The app bar is dimmed to half opacity while the overlay is visible, and hideProgress
        // restores full opacity.
        binding.appBar.alpha = 0.5f
    }

    override fun showError(error: Throwable) {
        manageGenericError(error)
    }

    override fun openAddExpense(groupId: String, membersId: String?) {
        navigator.openAddExpense(baseActivity, groupId, membersId = membersId)
    }

    override fun openPartialPay(groupId: String, amountCents: Long, currency: String) {
        navigator.openFenvoRioTransaction(baseActivity, groupId, amountCents, currency)
    }

    override fun showCreditHint() {
        // showCreditHint, showDebtHint and showSettledUp each show one of the pay button, remind
        // button and settled-up view and hide the other two, so after any of them exactly one is
        // visible.
        binding.payButton.text = getString(R.string.seltevo_pay_group_button)
        binding.payButton.show()
        binding.remindButton.gone()
        binding.settledUp.gone()
    }

    override fun showDebtHint() {
        binding.remindButton.text = getString(R.string.seltevo_request_payments_button)
        binding.remindButton.show()
        binding.payButton.gone()
        binding.settledUp.gone()
    }

    override fun showSettledUp() {
        binding.settledUp.show()
        binding.payButton.gone()
        binding.remindButton.gone()
    }

    override fun showNoExpenses() {
        // Only hides the settled-up view; the pay and remind buttons keep whatever visibility they
        // had.
        binding.settledUp.gone()
    }

    override fun showCreditAmount(amount: Amount) {
        // The formatted amount is computed once and used both inside the sentence and as the
        // highlight target, so the exact substring is found and tinted red.
        val amountString = amount.formatAmount()
        binding.userBalance.text = ViewUtils.highlightSubstring(baseActivity,
            getString(R.string.app_group_you_owe, amountString),
            amountString,
            R.attr.redColor,
        )

        binding.userBalance.show()
    }

    override fun showZeroBalance() {
        binding.userBalance.gone()
    }

    override fun showOwedAmount(amount: Amount) {
        // Same approach as showCreditAmount, but with the you-are-owed text and the green colour
        // attribute.
        val amountString = amount.formatAmount()
        binding.userBalance.text = ViewUtils.highlightSubstring(baseActivity,
            getString(R.string.app_group_you_are_owed, amountString),
            amountString,
            R.attr.greenColor,
        )

        binding.userBalance.show()
    }

    override fun onLeftGroup() {
        finishWithResult()
    }

    private fun finishWithResult() {
        // RESULT_OK lets the caller know the user left the group before this activity closes.
        baseActivity.setResult(Activity.RESULT_OK)
        baseActivity.finish()
    }

    override fun openAddMembers(groupId: String, membersId: ArrayList<String>) {
        navigator.openAddMembers(baseActivity, groupId = groupId, membersId = membersId)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Mode 0 inflates the admin menu with edit, add members and leave, and mode 1 the member
        // menu with view and leave; any other value adds no items. Titles are set from string
        // resources after inflation.
        when (presenter.getMenuMode()) {
            0 -> {
                inflater.inflate(R.menu.group_admin, menu)
                menu.findItem(R.id.action_edit)?.let { editItem ->
                    editItem.title = baseActivity.getString(R.string.app_group_edit)
                }
                menu.findItem(R.id.action_add)?.let { addItem ->
                    addItem.title = baseActivity.getString(R.string.app_group_add_members)
                }
                menu.findItem(R.id.action_leave)?.let { view ->
                    view.title = baseActivity.getString(R.string.app_group_leave)
                }
            }

            1 -> {
                inflater.inflate(R.menu.group_member, menu)
                menu.findItem(R.id.action_view)?.let { actionView ->
                    actionView.title = baseActivity.getString(R.string.app_group_view)
                }
                menu.findItem(R.id.action_leave)?.let { leaveItem ->
                    leaveItem.title = baseActivity.getString(R.string.app_group_leave)
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Each handled item returns true to consume the click; other ids fall through to the
        // superclass.
        return when (item.itemId) {
            R.id.action_view -> {
                presenter.openSelteVo()
                true
            }

            R.id.action_edit -> {
                presenter.onEditGroupClicked()
                true
            }

            R.id.action_add -> {
                presenter.onAddMembersClicked()
                true
            }

            R.id.action_leave -> {
                onLeaveGroup()
                true
            }

            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onDestroyView() {
        // The child references are cleared first, so a refresh that was already posted finds
        // nothing to refresh after the view is gone.
        historyFragment = null
        balanceFragment = null
        presenter.release()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Saved state is applied first, then the activity intent extras; the intent extras are
        // read instead of the fragment arguments. The header, clicks and streams are wired only
        // after the presenter has been given the group.
        loadGroupFromBundle(savedInstanceState)
        loadGroupFromArguments(baseActivity.intent?.extras)
        setupHeader()
        setupViewClicks()
        bindActivityStreams()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stored under the same key loadGroupFromBundle reads, so a recreated fragment gets the
        // current group back.
        outState.putParcelable("arg_group", presenter.getCurrentGroup())
        super.onSaveInstanceState(outState)
    }

    private fun loadGroupFromBundle(bundle: Bundle?) {
        // On first creation the bundle is null, so setGroup receives null.
        presenter.setGroup(bundle?.getParcelable<Group>("arg_group"))
    }

    private fun loadGroupFromArguments(bundle: Bundle?) {
        val groupInfo = bundle?.getParcelable<GroupInfo>("arg_group")
        // Both the group id and the GroupInfo may be null; both are passed on and the presenter
        // chooses which to use.
        presenter.openGroup(bundle?.getString("arg_group_id"), groupInfo)
    }

    private fun bindActivityStreams() {
        // Only OK results with request code 9237 that carry an "arg.group" extra reach the map, so
        // requireData cannot meet missing data there; a null GroupInfo is dropped.
        val disposable1 = onOkActivityResultForCode(9237)
            .filter { it.data?.hasExtra("arg.group") ?: false }
            .map { it.requireData().getParcelableExtra<GroupInfo>("arg.group") }
            .subscribe(
                { groupInfo ->
                    groupInfo?.let {
                        presenter.updateGroupInfo(it)
                    }
                },
                { error -> showError(error) },
            )

        disposable1.addTo(disposables)

        // These four request codes share handleResult: an optional snackbar message, a child
        // refresh and RESULT_OK on the host activity.
        val disposable2 = observeActivityResultForCodes(10028, 10098, 9478, 10107)
            .observeOnMain()
            .subscribe(::handleResult, ::manageGenericError)

        disposable2.addTo(disposables)

        // Request code 1421 gets the same handling, with the presenter's success dialog requested
        // afterwards.
        val disposable3 = onOkActivityResultForCode(1421)
            .observeOnMain()
            .subscribe(
                {
                    handleResult(it)
                    presenter.showSuccessDialog()
                },
                ::manageGenericError,
            )

        disposable3.addTo(disposables)

        // Opens group settings only when the result reports a member count above zero; a missing
        // extra or a count of 0 leads to nothing.
        val disposable4 = onOkActivityResultForCode(12027)
            .filter { it.data?.hasExtra("arg.group.members_size") ?: false }
            .map { it.requireData().getIntExtra("arg.group.members_size", 0) }
            .filter { it > 0 }
            .observeOnMain()
            .subscribe(
                {
                    presenter.openGroupSettings()
                },
                ::manageGenericError,
            )

        disposable4.addTo(disposables)

        // Two request codes are merged and only trigger a refresh; no observeOnMain is needed here
        // because onDataSynced posts to the main looper itself.
        val disposable5 = onOkActivityResultForCode(14369)
            .mergeWith(onOkActivityResultForCode(23136))
            .subscribe(
                {
                    onDataSynced()
                },
                ::manageGenericError,
            )

        disposable5.addTo(disposables)
    }

    private fun handleResult(activityResultBundle: ActivityResultBundle) {
        val data = activityResultBundle.data
        if (data != null) {
            // The snackbar is shown only when the returned data carries an "arg.message" string.
            val message = data.getStringExtra("arg.message")
            if (message != null) {
                SnackbarUtils.showInfoSnackbar(view, message)
            }
        }
        onDataSynced()
        // Marks the host activity's result as OK so whoever opened this screen sees a successful
        // result when it closes.
        baseActivity.setResult(Activity.RESULT_OK)
    }

    private fun payWithGuardrail() {
        // The settle action is passed to LanvaVoGate together with its action type and the
        // fragment's disposables; presenter::onSelteVoPayClicked is handed over as the action and
        // errors go to manageGenericError.
        LanvaVoGate.verifyAction(
            baseActivity,
            disposables,
            LanvaVoType.TX_GROUP_SETTLE,
            ::manageGenericError,
            presenter::onSelteVoPayClicked,
        )
    }
}
