/*
 * Presents an editable split of a group expense. It builds one row per participant from the intent
 * bundle and lets the user fix amounts for individual members. It spreads whatever is left of the
 * total across the rows that are not fixed, then submits the split as an edit request.
 * participantRows is the shared state: buildRows fills it in onViewReady or refreshRows,
 * onMemberAmountChanged changes it in place, and confirm reads it through buildExpenseMembers.
 * Every helper treats null rows as empty, so edits and confirm do nothing useful before the rows
 * are built.
 */
package app.expense

import app.analytics.AnalyticsTracker
import app.bootstrap.NullChecks
import app.extensions.applySchedulers
import app.extensions.doOnFinish
import app.groups5.GroupRepository
import app.payment.cardflow.DeleteCardAction
import app.payment.cardflow.DestinationView
import app.payment.cardflow.EnableSubmitState
import app.payment.cardflow.ShowCardListState
import app.rx.addTo
import app.user.AuthManager
import com.melletix.data.model.groups.EditExpenseRequest
import com.melletix.data.model.groups.ExpenseMember
import com.melletix.data.model.transaction.ExpenseTransaction
import com.melletix.data.model.transaction.TransactionResponse
import com.melletix.data.model.transfer.SplitTransactionInfo
import com.melletix.utils.CurrencyFormatter
import kotlin.math.abs

