/*
 * Drives a split-payment confirmation screen. It builds per-person split entries from preset
 * entries, a transaction response or the intent's destination list, and keeps them in
 * confirmationBundle.destinations. When the user types an amount for one contact, onAmountEntered
 * validates it, converts it to minor units and locks that contact's entry, then
 * updateRemainingAmount spreads what is left over the unlocked entries and redraws through
 * SplitView. The private entries list holds copies of the bundle's list: refreshEntries updates it
 * after each rebalance, and onViewResumed and refreshSplitView write it back.
 * buildTransactionRequest picks its destinations by whether the transaction is complete.
 */
package app.expense

import app.extensions.toSpanned
import app.payment.cardflow.EnableSubmitState
import app.payment.cardflow.ErrorState
import app.payment.cardflow.DestinationView as FriendSplitTransactionInfo
import app.payment.cardflow.RefundPaymentAction
import app.payment.cardflow.ShowRetryState
import app.payment.cardflow.TxKind
import app.payment.cardflow.TxMode
import app.payment.cardflow.ValidateCardAction
import app.split.mapper.formatTxAmount
import app.split.mapper.resolveTxAmount
import app.split.mapper.toOtherUserInfo
import app.user.AuthManager
import com.melletix.data.model.transaction.BaseTransactionRequest
import com.melletix.data.model.transaction.DestinationsTransactionRequest
import com.melletix.data.model.transaction.SplitTransactionRequest
import com.melletix.data.model.transaction.TransactionResponse
import com.melletix.data.model.transfer.SplitTransactionInfo
import com.melletix.utils.CurrencyFormatter
import java.math.BigDecimal

