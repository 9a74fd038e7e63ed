/*
 * Drives a screen that shows one group expense and lets the user edit, reject or delete it,
 * depending on their role. Start-up goes through openExpense or validateIds. The group is fetched
 * first, and only then is the expense shown, either from the cached `expense` or fetched by
 * `expenseId`. showExpense then fills in the details, the participant lists and the edit history,
 * and picks the action buttons from the user's role. Each network call runs off the main thread,
 * reports back on the main thread and is added to `disposables`. The group refresh callback is
 * registered once and cancelled in release.
 */
package app.seltevo.ui

import app.analytics.AnalyticsTracker
import app.base.Presenter
import app.bootstrap.ifAllNotNull as ifNotNull
import com.melletix.data.model.contacts.Contact
import com.melletix.data.model.groups.Amount
import com.melletix.data.model.groups.Group
import com.melletix.data.model.groups.GroupExpense
import com.melletix.data.model.groups.GroupExpenseHistory
import com.melletix.data.model.groups.Participation
import com.melletix.utils.CurrencyFormatter
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.subscribeNewThreadObserveMain
import groups.GroupExpenseEditionListItem
import groups.MemberListItem
import app.rx.addTo
import app.groups5.GroupRepository
import app.user.AuthManager
import kotlin.math.abs