class SplitExpensePresenter(
    ui: SplitExpenseView,
    private val groupsDataStore: GroupRepository,
    private var userDataStore: AuthManager
) : TxConfirmationPresenter<SplitExpensePresenter.SplitExpenseView>(ui) {

    interface SplitExpenseView : DepositView {
        fun showRows(rows: List<DestinationView>?)
        override fun showProgress()
        fun showTotalText(symbol: String)
        fun hideProgress()
        fun showAmountMismatch()
    }

    /**
     * Null until onViewReady or refreshRows builds it. Rows are changed in place, so publishRows
     * hands the view the same objects each time.
     */
    private var participantRows: List<DestinationView>? = null

    override fun refreshView() {
        showSummary()
        ui.setRecipientName(intentBundle.comment)
        ui.setSecurityNoticeVisible(false)
        ui.setSubmitState(false)
        publishRows()
    }

    override fun onViewResumed() {
        updateConfirmationView()
    }

    override fun updateTransactionButton() = ui.setOptionEnabled(true)

    override fun onViewReady() {
        super.onViewReady()
        ui.setCtaState(DeleteCardAction)
        ui.setConfirmButton(EnableSubmitState)
        participantRows = buildRows()
        publishRows()
    }

    /**
     * Locks the edited member's amount, then compares the locked sum with intentBundle.amount.
     * Example: total 1000, one member locked at 400 and three rows unlocked leaves 600 to spread,
     * about 200 each. If the locked sum is over the total, all other rows are reset instead and
     * nothing is redistributed.
     */
    fun onMemberAmountChanged(amount: Long, memberId: String) {
        applyAmountToMember(memberId, amount)

        val totalAmount = getTotalAmount()
        val sumLocked = sumLockedAmounts()

        if (sumLocked > totalAmount) {
            resetForMember(memberId)
        } else {
            val remainingAmount = totalAmount - sumLocked
            val unlockedCount = countUnlocked()
            // Everyone is locked but part of the total is still unassigned
            if (unlockedCount == 0 && remainingAmount > 0L) {
                ui.showAmountMismatch()
                ui.hideProgress()
            } else {
                distributeRemainder(unlockedCount, remainingAmount)
                publishRows()
                // sumAmounts returns null when there are no rows, and that never equals a stored
                // amount. Only an exact match reaches updateTransactionButton; any other sum just
                // hides progress.
                if (sumAmounts() == intentBundle.amount) {
                    updateTransactionButton()
                } else {
                    ui.hideProgress()
                }
            }
        }
    }


    /**
     * A blank comment returns without any feedback. The payer's memberId is found by matching
     * payerId against destinationList ids. The request is sent only when both expenseId and
     * groupId are non-null. The view closes on subscribe and is dismissed when the stream
     * finishes.
     */
    override fun confirm(comment: String, requiresPin: Boolean) {
        if (comment.isBlank()) return
        val payerId =
            intentBundle.destinationList?.firstOrNull { it.id == intentBundle.payerId }?.memberId

        NullChecks.letBoth(intentBundle.expenseId, intentBundle.groupId) { expenseId, groupId ->
            val body = EditExpenseRequest(
                comment,
                intentBundle.amount,
                intentBundle.currencyCode,
                payerId,
                buildExpenseMembers()
            )

            groupsDataStore.editExpense(
                groupId,
                expenseId,
                body
            )
                .toFlowable()
                .applySchedulers()
                .doOnSubscribe { ui.close() }
                .doOnFinish { ui.dismiss() }
                .subscribe({ response ->
                    tracker.trackEvent(
                        "group_edit_expense_complete"
                    )
                    // Wraps the edited expense so the base class's success handling can process it
                    // like any other transaction.
                    val transactionBundle = ExpenseTransaction(expense = response)
                    manageSuccessfulTransactionBundle(transactionBundle)
                }) { error -> ui.showFailure(error) }
                .also { disposables.add(it) }
        }
    }

    fun onTransactionCreated(response: TransactionResponse) {}
    fun onTransactionUpdated(response: TransactionResponse) {}
    fun onTransactionDeleted(response: TransactionResponse) {}
    fun onTransactionRestored(response: TransactionResponse) {}

    fun onSuccess(response: TransactionResponse) {}
    override fun onError(error: Throwable) {}

    fun refreshRows() {
        participantRows = buildRows()
        publishRows()
        updateTransactionButton()
    }

    /**
     * Both branches lock the row, so distributeRemainder skips it afterwards. Zero also marks the
     * row edited and deselects it. Negative amounts fall through to Unit and leave the row
     * unchanged.
     */
    private fun applyAmountToMember(memberId: String, amount: Long) {
        participantRows?.filter { it.contact?.memberId == memberId }?.forEach { row ->
            when {
                amount == 0L -> {
                    row.edited = true
                    row.amount = amount
                    row.previousAmount = amount
                    row.editing = true
                    row.selected = false
                    row.isLocked = true
                }

                amount > 0L -> {
                    row.edited = false
                    row.amount = amount
                    row.previousAmount = amount
                    row.editing = true
                    row.isLocked = true
                }

                else -> Unit
            }
        }
    }

    /**
     * The first remainder rows among the unlocked ones, in list order, each get one extra minor
     * unit on top of base. Example: with base 333 and remainder 1 over three rows, the rows get
     * 334, 333 and 333.
     */
    private fun distributeRemainder(remainingNotLockedContacts: Int?, remainingAmount: Long) {
        val (base, remainder) = AmountSplitter.splitAmount(
            remainingNotLockedContacts,
            remainingAmount
        )
        var rem = remainder
        forEachUnlocked { row ->
            val add = if (rem > 0) {
                rem -= 1; 1
            } else 0
            val value = base + add
            row.amount = value
            row.previousAmount = value
            row.editing = false
            row.selected = false
        }
    }

    private fun resetForMember(memberId: String) {
        ui.showProgress()
        ui.hideProgress()
        resetOtherShares(memberId)
    }

    /**
     * Clearing isLocked lets the next redistribution refill these rows. The edited member's row
     * keeps its amount and its lock.
     */
    private fun resetOtherShares(editedMemberId: String) {
        participantRows?.forEach { row ->
            // Reset amount for all contacts except the one with the member Id
            if (row.contact?.memberId != editedMemberId) {
                row.amount = 0L
                row.previousAmount = 0L
                row.isLocked = false
            }
        }
        publishRows()
    }

    private fun publishRows() = ui.showRows(participantRows)

    private fun showSummary() {
        ui.setConfirmButton(ShowCardListState)
        updateTotal()
        ui.showTotalText(CurrencyFormatter.getCurrencySymbol(intentBundle.currencyCode))
        updateTransactionButton()
    }

    /**
     * Amounts are in minor units and are shown with two decimals, so 12345 displays as 123.45.
     * With no rows the total is null: the display shows 0.00 and intentBundle.amount becomes null,
     * which getTotalAmount reads as 0.
     */
    private fun updateTotal() {
        val total = sumAmounts()
        intentBundle.amount = total
        ui.setContactName(CurrencyFormatter.formatTwoDecimals((total?.toDouble() ?: 0.0) / 100))
    }

    /**
     * Builds one row per destination contact. The amount is the absolute value of the
     * participation entry whose member userId matches the contact id, or null if there is none. A
     * contact counts as the current user when its id equals the cached refresh token value. When
     * payerId is null, the current user's row is marked as payer. Returns an empty list if
     * participationList is null.
     */
    private fun buildRows(): List<DestinationView> {
        return intentBundle.participationList?.let { participation ->
            SplitTransactionInfo.mapContactsListToSplitTxInfo(intentBundle.destinationList)
                .map { splitTxInfo ->
                    val item = participation.firstOrNull { it.member.userId == splitTxInfo.contact.id }
                    val minorUnit = item?.let { abs(it.amount) }
                    val isMe = splitTxInfo.contact.id == userDataStore.cachedRefreshTokenValue
                    val isPayer = if (intentBundle.payerId == null) {
                        isMe
                    } else {
                        splitTxInfo.contact.id == intentBundle.payerId
                    }

                    DestinationView(
                        splitTxInfo.contact,
                        if (isMe) 0 else 1,
                        minorUnit,
                        true,
                        intentBundle.currencyCode,
                        minorUnit,
                        payer = isPayer,
                        formattedValue = minorUnit?.let {
                            CurrencyFormatter.formatMinorNoSymbol(it)
                        } ?: ""
                    )
                }.toList()
        } ?: emptyList()
    }

    /**
     * Rows missing either a memberId or an amount are left out of the request.
     */
    private fun buildExpenseMembers(): ArrayList<ExpenseMember> {
        val members = ArrayList<ExpenseMember>()
        participantRows?.forEach {
            NullChecks.letBoth(it.contact?.memberId, it.amount) { id, amount ->
                members.add(ExpenseMember(id, amount))
            }
        }
        return members
    }

    /**
     * Returns null when there are no rows. The zero check in onMemberAmountChanged then fails, so
     * distributeRemainder receives null.
     */
    private fun countUnlocked() = participantRows?.count { !it.isLocked }

    private fun getTotalAmount() = intentBundle.amount ?: 0L

    /**
     * Only locked rows count here; null amounts add zero.
     */
    private fun sumLockedAmounts(): Long =
        participantRows?.filter { it.isLocked }?.sumOf { it.amount ?: 0L } ?: 0L

    private fun sumAmounts() = participantRows?.sumOf { it.amount ?: 0L }

    private fun forEachUnlocked(action: (DestinationView) -> Unit) {
        participantRows?.filter { !it.isLocked }?.forEach(action)
    }

    /**
     * The defaults build the repository and auth manager when the caller passes none.
     */
    companion object Factory {

        fun create(
            ui: SplitExpenseView,
            groupsDataStore: GroupRepository = GroupRepository.create(),
            userDataStore: AuthManager = AuthManager.create()
        ) =
            SplitExpensePresenter(
                ui,
                groupsDataStore,
                userDataStore
            )
    }
}