class SplitTransactionPresenter2(ui: SplitView, private val userDataStore: AuthManager) :
    TxConfirmationPresenter<SplitTransactionPresenter2.SplitView>(ui) {

    /**
     * Set only by setResponse or updateAmounts; getResponse and reloadSplitEntries read it, so
     * calling either first throws UninitializedPropertyAccessException.
     */
    private lateinit var response: TransactionResponse
    /**
     * Snapshot copies of the bundle's destinations, refilled by refreshEntries and
     * applyResponseFields and written back by onViewResumed and refreshSplitView.
     */
    private val entries = mutableListOf<FriendSplitTransactionInfo>()
    /**
     * When non-empty, replaces the response-built entries in applyResponseFields and supplies the
     * destinations of a request that is not complete.
     */
    var presetSplitInfos: List<FriendSplitTransactionInfo> = emptyList()


    fun setResponse(response: TransactionResponse) {
        this.response = response
    }


    /**
     * PIN capability follows hasPositiveAmounts, so it is false until some entry whose type is not
     * 0 holds a positive amount.
     */
    override fun isPinCapable(): Boolean {
        return hasPositiveAmounts()
    }

    override fun onViewAttached() {
        // Entries explicitly set to zero are dropped before the view is attached
        confirmationBundle?.let { bundle ->
            bundle.destinations = confirmationBundle?.destinations?.filter { it.amount != 0L } ?: emptyList()
        }
        super.onViewAttached()
    }

    override fun onViewReady() {
        super.onViewReady()

        // getPrivacyMode gives RefundPaymentAction when the current user is among the intent's
        // destinations, otherwise ValidateCardAction.
        ui.setCtaState(getPrivacyMode())

        ui.setConfirmButton(EnableSubmitState)
    }

    override fun refreshView() {
        // updateTotalsUi already calls updateTransactionButton; it runs again here after the
        // submit state is reset to false.
        updateTotalsUi()
        ui.setSecurityNoticeVisible(false)
        ui.setSubmitState(false)
        updateTransactionButton()
        pushEntriesToView()
    }

    fun getResponse(): TransactionResponse {
        return response
    }


    override fun onViewResumed() {
        // An entry still at 0 blocks the restore and the call to super; a null amount counts as
        // filled, and an empty list passes.
        val allFilled = entries.all { it.amount != 0L }
        if (!allFilled) return
        confirmationBundle?.destinations = entries.copyEntries()
        super.onViewResumed()
    }

    override fun onTransactionError(error: Throwable) {
    }

    override fun onTransactionCompleted(response: TransactionResponse) {
        // A non-null group id marks the split as a group transaction for the tracker.
        val rawTxGroupId = intentBundle.groupId
        val friendSplitTransactionInfo = confirmationBundle?.destinations
        val txCount = friendSplitTransactionInfo?.size.toString()
        // Null amounts count as 0 in the total.
        val totalAmount = friendSplitTransactionInfo?.sumOf { it.amount?.toInt() ?: 0 } ?: 0
        val isGroupTransaction = rawTxGroupId != null
        tracker.trackSplitCompleted(
            txCount,
            totalAmount.toLong(),
            isGroupTransaction
        )
        ui.showProgress()
        val includesUser = friendSplitTransactionInfo?.any { it.type == 0 } ?: false
        // This counts the entries other than the type == 0 entry that includesUser tests for.
        val requestedFriends = friendSplitTransactionInfo?.count { it.type != 0 } ?: 0
        trackSplitComplete(response, includesUser, requestedFriends)
    }

    private fun trackSplitComplete(
        response: TransactionResponse,
        isUserInvolved: Boolean,
        requestedFriends: Int
    ) {
        // LinkedHashMap keeps the event parameters in insertion order. The optional response
        // fields are added only when they are non-null.
        val params = LinkedHashMap<String, Any>()

        response.splitAmount?.let { params["amount"] = it.toLong().toString() }
        response.requestAsset?.let { params["currency"] = it }
        response.message?.let { params["message"] = it }
        response.privacy?.let { params["privacy"] = it }
        params["is_user_involved"] = isUserInvolved
        params["num_requested_friends"] = requestedFriends
        tracker.trackEvent("split_complete", params)
    }

    fun refreshSplitView() {
        // Writes copies of the snapshot back so the view shows the last balanced state rather than
        // any unbalanced edits.
        confirmationBundle?.destinations = entries.copyEntries()
        ui.showEntries(confirmationBundle?.destinations, isPinCapable())
    }

    override fun applyContactInfo(response: TransactionResponse) {
        val contactInformation = response.toOtherUserInfo(intentBundle)
        confirmationBundle?.apply {
            contact = contactInformation.destinationContact
            query = contactInformation.dstThumbnailUrl
            title = contactInformation.dstBadge
            description = contactInformation.dstName
            label = contactInformation.phoneContactName
        }
    }

    override fun fillAmountInfo(response: TransactionResponse) {
        confirmationBundle?.apply {
            // Uses the position stored by updateAmounts, or 0 if none is set.
            val amountPosition = confirmationBundle?.position ?: 0L
            currency = response.formatTxAmount(intentBundle, amountPosition)
        }
    }


    fun onAmountEntered(amountReceived: String, contactId: String) {
        val amountTotal = intentBundle.amount ?: 0L
        // Empty input becomes "0", which isValidAmount rejects, so clearing the field changes
        // nothing.
        val decimalPart = amountReceived.ifEmpty { "0" }
        if (!isValidAmount(decimalPart)) return
        // After the validity check, input that still cannot parse as a number, with a comma
        // treated as a dot, is ignored rather than stored as 0.
        if (decimalPart.isNotBlank() &&
            runCatching { decimalPart.toSpanned().toString().replace(",", ".").toDouble() }.isFailure
        ) return
        val inputAmountMinor = parseAmountToCents(decimalPart)


        // Only the single typed amount is compared with the intent total here. Overshoot across
        // all entries is handled in updateRemainingAmount.
        if (inputAmountMinor > amountTotal) {
            ui.showAmountTooHigh()
            return
        }

        setContactAmount(contactId, inputAmountMinor, decimalPart)
        updateRemainingAmount(amountTotal)
    }

    private fun setContactAmount(contactId: String, amount: Long, amountReceived: String) {
        // first throws NoSuchElementException if no destination has this contact id, so the id
        // must belong to a shown entry.
        confirmationBundle?.destinations?.first { it.contact?.id == contactId }?.apply {
            this.amount = amount
            previousAmount = amount
            // Locking takes this entry out of getUnsettledEntries, so later rebalancing never
            // overwrites a typed amount.
            isLocked = true
            editing = true
            formattedValue = formatAmount(amountReceived, amount)
        }
    }

    /**
     * Rebalancing goes by the sign of total minus the entry sum. If the sum is over the total, the
     * negative gap is spread over the unlocked entries, but only if the locked amounts alone still
     * fit within the total. If the sum equals the total, the state is just saved and shown. If it
     * is under, the positive gap is spread, or showNoEntries is called when every entry is locked.
     * Example: total 1000, locked 700, two unlocked at 200 each: sum 1100, gap -100, and the
     * unlocked pair shares 300.
     */
    private fun updateRemainingAmount(amountTotal: Long) {
        val entriesSum = getEntriesTotal()
        val unfilledEntries = getUnsettledEntries()

        if (entriesSum > amountTotal) {
            val settledAmount = getSettledTotal() <= amountTotal
            if (unfilledEntries.isNotEmpty() && settledAmount) {
                val amount = amountTotal - entriesSum
                distributeAmount(unfilledEntries, amount)
                refreshEntries()
                ui.showEntries(confirmationBundle?.destinations, isPinCapable())
            } else {
                ui.showAmountTooHigh()
            }
        } else if (entriesSum == amountTotal) {
            refreshEntries()
            ui.showEntries(confirmationBundle?.destinations, isPinCapable())
        } else {
            if (unfilledEntries.isEmpty()) {
                ui.showNoEntries()
            } else {
                distributeAmount(unfilledEntries, (amountTotal - entriesSum).toLong())
                refreshEntries()
                ui.showEntries(confirmationBundle?.destinations, isPinCapable())
            }
        }
    }

    private fun getUnsettledEntries(): List<FriendSplitTransactionInfo> {
        return confirmationBundle?.destinations?.filter { !it.isLocked } ?: emptyList()
    }

    private fun getEntriesTotal(): Long =
        confirmationBundle?.destinations?.sumOf { it.amount?.toInt() ?: 0 }?.toLong() ?: 0L

    private fun getSettledTotal(): Long =
        confirmationBundle?.destinations?.filter { it.isLocked }
            ?.sumOf { it.amount?.toInt() ?: 0 }?.toLong() ?: 0L

    private fun refreshEntries() {
        // Without destinations, the previous snapshot is kept unchanged.
        val list = confirmationBundle?.destinations ?: return
        entries.clear()
        entries.addAll(list.copyEntries())
    }

    private fun updateTotalsUi() {
        val currentTotal = confirmationBundle?.destinations?.sumOf { it.amount?.toInt() ?: 0 }?.toLong() ?: 0L
        val inputTotal = intentBundle.amount
        val expectedTotal =
            CurrencyFormatter.formatCurrencyMinor(inputTotal ?: 0L, intentBundle.currencyCode)
        // A missing intent amount or a mismatch shows the expected and entered totals side by
        // side, and the confirm button carries the entered total.
        if (intentBundle.amount == null || currentTotal != intentBundle.amount) {
            val enteredTotal =
                CurrencyFormatter.formatCurrencyMinor(currentTotal, intentBundle.currencyCode)
            ui.showDialogMessage(expectedTotal, enteredTotal)
            ui.setConfirmButton(getCurrencyType(), formattedAmount = enteredTotal)
        } else {
            ui.setContactName(expectedTotal)
            ui.setConfirmButton(getCurrencyType(), formattedAmount = expectedTotal)
        }
        updateTransactionButton()
    }

    private fun pushEntriesToView() {
        ui.refreshEntriesView(confirmationBundle?.destinations, isPinCapable())
    }

    private fun hasPositiveAmounts(): Boolean {
        val splitInfos = confirmationBundle?.destinations ?: return false
        // Entries with type 0 are excluded, so only the other participants' amounts count; null
        // amounts add 0.
        return splitInfos.filterNot { it.type == 0 }.sumOf { it.amount?.toInt() ?: 0 }.toLong() > 0L
    }

    private fun getCurrencyType(): TxMode {
        return if (isUserInvolved()) {
            ShowRetryState
        } else {
            ErrorState
        }
    }

    private fun getPrivacyMode(): TxKind {
        return if (isUserInvolved()) {
            RefundPaymentAction
        } else {
            ValidateCardAction
        }
    }

    override fun applyResponseFields(response: TransactionResponse) {
        // Preset entries take priority over the response. In both branches the bundle gets the
        // list and entries gets copies of it.
        if (presetSplitInfos.isNotEmpty()) {
            confirmationBundle?.destinations = presetSplitInfos
            this.entries.clear()
            this.entries.addAll(presetSplitInfos.copyEntries())
        } else {
            val destinationList = response.result?.toMutableList()
            val amount = response.splitAmount
            val currency = response.requestAsset
            val user = userDataStore.id()
            // Splits the response amount over its result destinations, with the current user id
            // and the intent's payer id passed along.
            val entriesList = AmountSplitter.buildSplitItems(
                amount,
                currency,
                destinationList,
                user,
                intentBundle.payerId
            )
            confirmationBundle?.destinations = entriesList
            this.entries.clear()
            this.entries.addAll(entriesList.copyEntries())
        }
        prefillComment()
    }

    fun reloadSplitEntries() {
        // Rebuilds from the stored response and ignores presetSplitInfos. Unlike
        // applyResponseFields, it does not refresh the entries snapshot.
        val destinationList = response.result?.toMutableList()
        val amount = response.splitAmount
        val currency = response.requestAsset
        val userId = userDataStore.id()
        val splitTransactionInfoList =
            AmountSplitter.buildSplitItems(amount, currency, destinationList, userId, intentBundle.payerId)
        confirmationBundle?.destinations = splitTransactionInfoList
        ui.showEntries(confirmationBundle?.destinations, isPinCapable())
    }

    /**
     * Builds a new list, sized up front, from each item's copy(); the presenter uses it to keep
     * entries apart from the bundle's list.
     */
    private fun List<FriendSplitTransactionInfo>.copyEntries(): List<FriendSplitTransactionInfo> {
        val result = ArrayList<FriendSplitTransactionInfo>(size)
        for (item in this) {
            result.add(item.copy())
        }
        return result
    }

    override fun updateAmounts(response: TransactionResponse) {
        setResponse(response)
        // Stores the position that fillAmountInfo later passes to formatTxAmount.
        confirmationBundle?.position = response.resolveTxAmount(intentBundle)
    }

    private fun formatAmount(amountReceived: String, newAmount: Long): String {
        val formatedAmount = CurrencyFormatter.formatMinorNoSymbol(newAmount)
        // When the typed text has exactly one fraction digit, the last character is dropped to
        // keep that precision. For example, if "12,5" gives 1250 and that formats as "12,50", the
        // shown value is "12,5".
        return when (CurrencyFormatter.countFractionDigits(CurrencyFormatter.getDecimalSeparator2().toString(), amountReceived)) {
            1 -> formatedAmount.dropLast(1)
            else -> formatedAmount
        }
    }

    private fun isUserInvolved(): Boolean {
        val currentUserId = userDataStore.id()
        val destinationList = intentBundle.destinationList
        // With no destination list the user is treated as not involved.
        return destinationList?.any { it.id == currentUserId } ?: false
    }

    override fun buildTransactionRequest(
        comment: String,
        completeTx: Boolean,
        visibility: Boolean?
    ): BaseTransactionRequest {
        val bankTransferMethod = resolveBankTransferMethod(completeTx)
        return SplitTransactionRequest.Builder()
            .originalAmount(intentBundle.amount)
            .destinations(buildDestinations(completeTx))
            .asset(intentBundle.currencyCode)
            .real(completeTx)
            .publicVisibility(visibility)
            .id(intentBundle.transactionId)
            .exchangePromise(transactionResponse?.exchangePromise)
            .message(comment)
            .bankTransferMethod(bankTransferMethod)
            .txId(intentBundle.txId)
            .payerId(intentBundle.payerId)
            .privacy(visibility.toVisibilityString())
            .build()
    }

    private fun buildDestinations(completeTx: Boolean): List<DestinationsTransactionRequest> {
        // A complete transaction sends the edited bundle entries (none if the bundle is missing),
        // and otherwise the preset entries are used if there are any.
        val splitInfos: List<FriendSplitTransactionInfo> = if (completeTx) {
            confirmationBundle?.destinations?.toMutableList() ?: ArrayList()
        } else if (presetSplitInfos.isNotEmpty()) {
            presetSplitInfos.toMutableList()
        } else {
            ArrayList()
        }
        // A preview without preset entries is built from the intent's own destinations
        if (!completeTx && presetSplitInfos.isEmpty()) {
            return buildDefaultDestinations()
        }
        return splitInfos.map {
            DestinationsTransactionRequest.Builder()
                .amount(it.amount)
                .destination(it.contact?.destination)
                .build()
        }.toMutableList()
    }

    private fun buildDefaultDestinations(): List<DestinationsTransactionRequest> {
        val destinationList = intentBundle.destinationList
        // With intent destinations, the intent amount is split over them like the response path.
        // Without them, the whole amount goes to the single intent destination.
        return if (destinationList != null && destinationList.isNotEmpty()) {
            val userId = userDataStore.id()
            AmountSplitter.buildSplitItems(
                intentBundle.amount,
                intentBundle.currencyCode,
                SplitTransactionInfo.mapContactsListToSplitTxInfo(intentBundle.destinationList),
                userId,
                intentBundle.payerId
            ).toMutableList().map {
                DestinationsTransactionRequest.Builder()
                    .amount(it.amount)
                    .destination(it.contact?.destination)
                    .build()
            }.toMutableList()
        } else {
            listOf(
                DestinationsTransactionRequest.Builder()
                    .amount(intentBundle.amount)
                    .destination(intentBundle.destination)
                    .build()
            )
        }
    }

  /**
   * Expects non-empty input, because last() throws on an empty string. It rejects a trailing
   * separator such as "12." and any integer part that is exactly "0", so "0" and "0,50" fail while
   * "10" and "5,5" pass.
   */
  private fun isValidAmount(amountOrZero: String): Boolean {
    val amountInput = amountOrZero.last()
    val decimalPart = amountOrZero.replace(",", ".").substringBefore(".")

    return when {
      amountInput == '.' || amountInput == ',' -> false
      decimalPart.takeLast(1) == "0" && decimalPart.length == 1 -> false
      else -> true
    }
  }


  private fun parseAmountToCents(amountReceived: String): Long {

        // "00" maps straight to 0 without parsing.
        if (amountReceived == "00") {
            return 0L
        }
        return runCatching {
            val replace = (if (amountReceived.isBlank()) "0" else amountReceived).toSpanned().toString()
                .replace(",", ".").toDouble()
            // The parsed double is scaled by 100 through BigDecimal and truncated by toLong.
            // "12,34" becomes 1234, and "1.235" becomes 123, not 124.
            BigDecimal(replace.toString()).multiply(BigDecimal.valueOf(100)).toLong()
        }.getOrElse {
            it.printStackTrace()
            0L
        }
    }

    // Spreads the remaining total evenly; the first entries take one extra minor unit of the remainder
    private fun distributeAmount(
        entriesToDistribute: List<FriendSplitTransactionInfo>,
        amountToDistribute: Long
    ) {
        if (entriesToDistribute.isEmpty()) return

        // The unlocked entries' current amounts plus the signed gap give their new combined share,
        // which works out to the total minus the locked amounts. A negative result is clamped to
        // 0.
        val currentTotal = entriesToDistribute.sumOf { it.amount ?: 0L } + amountToDistribute
        val adjustedTotal = if (currentTotal < 0L) 0L else currentTotal
        val split = AmountSplitter.splitAmount(entriesToDistribute.size, adjustedTotal)
        val base = split.first
        var remainder = split.second

        // Each of the first `remainder` entries gets base + 1 and the rest get base.
        // previousAmount and the formatted text are kept in step with the amount.
        for (entry in entriesToDistribute) {
            val extra = if (remainder > 0) {
                remainder--
                1
            } else 0

            entry.amount = base + extra
            entry.previousAmount = entry.amount
            entry.formattedValue = CurrencyFormatter.formatMinorNoSymbol(base + extra)
        }
    }

    companion object {
        fun create(
            ui: SplitView,
            userDataStore: AuthManager = AuthManager.create()
        ): SplitTransactionPresenter2 {
            return SplitTransactionPresenter2(ui, userDataStore)
        }
    }

    interface SplitView : DepositView {
        override fun showProgress()

        /**
         * hasPin receives isPinCapable(), so the view can enable the PIN path only when other
         * participants owe a positive amount.
         */
        fun showEntries(splitInfos: List<FriendSplitTransactionInfo>?, hasPin: Boolean)

        fun showAmountTooHigh()

        fun showNoEntries()

        /**
         * Used by refreshView to redraw the full list, in contrast to showEntries after a
         * rebalance.
         */
        fun refreshEntriesView(
            splitInfos: List<FriendSplitTransactionInfo>?,
            hasPin: Boolean
        )
    }

}