class GroupExpensePresenter(
    override val ui: GroupExpenseView,
    val dataStore: GroupRepository = GroupRepository.create(),
    private val userDataStore: AuthManager = AuthManager.create(),
    private val tracker: AnalyticsTracker = AnalyticsTracker.getInstance()
) : Presenter<GroupExpensePresenter.GroupExpenseView>(ui) {

    /**
     * Set to true by openExpense, editExpense and rejectExpense. Being private, it can only change
     * inside this class, and no method here sets it back to false.
     */
    private var actionPending = false
    /**
     * Holds the expense that is currently shown. A caller may set it up front as a cache, and
     * loadExpense replaces it with the fetched copy.
     */
    var expense: GroupExpense? = null
    var groupId: String? = null
    private var group: Group? = null
    var expenseId: String? = null
    /**
     * Guards subscribeGroupUpdates so the refresh callback is registered only once, even when
     * onGroupLoaded runs several times.
     */
    private var actionsLoaded = false

    val isActionPending: Boolean
        get() = actionPending

    /**
     * Cancels the group refresh registered in subscribeGroupUpdates.
     */
    override fun release() {
        dataStore.cancelGroupRefreshSubscription()
    }

    fun validateIds() {
        // checkNotNull throws IllegalStateException with this message when groupId is null, so no
        // load is started.
        val aGroupId = checkNotNull(groupId) { "Group ID missing!" }
        // The group request is subscribed before the expense check below, so it is already running
        // when that check throws.
        loadGroup(aGroupId)
        if (expense == null && expenseId == null) {
            throw IllegalStateException("Expense or expense ID missing!")
        }
    }

    private fun isCurrentUser(aUserId: String?): Boolean {
        return aUserId == userDataStore.id()
    }

    fun reportRejectionCount() {
        // Does nothing unless both groupId and expense are set. Every participation flagged
        // isRejected is counted, so five participations with two rejected report 5 and 2.
        ifNotNull(groupId, expense) { aGroupId: String,
                                      aExpense: GroupExpense ->
            var rejected = 0
            for (p in aExpense.participations) {
                if (p.isRejected) {
                    ++rejected
                }
            }
            ui.showRejectionStats(
                aGroupId,
                aExpense.id,
                aExpense.participations.size,
                rejected
            )
        }
    }

    // load the group, its expense follows once the group is there
    private fun loadGroup(aGroupId: String) {
        // On success the group is passed on with `!!`. Any error goes to ui.showError.
        val disposable =
            dataStore.getGroup(aGroupId).subscribeNewThreadObserveMain()
                .subscribe(
                    { group: Group? ->
                        onGroupLoaded(
                            group!!
                        )
                    }
                ) { err: Throwable? ->
                    ui.showError(
                        err!!
                    )
                }
        disposable.addTo(disposables)
    }

    // Code that needs group data
    private fun onGroupLoaded(aGroup: Group) {
        // Stored so that showExpenseDetails can read the group name later.
        group = aGroup
        // also load changes when group is updated
        subscribeGroupUpdates(aGroup.id)
        // A cached expense is shown at once without a request. Otherwise it is fetched by
        // expenseId, and loadExpense skips the fetch if that id is null.
        if (expense != null) {
            showExpense(expense!!)
        } else {
            loadExpense(expenseId)
        }
    }

    private fun subscribeGroupUpdates(aGroupId: String) {
        // do not set up the subscription more than once
        if (actionsLoaded) {
            return
        }
        // The callback only asks the view to refresh the group. It does not reload the expense
        // here.
        dataStore.subscribeGroupRefresh(
            aGroupId
        ) {
            ui.refreshGroup()
        }
        actionsLoaded = true
    }

    /**
     * Loads the expense into the UI.
     */
    private fun showExpense(anExpense: GroupExpense) {
        // Starts the history request on its own. Its result arrives later and fills the edit list
        // separately from the rest of the screen.
        loadExpenseHistory(anExpense.id)
        // The second argument is the payer's deeplink, passed into the view parameter named
        // aPayerId.
        ui.showPayerAvatar(anExpense.payer.getThumbnail(), anExpense.payer.deeplink)
        ui.showPayerBadge(anExpense.payer.badge)
        showExpenseDetails(anExpense)
        val loggedInUser = userDataStore.id()
        val allowedToManage: Boolean = anExpense.canManageExpense(loggedInUser)
        showParticipations(
            anExpense.participations,
            anExpense.currency,
            allowedToManage,
            anExpense.payer.id
        )

        // check if the current user takes part in the expense
        var participant: Participation? = null
        // Takes the first participation whose member is the logged-in user.
        for (p in anExpense.participations) {
            if (isCurrentUser(p.member.userId)) {
                participant = p
                break
            }
        }
        val currentUserIsParticipant = participant != null
        // Managers get Edit hidden and Delete shown, and this return comes before the
        // read-only and reject checks, so those never apply to them.
        if (allowedToManage) {
            ui.hideEditButton()
            ui.showDeleteButton()
            return
        }
        // The owner and payer read-only shortcut applies only while the expense is unmodified.
        // Both branches produce the same button state.
        if (!anExpense.isModified) {
            if (anExpense.imOwner(userDataStore.id())) {
                showReadOnlyState()
                return
            }
            if (anExpense.imPayer(userDataStore.id())) {
                showReadOnlyState()
                return
            }
        }
        if (currentUserIsParticipant) {
            checkRejectState(anExpense)
        } else {
            showNotRejectable()
        }
    }

    private fun checkRejectState(anExpense: GroupExpense) {
        val loggedInUser = userDataStore.id()
        // If the user has already rejected, the rejected amount is shown and the reject button
        // hidden. Otherwise the prompt appears only when the payer is a participant, and in any
        // other case no button call is made here.
        if (anExpense.isAlreadyRejectedByMe(loggedInUser)) {
            showRejectedAmountFor(anExpense)
        } else if (anExpense.isPayerParticipating()) {
            ui.showRejectPrompt()
        }
    }

    private fun showReadOnlyState() {
        ui.showEditButton()
        ui.showDeleteButton()
    }

    private fun getRejectedAmountText(anExpense: GroupExpense): String? {
        // Uses the first participation of the current user, the same match as in showExpense.
        var participation: Participation? = null
        for (p in anExpense.participations) {
            if (isCurrentUser(p.member.userId)) {
                participation = p
                break
            }
        }
        // Returns null when the user has no participation or no rejectedAmount. In that case
        // showRejectedAmountFor shows no amount but still hides the reject button.
        return if (participation?.rejectedAmount != null) {
            // The rejected amount is converted to Long and paired with the expense currency before
            // formatting.
            CurrencyFormatter.formatAmount(
                Amount(
                    participation.rejectedAmount!!.toLong(),
                    anExpense.currency
                )
            )
        } else {
            null
        }
    }

    private fun showRejectedAmountFor(anExpense: GroupExpense) {
        val rejectedAmount = getRejectedAmountText(anExpense)
        if (rejectedAmount != null) {
            ui.showRejectedAmount(rejectedAmount)
        }
        ui.hideRejectButton()
    }

    /**
     * Used for non-participants: Edit, Delete and the reject button are hidden.
     */
    private fun showNotRejectable() {
        ui.hideEditButton()
        ui.hideDeleteButton()
        ui.hideRejectButton()
    }

    private fun showExpenseDetails(anExpense: GroupExpense) {
        ui.showCreatedAt(anExpense.getCreatedAtTimestamp())
        // The let re-reads message, so showMessage only runs when it is still non-null.
        if (anExpense.message == null) {
            ui.hideMessage()
        } else {
            anExpense.message?.let { ui.showMessage(it) }
        }
        ui.showAmount(CurrencyFormatter.formatAmount(Amount(anExpense.amount, anExpense.currency)))
        val payerName: String? = anExpense.payer.name
        val currentLoggedInUserId = userDataStore.id()
        // Being the payer takes precedence over showing a name. A payer without a name and who is
        // not the user shows neither.
        if (anExpense.imPayer(currentLoggedInUserId)) {
            ui.showYouPaid()
        } else if (payerName != null) {
            ui.showPayerName(payerName)
        }
        val ownerName = anExpense.owner.name
        // The owner sees only the group name, and others see owner plus group. If `group` is still
        // null, nothing is shown for either case.
        if (anExpense.imOwner(userDataStore.id())) {
            showGroupLabel(if (group != null) group!!.name else null)
        } else if (ownerName != null) {
            showOwnerInGroup(if (group != null) group!!.name else null, ownerName)
        }
    }

    private fun showGroupLabel(aGroupName: String?) {
        if (aGroupName != null) {
            ui.showGroupName(aGroupName)
        }
    }

    private fun showOwnerInGroup(aGroupName: String?, aOwnerName: String) {
        if (aGroupName != null) {
            ui.showOwnerAndGroup(aOwnerName, aGroupName)
        }
    }

    /**
     * Splits the participants into the current user's own entry, active members and rejected
     * members. Members whose rejection is confirmed are left out entirely unless they are the
     * current user.
     */
    private fun showParticipations(pList: List<Participation>, currency: String, canManage: Boolean, payerId: String) {
        val activeList: MutableList<MemberListItem> = ArrayList()
        val rejectedList: MutableList<MemberListItem> = ArrayList()
        var ownFound = false
        var ownAmountText: String? = null
        var ownImageUrl: String? = null
        var ownBadge: String? = null
        var ownName: String? = null
        var ownIsPayer = false
        // The loop does not stop at the current user. If that user appears more than once, the
        // last match wins.
        for (aPartcipant in pList) {
            if (isCurrentUser(aPartcipant.member.userId)) {
                ownFound = true
                // A zero amount shows as an empty string. Otherwise the sign is dropped before
                // formatting, so -1250 and 1250 both go to the formatter as 1250.
                ownAmountText = if (aPartcipant.amount == 0L) "" else CurrencyFormatter.formatCurrencyMinor(
                    abs(aPartcipant.amount),
                    currency
                )
                // The thumbnail is preferred, with the full picture URL as fallback. The same rule
                // is used for the list items below.
                ownImageUrl = if (aPartcipant.member.thumbnailUrl != null) aPartcipant.member.thumbnailUrl else aPartcipant.member.pictureUrl
                ownName = aPartcipant.member.name
                ownBadge = aPartcipant.member.badge
                ownIsPayer = aPartcipant.member.userId == payerId
            } else if (!aPartcipant.isRejectedConfirmed) {
                if (aPartcipant.isRejected) {
                    rejectedList.add(
                        MemberListItem(
                            aPartcipant.member.userId,
                            aPartcipant.member.name,
                            if (aPartcipant.member.thumbnailUrl != null) aPartcipant.member.thumbnailUrl else aPartcipant.member.pictureUrl,
                            if (aPartcipant.amount == 0L) "" else CurrencyFormatter.formatCurrencyMinor(
                                abs(aPartcipant.amount),
                                currency
                            ),
                            aPartcipant.member.hasVerse ?: false,
                            aPartcipant.member.isKicked == true,
                            aPartcipant.member.isDeleted == true,
                            aPartcipant.member.userId == payerId,
                            aPartcipant.member.badge
                        )
                    )
                } else {
                    activeList.add(
                        MemberListItem(
                            aPartcipant.member.userId,
                            aPartcipant.member.name,
                            if (aPartcipant.member.thumbnailUrl != null) aPartcipant.member.thumbnailUrl else aPartcipant.member.pictureUrl,
                            if (aPartcipant.amount == 0L) "" else CurrencyFormatter.formatCurrencyMinor(
                                abs(aPartcipant.amount),
                                currency
                            ),
                            aPartcipant.member.hasVerse ?: false,
                            aPartcipant.member.isKicked == true,
                            aPartcipant.member.isDeleted == true,
                            aPartcipant.member.userId == payerId,
                            aPartcipant.member.badge
                        )
                    )
                }
            }
        }
        // sort the active list
        activeList.sortBy { it.name }
        // show the current user's own entry
        if (ownFound) {
            ui.showCurrentUser(ownAmountText, ownImageUrl, ownBadge, ownName, ownIsPayer)
        }

        // show active people
        ui.showParticipants(activeList)

        // show the people who rejected the expense
        if (rejectedList.isEmpty()) {
            ui.showEmptyRejectedList()
        } else {
            // Manage options appear only when there is at least one unconfirmed rejection and the
            // user may manage the expense.
            if (canManage) {
                ui.showManageOptions()
            }
            ui.showRejectedParticipants(rejectedList)
        }
    }

    private fun loadExpense(aExpenseId: String?) {
        // Does nothing when either groupId or the expense id is null. No loading indicator is
        // shown in that case.
        ifNotNull(groupId, aExpenseId) { anId: String, anExpenseId: String ->
            val disposable =
                dataStore.getGroupExpense(anId, anExpenseId).subscribeNewThreadObserveMain()
                    .doOnSubscribe { ui.showLoading() }
                    .doOnErrorOrSuccessAction { ui.hideLoading() }
                    .subscribe(
                        { expense: GroupExpense? ->
                            this.expense = expense
                            showExpense(expense!!)
                        }
                    ) { err: Throwable? ->
                        ui.showError(
                            err!!
                        )
                    }
            disposables.add(disposable)
        }
    }

    fun openExpense(aCachedExpense: GroupExpense) {
        // The cached expense is set before validateIds so that onGroupLoaded shows it instead of
        // fetching by id.
        expense = aCachedExpense
        actionPending = true
        validateIds()
    }

    fun requestReject() {
        // The dialog opens only when an expense is loaded and its owner has a name.
        expense?.owner?.name?.let { ui.showRejectDialog(it) }
    }

    fun editExpense() {
        actionPending = true
        trackEditExpenseClick()
        ifNotNull(groupId, expense) { aGroupId: String, aExpense: GroupExpense ->
            // only propose people whose rejection is not confirmed
            val contacts = aExpense.participations
                .filter { p: Participation -> !p.isRejectedConfirmed }
                .map { p: Participation -> Contact(p.member) }
            ui.openEditForm(
                contacts,
                aGroupId,
                Amount(aExpense.amount, aExpense.currency),
                aExpense.message,
                aExpense.payer.id,
                aExpense.id,
                aExpense.participations
            )
        }
    }

    /**
     * Reloads the expense from the server and shows it once it is fetched.
     */
    fun reloadExpense() {
        // Nothing happens while no expense is loaded, because loadExpense ignores a null id.
        loadExpense(expense?.id)
    }

    fun rejectExpense() {
        actionPending = true
        trackRejectExpenseClick()
        ifNotNull(groupId, expense) { aGroupId: String, aExpense: GroupExpense ->
            val disposable =
                dataStore.getExpenseDetails(aGroupId, aExpense.id)
                    .subscribeNewThreadObserveMain()
                    .doOnSubscribe { ui.showLoading() }
                    .doOnErrorOrSuccessAction { ui.hideLoading() }
                    .doOnSuccess { trackRejectExpenseComplete() }
                    .subscribe(
                        { expense: GroupExpense -> showRejectedAmountFor(expense) }
                    ) { err: Throwable? ->
                        ui.showError(
                            err!!
                        )
                    }
            disposables.add(disposable)
        }
    }

    fun deleteExpense() {
        trackRemoveExpenseClick()
        // Does nothing without both groupId and expense, although the click is tracked above in
        // any case.
        ifNotNull(groupId, expense) { aGroupId: String, aExpense: GroupExpense ->
            val disposable =
                dataStore.deleteExpense(aGroupId, aExpense.id)
                    .subscribeNewThreadObserveMain()
                    .doOnSubscribe { ui.showLoading() }
                    .doOnErrorOrSuccessAction { ui.hideLoading() }
                    .doOnSuccess { trackRemoveExpenseComplete() }
                    .subscribe(
                        { ui.onExpenseDeleted() }
                    ) { err: Throwable? ->
                        ui.showError(
                            err!!
                        )
                    }
            disposables.add(disposable)
        }
    }

    private fun loadExpenseHistory(aExpenseId: String?) {
        ifNotNull(groupId, aExpenseId) { aGroupId: String, anExpenseId: String ->
            val disposable =
                dataStore.getExpenseHistory(aGroupId, anExpenseId).subscribeNewThreadObserveMain()
                    .subscribe(
                        { history -> showEditHistory(history) }
                    ) { err -> ui.showError(err) }
            disposables.add(disposable)
        }
    }

    private fun showEditHistory(history: GroupExpenseHistory) {
        val editionListItems: MutableList<GroupExpenseEditionListItem> =
            ArrayList()
        // A null editions list is treated as empty. An empty history leaves the edit list
        // untouched and makes no call to the view.
        if (history.editions != null) {
            for (edition in history.editions!!) {
                editionListItems.add(
                    GroupExpenseEditionListItem(
                        edition,
                        history.currency
                    )
                )
            }
        }
        if (!editionListItems.isEmpty()) {
            ui.showEditHistoryList(editionListItems)
        }
    }

    private fun trackEditExpenseClick() {
        // Each tracker method sends a fixed event name with no extra attributes.
        tracker.trackEventAttributes("group_edit_expense_click")
    }

    private fun trackRemoveExpenseClick() {
        tracker.trackEventAttributes("group_remove_expense_click")
    }

    private fun trackRemoveExpenseComplete() {
        tracker.trackEventAttributes("group_remove_expense_complete")
    }

    private fun trackRejectExpenseClick() {
        tracker.trackEventAttributes("group_reject_expense_click")
    }

    private fun trackRejectExpenseComplete() {
        tracker.trackEventAttributes("group_reject_expense_complete")
    }

    /**
     * Callbacks the presenter uses to drive the screen. Every call comes from this class on the
     * main thread, either directly or through the Rx observe step.
     */
    interface GroupExpenseView : Presenter.ViewHost {
        fun hideDeleteButton()

        fun showRejectedAmount(aAmount: String)
        fun showRejectPrompt()

        fun showEmptyRejectedList()

        /**
         * showExpense passes the payer's thumbnail and deeplink.
         */
        fun showPayerAvatar(aPayerThumb: String?, aPayerId: String?)

        fun showPayerName(aPayerName: String)

        fun showYouPaid()
        fun showCreatedAt(aCreatedAtTimestamp: Long)

        fun showMessage(aMessage: String)
        fun showAmount(aFormattedAmount: String)

        fun showGroupName(aGroupName: String)

        fun showRejectDialog(aName: String)

        fun showOwnerAndGroup(aOwnerName: String, aGroupName: String)
        fun showPayerBadge(aPayerBadge: String?)

        fun showParticipants(aList: List<MemberListItem>)

        /**
         * Shows the entry of the current logged in user.
         */
        fun showCurrentUser(
            aOwnAmount: String?,
            aOwnImageUrl: String?,
            aBadge: String?,
            aName: String?,
            aPayingUser: Boolean
        )

        fun showRejectedParticipants(aRejectedList: List<MemberListItem>)
        fun showEditHistoryList(aEditList: MutableList<GroupExpenseEditionListItem>)

        fun showError(aErr: Throwable)
        fun showLoading()
        fun hideLoading()
        fun showEditButton()

        fun showDeleteButton()

        fun hideMessage()

        fun hideRejectButton()
        fun showManageOptions()

        fun openEditForm(
            aContacts: List<Contact>,
            aGroupId: String,
            aAmount: Amount,
            aMessage: String?,
            aPayerId: String?,
            aExpenseId: String,
            aParticipations: List<Participation>
        )

        fun hideEditButton()

        /**
         * Called by reportRejectionCount with the total number of participations and the number
         * flagged as rejected.
         */
        fun showRejectionStats(
            aGroupId: String,
            aExpenseId: String,
            aTotalParticipations: Int,
            aRejectedParticipations: Int
        )

        /**
         * Called when the group was refreshed.
         */
        fun refreshGroup()
        /**
         * Called only after deleteExpense succeeds.
         */
        fun onExpenseDeleted()
    }
}
