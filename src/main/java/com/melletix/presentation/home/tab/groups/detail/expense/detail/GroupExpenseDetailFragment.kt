/*
 * Shows one group expense and lets the user delete, edit, reject or nudge it. The group id,
 * expense and expense id are read from the host activity's intent and handed to
 * GroupExpensePresenter, which then fills the screen through the GroupExpenseView callbacks this
 * fragment implements. Taps on buttons and dialog confirmations go to presenter methods, and
 * activity results for two request codes reopen the expense from a returned parcel. Arguments must
 * be read in onCreateView, before setupViews calls validateIds in onActivityCreated. The presenter
 * is released in onDestroyView.
 */
package com.melletix.presentation.home.tab.groups.detail.expense.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.anim.BaseFragmentContainer
import com.melletix.R
import com.melletix.data.model.contacts.Contact
import com.melletix.data.model.groups.Amount
import com.melletix.data.model.groups.Participation
import com.melletix.data.model.groups.GroupExpense
import com.melletix.presentation.generic.BadgeType
import com.melletix.utils.DialogManager
import com.melletix.utils.SpannedTextFormatter
import com.melletix.utils.WrappedLinearLayoutManager
import com.melletix.utils.formatDayMonthYearTime
import com.melletix.view.DisabledActiveButton
import com.melletix.view.materialmenu.MaterialMenuDrawable
import com.melletix.view.materialmenu.MaterialMenuView
import app.seltevo.ui.ExpenseHistoryAdapter
import app.seltevo.ui.GroupExpensePresenter
import app.seltevo.ui.ParticipantAdapter
import app.extensions.debouncedClicks
import app.extensions.filterDataIntents
import app.extensions.hide
import app.extensions.setVisible
import app.extensions.show
import groups.GroupExpenseEditionListItem
import groups.MemberListItem
import app.res.ViewIds
import app.ui.util.ImageLoader
import app.rx.addTo

/**
 * Acts as the passive view of the presenter: nearly every override only writes text, swaps an
 * adapter or toggles visibility, and the decisions about which callbacks to call are left to the
 * presenter.
 */
class GroupExpenseDetailFragment : BaseFragmentContainer.BaseFragment(), GroupExpensePresenter.GroupExpenseView {

    override val screenName = "groups_expense_detail"

    /**
     * Built with this fragment as its view, so it lives exactly as long as the fragment instance,
     * not the view; onDestroyView releases it.
     */
    val presenter = GroupExpensePresenter(this)
    private var participantsAdapter: ParticipantAdapter? = null
    private var rejectionsAdapter: ParticipantAdapter? = null
    private var historyAdapter: ExpenseHistoryAdapter? = null
    /**
     * Caches the last state given to the navigation icon so setIconState can skip redundant
     * updates; it starts null, so the first call always applies.
     */
    private var iconState: MaterialMenuDrawable.IconState? = null
    /**
     * The no-argument constructor binds to the looper of the thread that creates the fragment,
     * which is where refreshGroup posts its reload.
     */
    private val handler = Handler()
    private var deepLinkHandler: SpannedTextFormatter? = null

