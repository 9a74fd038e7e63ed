/*
 * Splits a group expense total across members and submits it. onViewReady builds the member rows
 * from intentBundle. updateMemberShare locks one member's edited amount and spreads the rest of
 * the total over the unlocked members, handing out leftover units one at a time. The status
 * helpers sum the rows, write that sum back into intentBundle.amount and show it. confirm then
 * sends each member's share to groupsDataStore. The members list is the state that all of these
 * read and change.
 */
package app.expense

import app.extensions.applySchedulers
import app.extensions.doOnFinish as doOnDone
import app.groups5.GroupRepository
import app.payment.cardflow.DestinationView
import app.payment.cardflow.EnableSubmitState
import app.payment.cardflow.RefundPaymentAction
import app.payment.cardflow.TxModeOne
import app.payment.cardflow.ValidateCardAction
import app.preferences.AppPreferences
import app.rx.addTo
import app.user.AuthManager
import com.melletix.data.model.groups.AddExpenseRequest
import com.melletix.data.model.groups.ExpenseMember
import com.melletix.data.model.transaction.TransactionResponse
import com.melletix.data.model.transfer.SplitTransactionInfo
import com.melletix.utils.CurrencyFormatter
import com.melletix.utils.StringUtils
import app.bootstrap.ifAllNotNull as safeLet2
import app.bootstrap.ifAllNotNull as safeLet4