    companion object {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Reads from the activity's intent extras rather than fragment arguments; doing it here
        // ensures the presenter holds the ids before setupViews calls validateIds.
        readArguments(activity?.intent?.extras)
        return inflater.inflate(R.layout.fragment_expense_detail, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupViews()
        bindViews()
        bindActivityResults()
    }

    override fun onDestroyView() {
        presenter.release()
        super.onDestroyView()
    }

    private fun readArguments(arguments: Bundle?) {
        // With a null bundle all three presenter fields become null, and it is left to validateIds
        // to handle that case.
        presenter.groupId = arguments?.getString("arg.expense.group_id")
        presenter.expense = arguments?.getParcelable("arg.expense")
        presenter.expenseId = arguments?.getString("arg.expense.expense_id")
    }

    private fun setupViews() {
        // Clears the activity title so only the fragment's own title view shows text.
        hostActivity().title = ""
        context?.let { context ->
            deepLinkHandler = SpannedTextFormatter(context) { text, _ ->
                onDeepLinkClicked(text)
            }
        }

        // lift the app bar above the scrolling content
        val appbarElevation = resources.getDimensionPixelSize(R.dimen.app_bar_elevation)
        // Uses three times the standard app bar elevation, so a 4 px dimension gives 12 px,
        // keeping the bar above the scroll view's content.
        ViewCompat.setElevation(requireView().findViewById<ConstraintLayout>(ViewIds.app_bar),
                (appbarElevation * 3).toFloat())

        setupScrollView(requireView().findViewById(ViewIds.scroll_view))
        // Runs the show animation on the app bar, which also fades in the navigation icon through
        // the onShowAnimation override.
        onShowAnimation(requireView().findViewById(ViewIds.app_bar))

        // Sets the arrow icon once; since iconState starts null this call always updates the view.
        setIconState(MaterialMenuDrawable.IconState.ARROW)

        // Each list gets a wrapping layout manager and a fixed-size hint, so adapter updates do
        // not trigger a relayout of the RecyclerView itself.
        requireView().findViewById<RecyclerView>(ViewIds.participants_list).layoutManager = WrappedLinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(ViewIds.participants_list).setHasFixedSize(true)

        requireView().findViewById<RecyclerView>(ViewIds.rejections_list).layoutManager = WrappedLinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(ViewIds.rejections_list).setHasFixedSize(true)

        requireView().findViewById<RecyclerView>(ViewIds.history_list).layoutManager = WrappedLinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(ViewIds.history_list).setHasFixedSize(true)

        // Called last, after the layout managers are in place, so any list callback arriving from
        // the presenter finds them ready.
        presenter.validateIds()
    }

    private fun bindViews() {
        val navMenuIcon = requireView().findViewById<MaterialMenuView>(ViewIds.navigation_icon)
        // Taps on the card container and on the navigation icon share one subscription and both
        // lead to handleBack.
        clicks(requireView().findViewById(ViewIds.card_container))
                .mergeWith(clicks(navMenuIcon))
                .subscribe { onBackClicked() }

        // Each action button forwards to a single handler; only delete asks for confirmation
        // first, the others go straight to the presenter.
        requireView().findViewById<View>(ViewIds.delete_button).debouncedClicks().subscribe { onDeleteClicked() }
        requireView().findViewById<View>(ViewIds.accept_button).debouncedClicks().subscribe { onAcceptClicked() }
        requireView().findViewById<View>(ViewIds.reject_button).debouncedClicks().subscribe { onRejectClicked() }
        requireView().findViewById<View>(ViewIds.nudge_button).debouncedClicks().subscribe { onNudgeClicked() }
    }

    private fun onBackClicked() {
        handleBack()
    }

    private fun onDeleteClicked() {
        showDeleteDialog()
    }

    private fun onNudgeClicked() {
        presenter.reportRejectionCount()
    }

    private fun onAcceptClicked() {
        presenter.editExpense()
    }

    private fun onRejectClicked() {
        presenter.requestReject()
    }


    private fun bindActivityResults() {
        // Results for both request codes go through the same filter and end in handleIntent().
        // Errors go to showFatalError().
        observeActivityResultForCodes(9478, 20177)
                .filterDataIntents()
                .subscribe({ intent -> handleIntent(intent) }, { e1 -> showFatalError(e1) })
                .addTo(disposables)
    }

    private fun handleIntent(intent: Intent) {
        handleExpenseIntent(intent)
    }

    private fun handleExpenseIntent(intent: Intent) {
        // Only a result carrying a GroupExpense parcel under "arg.expense" reopens the expense;
        // any other result is ignored silently.
        intent.getParcelableExtra<GroupExpense>("arg.expense")?.let { presenter.openExpense(it) }
    }

    override fun showEditHistoryList(expenseHistory: MutableList<GroupExpenseEditionListItem>) {
        // A new adapter is built on each call; swapAdapter with false keeps current item views for
        // reuse instead of recycling them all at once.
        historyAdapter = ExpenseHistoryAdapter(expenseHistory)
        view?.findViewById<RecyclerView>(ViewIds.history_list)?.swapAdapter(historyAdapter, false)
        view?.findViewById<RecyclerView>(ViewIds.history_list)?.show()
    }

    override fun showPayerName(payer: String) {
        // The payer's name is inserted into the "paid by others" string; showYouPaid writes the
        // other variant into the same view.
        requireView().findViewById<TextView>(ViewIds.payer).text = context?.getString(R.string.group_expense_paid_others, payer)
    }

    override fun showYouPaid() {
        requireView().findViewById<TextView>(ViewIds.payer).text = context?.getString(R.string.group_expense_paid_you)
    }

    override fun showMessage(messageText: String) {
        requireView().findViewById<TextView>(ViewIds.message).text = messageText
    }

    override fun showParticipants(participants: List<MemberListItem>) {
        participantsAdapter = ParticipantAdapter(participants, { id ->
            onProfileClicked(id)
        })
        view?.findViewById<RecyclerView>(ViewIds.participants_list)?.swapAdapter(participantsAdapter, false)
        view?.findViewById<RecyclerView>(ViewIds.participants_list)?.show()
    }

    private fun onProfileClicked(id: String) {
        openProfile(id)
    }

    override fun showCreatedAt(createdAt: Long) {
        context?.let { context ->
            val dateLabel = formatDayMonthYearTime(createdAt)
            // Replaces the date text with the timestamp formatted as day, month, year and time.
            requireView().findViewById<TextView>(ViewIds.date).text = dateLabel
        }
    }

    override fun showAmount(formattedAmount: String) {
        requireView().findViewById<TextView>(ViewIds.amount).text = formattedAmount
    }

    override fun showOwnerAndGroup(owner: String, groupName: String) {
        // showOwnerAndGroup and showGroupName both write the title view, so whichever the
        // presenter calls last wins.
        requireView().findViewById<TextView>(ViewIds.title).text = context?.getString(R.string.seltevo_expense_details_title, owner, groupName)
    }

    override fun showGroupName(groupName: String) {
        requireView().findViewById<TextView>(ViewIds.title).text = context?.getString(R.string.seltevo_my_expense_details_title, groupName)
    }

    override fun showManageOptions() {
        requireView().findViewById<TextView>(ViewIds.nudge_button).show()
    }

    override fun showPayerBadge(badge: String?) {
        // An unknown or null badge yields null from parseOrNull, which hides the badge view; a
        // known one sets its image and shows it.
        val type = BadgeType.parseOrNull(badge)
        type?.let { badgeType ->
            requireView().findViewById<ImageView>(ViewIds.badge).setImageResource(badgeType.stringRes)
            requireView().findViewById<ImageView>(ViewIds.badge).show()
        } ?: requireView().findViewById<ImageView>(ViewIds.badge).hide()
    }

    override fun showPayerAvatar(avatar: String?, deepLink: String?) {
        ImageLoader.loadUrlWithOptions(requireView().findViewById(ViewIds.icon), avatar, ImageLoader.defaultError)

        // The click listener is attached only when a deep link exists; without one, any listener
        // set earlier stays on the icon.
        deepLink?.let { link ->
            requireView().findViewById<ImageView>(ViewIds.icon).setOnClickListener {
                onIconClicked(link, it)
            }
        }
    }

    override fun hideDeleteButton() {
        requireView().findViewById<ImageButton>(ViewIds.delete_button).hide()
    }

    override fun showDeleteButton() {
        requireView().findViewById<ImageButton>(ViewIds.delete_button).show()
    }

    override fun showRejectPrompt() {
        requireView().findViewById<DisabledActiveButton>(ViewIds.reject_button).show()
    }

    override fun hideRejectButton() {
        requireView().findViewById<DisabledActiveButton>(ViewIds.reject_button).hide()
    }

    override fun hideEditButton() {
        requireView().findViewById<DisabledActiveButton>(ViewIds.accept_button).hide()
    }

    override fun showEditButton() {
        // Enables the button before showing it, so it becomes usable even if an earlier state had
        // it disabled.
        requireView().findViewById<DisabledActiveButton>(ViewIds.accept_button).isEnabled = true
        requireView().findViewById<DisabledActiveButton>(ViewIds.accept_button).show()
    }

    /**
     * Fills the current user's row in its normal state, showing name and amount and hiding the
     * rejected text, which reverses what showRejectedAmount does to the same row.
     */
    override fun showCurrentUser(amount: String?, photoUrl: String?, badge: String?, name: String?, isHelpd: Boolean) {
        val row = requireView().findViewById<View>(ViewIds.myself)
        row.findViewById<TextView>(ViewIds.name).text = name
        row.findViewById<TextView>(ViewIds.name).show()
        row.findViewById<TextView>(ViewIds.amount).text = amount
        row.findViewById<TextView>(ViewIds.amount).show()
        row.findViewById<TextView>(ViewIds.rejected_text).hide()

        // The helped label follows the flag directly: visible when true, hidden when false.
        row.findViewById<TextView>(ViewIds.helped_label).setVisible(isHelpd)
        ImageLoader.loadUrlWithOptions(row.findViewById(ViewIds.icon), photoUrl, ImageLoader.defaultError)

        val type = BadgeType.parseOrNull(badge)
        type?.let { badgeType ->
            row.findViewById<ImageView>(ViewIds.badge).setImageResource(badgeType.stringRes)
            row.findViewById<ImageView>(ViewIds.badge).show()
        } ?: row.findViewById<ImageView>(ViewIds.badge).hide()
        row.show()
    }

    override fun refreshGroup() {
        // Posting defers the reload to a later pass of the message loop instead of running it
        // inside the caller's current callback.
        handler.post {
            reloadData()
        }
    }

    private fun reloadData() {
        presenter.reloadExpense()
    }

    override fun openEditForm(selected: List<Contact>, groupId: String, amount: Amount, title: String?,
                              note: String?, expenseId: String, participations: List<Participation>) {
        // Opens the expense form in "EDIT_EXPENSE" mode, splitting the amount into value and
        // currency and passing the null positional argument through unchanged.
        navigator.openExpenseForm(hostActivity(), "EDIT_EXPENSE",
                amount.value,
                amount.currency,
                selected,
                title,
                groupId,
                null,
                note,
                expenseId = expenseId,
                participations = participations
        )
    }

    override fun onBackPressed(): Boolean {
        // Requires the view to still exist, since it is unwrapped with !!; the app bar hide
        // animation starts before the base class handles back.
        onHideAnimation(view!!.findViewById(ViewIds.app_bar))

        return super.onBackPressed()
    }


    private fun onIconClicked(url: String, view: View) {
        getViewModel().handleRoute(url)
    }

    override fun showRejectDialog(owner: String) {
        val message = getString(R.string.seltevo_reject_modal_description, owner)
        // takeUntil(destroyed) drops the dialog result once the fragment is destroyed, and the
        // filter lets only the positive choice call rejectExpense; cancelling does nothing.
        DialogManager.showAccentDialog(activity, getString(R.string.seltevo_reject_modal_title),
                message, getString(R.string.action_ok),
                getString(R.string.action_cancel), R.attr.redColor)
                .takeUntil(destroyed)
                .filter { it == DialogManager.Option.POSITIVE }
                .subscribe({ presenter.rejectExpense() }, { error -> showError(error) })
    }

    private fun showDeleteDialog() {
        // Same confirmation pattern as the reject dialog: only the positive option deletes, and
        // the result is discarded after destruction.
        DialogManager.showAccentDialog(activity, getString(R.string.app_group_delete_expense),
                getString(R.string.app_group_delete_expense_confirmation), getString(R.string.action_delete),
                getString(R.string.app_requests_action_no), R.attr.redColor)
                .takeUntil(destroyed)
                .filter { it == DialogManager.Option.POSITIVE }
                .subscribe({ presenter.deleteExpense() }, { error -> showError(error) })
    }

    override fun onExpenseDeleted() {
        // After a delete the activity closes with RESULT_OK so the caller can refresh.
        finishWithResult()
    }

    override fun showRejectionStats(groupId: String, expenseId: String, pendingCount: Int, rejectedCount: Int) {
        // Hands the group, expense and both counts to the navigator, which opens a rejection
        // summary using this fragment and its fragment manager.
        navigator.openRejectionSummary(this, fragmentManager, groupId,
                expenseId, pendingCount, rejectedCount)
    }

    override fun showRejectedParticipants(rejections: List<MemberListItem>) {
        requireView().findViewById<TextView>(ViewIds.rejections_title).show()
        // Rejected members get their own adapter but the same profile action as the participant
        // list.
        rejectionsAdapter = ParticipantAdapter(rejections, { id ->
            openProfile(id)
        })
        view?.findViewById<RecyclerView>(ViewIds.rejections_list)?.swapAdapter(rejectionsAdapter, false)
        view?.findViewById<RecyclerView>(ViewIds.rejections_list)?.show()
    }

    private fun openProfile(id: String) {
        activity?.let { navigator.openPublicProfileById(it, id) }
    }

    override fun showRejectedAmount(amount: String) {
        // Switches the current user's row to the rejected state: the formatted amount goes into
        // rejected_text, while name, badge and amount are hidden.
        requireView().findViewById<View>(ViewIds.myself).apply {
            findViewById<TextView>(ViewIds.rejected_text)
                    .text = getString(R.string.seltevo_own_rejected_participation_text, amount)
            findViewById<TextView>(ViewIds.rejected_text).show()
            findViewById<TextView>(ViewIds.name).hide()
            findViewById<ImageView>(ViewIds.badge).hide()
            findViewById<TextView>(ViewIds.amount).hide()
        }
    }

    override fun showEmptyRejectedList() {
        // With no rejections the title, nudge button and list are all hidden, so nudging is only
        // offered while rejections exist.
        requireView().findViewById<TextView>(ViewIds.rejections_title).hide()
        requireView().findViewById<TextView>(ViewIds.nudge_button).hide()
        view?.findViewById<RecyclerView>(ViewIds.rejections_list)?.hide()
    }

    override fun showError(error: Throwable) {
        // All presenter errors go through the same fatal error path used for activity result
        // failures.
        showFatalError(error)
    }

    override fun hideMessage() {
        requireView().findViewById<TextView>(ViewIds.message).hide()
    }

    override fun showLoading() {
        view?.findViewById<FrameLayout>(ViewIds.loading)?.show()
    }

    override fun hideLoading() {
        view?.findViewById<FrameLayout>(ViewIds.loading)?.hide()
    }

    private fun onDeepLinkClicked(deepLink: String) {
        navigateTo(deepLink)
    }

    private fun navigateTo(deepLink: String) {
        getViewModel().handleRoute(deepLink)
    }

    override fun onShowAnimation(view: View) {
        super.onShowAnimation(view)
        // Posting to the icon delays the fade-in until the view's next message pass, after the
        // base class has started its own animation.
        requireView().findViewById<MaterialMenuView>(ViewIds.navigation_icon).post {
            fadeInNavigationIcon()
        }
    }

    override fun onHideAnimation(view: View) {
        super.onHideAnimation(view)
        // The fade-out is posted the same way, so it runs after the base hide animation has been
        // set up.
        requireView().findViewById<MaterialMenuView>(ViewIds.navigation_icon).post {
            fadeOutNavigationIcon()
        }
    }

    private fun fadeInNavigationIcon() {
        val navMenuIcon = view?.findViewById<MaterialMenuView>(ViewIds.navigation_icon)
        // Fades to full opacity over the system short animation time; a missing view makes every
        // step a no-op through the safe calls.
        navMenuIcon?.animate()
                ?.alpha(1.0f)
                ?.setInterpolator(AccelerateInterpolator())
                ?.setDuration(resources.getInteger(android.R.integer.config_shortAnimTime).toLong())
                ?.start()
    }

    private fun fadeOutNavigationIcon() {
        val navMenuIcon = view?.findViewById<MaterialMenuView>(ViewIds.navigation_icon)
        navMenuIcon?.animate()
                ?.alpha(0.0f)
                ?.setInterpolator(AccelerateInterpolator())
                ?.setDuration(resources.getInteger(android.R.integer.config_shortAnimTime).toLong())
                ?.start()
    }

    private fun finishWithResult() {
        // Does nothing if the fragment is detached; otherwise sets RESULT_OK before finishing so
        // the result is already in place.
        activity?.let { activity ->
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }
    }

    /**
     * Returns true only when the state actually changed and was pushed to the icon, false when it
     * matched the cached state.
     */
    private fun setIconState(state: MaterialMenuDrawable.IconState): Boolean {
        if (iconState != state) {
            iconState = state
            requireView().findViewById<MaterialMenuView>(ViewIds.navigation_icon).setState(state)
            return true
        }
        return false
    }

    private fun handleBack() {
        // When the presenter reports a pending action, back closes with RESULT_OK so the caller
        // learns of the change; otherwise back is left to the activity's normal handling.
        if (presenter.isActionPending) {
            finishWithResult()
        } else {
            activity?.onBackPressed()
        }
    }
}