class GroupExpensePresenter(
    ui: GroupExpensePresenter.GroupExpenseView,
    private val groupsDataStore: GroupRepository,
    private val appPrefs: AppPreferences,
    private var userDataStore: AuthManager,
) : TxConfirmationPresenter<GroupExpensePresenter.GroupExpenseView>(ui) {

    interface GroupExpenseView : DepositView {
        fun showMembers(members: List<DestinationView>?)

        fun clearInputs2()

        fun hideProgress()

        fun showInsufficientFunds()
    }

    /**
     * Stays null until onViewReady or refreshMembers runs. Every helper reaches it through safe
     * calls, so a null list turns them into no-ops.
     */
    private var members: List<DestinationView>? = null

    /**
     * formatTotalAmount overwrites intentBundle.amount with the member sum. After any status
     * refresh, this total therefore equals the last displayed sum.
     */
    private val totalAmount: Long
        get() = intentBundle.amount ?: 0L

    override fun applyContactInfo(response: TransactionResponse) {
    }

    override fun onResponseReceived(response: TransactionResponse) {
    }

    override fun onError(error: Throwable) {
    }

    override fun applyEventSummary(response: TransactionResponse) {
    }

    override fun applyEventTicket(response: TransactionResponse) {
    }

    override fun applyRequestInfo(response: TransactionResponse) {
    }

    override fun onViewResumed() {
        updateConfirmationView()
    }

    override fun onViewReady() {
        super.onViewReady()
        ui.setConfirmButton(EnableSubmitState)
        members = buildSplitMembers()
        pushMembersToView()
    }

    override fun refreshView() {
        // Exactly one member gets ValidateCardAction. Zero members, a null list or several members
        // get RefundPaymentAction.
        if (members?.size == 1) {
            showOneMemberResult()
        } else showMultiMemberResult()
        ui.setSecurityNoticeVisible(false)
        ui.setSubmitState(false)
        pushMembersToView()
    }

    /**
     * Enables the option unconditionally, without checking that the shares add up.
     */
    override fun updateTransactionButton() = ui.setOptionEnabled(true)

    private fun showStatus(s: String) {
        // The same formatted total is used both as the button amount and as the contact name.
        ui.setConfirmButton(TxModeOne, formattedAmount = s)
        ui.setContactName(s)
        updateTransactionButton()
    }

    private fun applyAmountToMember(memberId: String, amount: Long) {
        // Matches by memberId, so every row with that id is updated. Both branches lock the row. A
        // zero amount also marks it edited and unselected, while a positive one clears edited. A
        // negative amount matches neither branch and leaves the row unlocked.
        members?.filter { it.contact?.memberId == memberId }
            ?.forEach { member ->

                when {
                    amount == 0L -> {
                        member.edited = true
                        member.amount = amount
                        member.previousAmount = amount
                        member.editing = true
                        member.selected = false
                        member.isLocked = true
                    }

                    amount > 0L -> {
                        member.edited = false
                        member.amount = amount
                        member.previousAmount = amount
                        member.editing = true
                        member.isLocked = true
                    }
                }
            }
    }


    private fun distributeRemainder(remainingNotLockedContacts: Int?, remainingAmount: Long) {
        // Only the leftover units change the per-person amount. For example, if splitAmount
        // returns 33 each plus 1 extra for three unlocked members, the first one visited gets 34
        // and the other two get 33.
        val (perPersonAmount, extraUnits) = AmountSplitter.splitAmount(remainingNotLockedContacts, remainingAmount)
        var remainingExtraUnits = extraUnits

        // Leftover units are handed out one per member until none remain.
        forEachUnlockedMember { member ->

            val bonus = if (remainingExtraUnits > 0) {
                remainingExtraUnits--
                1
            } else {
                0
            }

            val finalAmount = perPersonAmount + bonus

            member.amount = finalAmount
            member.previousAmount = finalAmount
            member.editing = false
            member.selected = false
        }
    }

    private fun pushMembersToView() {
        ui.showMembers(members)
    }

    private fun showOneMemberResult() {
        showStatus(formatTotalAmount())
        ui.setCtaState(ValidateCardAction)
    }

    private fun showMultiMemberResult() {
        showStatus(formatTotalAmount())
        ui.setCtaState(RefundPaymentAction)
    }

    private fun resetOtherMembers(memberId: String) {
        // The named member keeps its amount and lock. All other rows are zeroed and unlocked, so
        // they can be redistributed later.
        members?.forEach { member ->
            if (member.contact?.memberId != memberId) {
                member.amount = 0L
                member.previousAmount = 0L
                member.isLocked = false
            }
        }
        pushMembersToView()
    }

    private fun forEachUnlockedMember(action: (DestinationView) -> Unit) {
        members
            ?.filter { !it.isLocked }
            ?.forEach { action(it) }
    }

    private fun sumAllAmounts(): Long? {
        // Returns null when members is null, and a member with a null amount counts as 0.
        return members?.sumOf { it.amount ?: 0L }
    }

    private fun sumLockedAmounts(): Long {
        return members
            ?.filter { it.isLocked }
            ?.sumOf { it.amount ?: 0L }
            ?: 0L
    }

    private fun countUnlockedMembers(): Int? {
        return members?.count { !it.isLocked }
    }

    private fun buildSplitMembers(): List<DestinationView> {
        val amount = intentBundle.amount
        val currency = intentBundle.currencyCode
        val split = SplitTransactionInfo.mapContactsListToSplitTxInfo(intentBundle.destinationList)
        val user = userDataStore.id()
        // The result depends on the signed-in user id and payerId as well as the destination list.
        // Rebuilding it discards any locks and edits.
        return AmountSplitter.buildSplitItems(amount, currency, split, user, intentBundle.payerId).toMutableList()
    }

    private fun formatTotalAmount(): String {
        val total = sumAllAmounts()
        // Side effect: stores the sum, even a null one, as the bundle amount. A null sum is still
        // shown as 0.
        intentBundle.amount = total
        return CurrencyFormatter.formatCurrencyMinor(total ?: 0L, intentBundle.currencyCode)
    }

    private fun buildExpenseMembers(): ArrayList<ExpenseMember> {
        val expenseMembers = ArrayList<ExpenseMember>()
        members?.forEach { member ->
            val memberId = member.contact?.memberId
            // Only rows that safeLet2 passes on, with their memberId and amount, become
            // ExpenseMember entries.
            safeLet2(memberId, member.amount) { contactMemberId, amount ->
                expenseMembers.add(ExpenseMember(contactMemberId, amount))
            }
        }
        return expenseMembers
    }

    private fun resetForMember(memberId: String) {
        ui.clearInputs2()
        ui.hideProgress()
        resetOtherMembers(memberId)
    }

    override fun confirm(comment: String, isPublic: Boolean) {
        // A blank comment returns without sending anything.
        if (comment.isNullOrBlank()) return
        // The request is built and sent only inside safeLet4's block, which runs on the member id,
        // group id, amount and currency.
        safeLet4(
            intentBundle.memberId,
            intentBundle.groupId,
            intentBundle.amount,
            intentBundle.currencyCode
        ) { memberId: String, groupId: String, amount: Long, currency: String ->
            val expenseRequest = AddExpenseRequest(
                comment,
                amount,
                currency,
                memberId,
                buildExpenseMembers(),
                userPrefs.getAuthKeyId()
            )

            // The view is closed on subscribe and dismissed when the stream finishes. Each emitted
            // item records the current time as the last group-expense time. Success tracks an
            // event and hands an empty response to manageSuccessfulTransactionBundle, and errors
            // go to showFailure.
            val disposable = groupsDataStore.addExpense(groupId, expenseRequest)
                .toFlowable()
                .applySchedulers()
                .doOnSubscribe { ui.close() }
                .doOnDone { ui.dismiss() }
                .doOnNext { appPrefs.setLastGroupExpenseTime(System.currentTimeMillis()) }
                .subscribe({
                    tracker.trackEvent("group_add_expense_complete")
                    manageSuccessfulTransactionBundle(TransactionResponse.EMPTY_TRANSACTION_RESPONSE)
                }, { ui.showFailure(it) })
            disposables.add(disposable)
        }
    }

    /**
     * Example: with a total of 100 and three members, setting A to 40 locks A. That leaves 60 for
     * the two unlocked members. If the locked total exceeds the total, the other rows are reset
     * instead.
     */
    fun updateMemberShare(newAmount: Long, memberId: String) {
        applyAmountToMember(memberId, newAmount)

        val total = totalAmount
        val lockedTotal = sumLockedAmounts()

        if (lockedTotal > total) {
            resetForMember(memberId)
            return
        }

        val remainingAmount = total - lockedTotal
        val remainingNotLockedContacts = countUnlockedMembers()

        // When every row is locked but money is still unassigned, the code reports insufficient
        // funds and stops before any redistribution.
        if (remainingNotLockedContacts == 0 &&
            remainingAmount > 0
        ) {
            ui.showInsufficientFunds()
            ui.hideProgress()
            return
        }

        distributeRemainder(remainingNotLockedContacts, remainingAmount)
        pushMembersToView()

        // The option is re-enabled only when the rows add up exactly to the bundle amount.
        // Otherwise only the progress indicator is hidden.
        if (sumAllAmounts() == intentBundle.amount) {
            updateTransactionButton()
        } else {
            ui.hideProgress()
        }
    }

    fun refreshMembers() {
        // Rebuilds every row from intentBundle, dropping all locks and manual edits, then
        // re-enables the option.
        members = buildSplitMembers()
        pushMembersToView()
        updateTransactionButton()
    }

    companion object {
        /**
         * The default arguments supply GroupRepository.create, AppPreferences.getInstance and
         * AuthManager.create, so callers can pass their own in tests.
         */
        fun create(
            ui: GroupExpenseView,
            groupsDataStore: GroupRepository = GroupRepository.create(),
            appPrefs: AppPreferences = AppPreferences.getInstance(),
            userDataStore: AuthManager = AuthManager.create(),
        ): GroupExpensePresenter =
            GroupExpensePresenter(
                ui,
                groupsDataStore,
                appPrefs,
                userDataStore
            )
    }
}
