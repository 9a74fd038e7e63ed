/*
 * Shows the details of one transaction and lets the user share it, print a receipt, change its
 * visibility, refund, open support, or follow links. onViewCreated wires the click listeners and
 * activity-result streams, reads the transaction or its ids from the host activity's intent
 * extras, then restores the screen. Restoring either shows a held Transaction or asks
 * TransactionDetailPresenter to load one. The presenter reports back through the view callbacks,
 * which update the shared `transaction` field and rebind it into `binding.transactionDetail`.
 * Over-scrolling past the bottom edge or pressing back closes the screen through the host
 * activity.
 */
package com.melletix.presentation.home.tab.transactions.detail

import app.extensions.filterDataIntents
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.print.PrintAttributes
import android.print.PrintManager
import android.view.View
import android.view.animation.AccelerateInterpolator
import androidx.core.view.ViewCompat
import app.base.BackPressHandler
import app.base.CachedViewMvpFragment
import com.melletix.R
import com.melletix.data.model.profile.Profile
import com.melletix.data.model.transfer.Transaction
import com.melletix.presentation.support.SupportTicketType
import com.melletix.utils.CurrencyFormatter
import com.melletix.utils.SnackbarUtils
import com.melletix.utils.formatTimestamp
import com.melletix.view.OverScrollView
import com.melletix.view.materialmenu.MaterialMenuDrawable.IconState
import databinding.FragmentTransactionDetailBinding
import app.extensions.makeInvisible as invisible
import app.extensions.makeInvisible
import app.extensions.show as makeVisible
import app.extensions.viewBinding
import app.rx.addTo
import app.transactions3.ReceiptPrintAdapter
import app.transactions3.TransactionDetailPresenter
import app.ui.util.setOnClickListenerSafe
import app.bootstrap.ifAllNotNull as ifNotNull
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs

class TransactionDetailFragment : CachedViewMvpFragment<TransactionDetailPresenter>(R.layout.fragment_transaction_detail), TransactionDetailView.Contract, TransactionDetailPresenter.TransactionDetailView2, BackPressHandler {
    private var iconState: IconState? = null
    private var transaction: Transaction? = null
    private var transactionId: String? = null
    private var requestId: String? = null
    private var profileName: String = ""

    val analyticsTag: String = "tx_detail"
    private val binding by viewBinding(FragmentTransactionDetailBinding::bind)

    override val presenter: TransactionDetailPresenter = TransactionDetailPresenter.create(this)

    /**
     * readArguments must run before initViews, because restoreTransactionState inside initViews
     * decides what to show from the fields that readArguments fills.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupClickListeners()
        bindActivityResults()
        readArguments(baseActivity.intent.extras)
        initViews()
    }

    private fun setupClickListeners() {
        binding.buttonBack.setOnClickListener { showTransactionError() }
        binding.menuButton.setOnClickListener { showTransactionError() }
        // The share text is built from the current `transaction` at click time, so it reflects any
        // amount or privacy change made on this screen.
        binding.buttonShare.setOnClickListenerSafe { presenter.shareTransaction(buildShareText()) }
    }

    /**
     * Each stream is added to `disposables`, and each routes stream errors to manageGenericError
     * instead of crashing.
     */
    private fun bindActivityResults() {
        // The new privacy value is applied to the local transaction and rebound before the
        // presenter call. If the returned value is missing or equals the current privacy, nothing
        // happens. The presenter is only called when both the transaction and the value are
        // non-null.
        onActivityResultForRequestCode(REQUEST_VISIBILITY)
            .filterDataIntents()
            .filter { it.hasExtra(ARG_VISIBILITY) }
            .map { it.getStringExtra(ARG_VISIBILITY) }
            .filter { it != transaction?.privacy }
            .doOnNext { transaction?.privacy = it }
            .doOnNext { transaction?.let { current -> showTransaction2(current) } }
            .subscribe({ visibility ->
                ifNotNull(transaction, visibility) { tx, value -> presenter.changeVisibility(tx, value) }
            }, { manageGenericError(it) })
            .addTo(disposables)

        // A split result is forwarded unchanged to the host activity's result, and then the
        // activity is closed.
        onOkActivityResultForCode(REQUEST_SPLIT)
            .subscribe({
                baseActivity.setResult(it.resultCode, it.data)
                baseActivity.finish()
            }, { manageGenericError(it) })
            .addTo(disposables)

        onOkActivityResultForCode(REQUEST_SAVE_TRANSACTION)
            .subscribe({
                transaction?.let { current -> presenter.onTransactionReceived(current) }
            }, { manageGenericError(it) })
            .addTo(disposables)

        // Unlike the streams built with onOkActivityResultForCode, this one uses
        // onActivityResultForRequestCode, so the amount refresh is triggered by any result for
        // this request code.
        onActivityResultForRequestCode(REQUEST_REFRESH_AMOUNT)
            .subscribe({ refreshAmount() }, { manageGenericError(it) })
            .addTo(disposables)
    }

    private fun initViews() {
        baseActivity.setTitle(R.string.movement_details_title)

        val dimensionPixelSize = resources.getDimensionPixelSize(R.dimen.app_bar_elevation)
        // The detail layout is raised to three times the app bar elevation so it sits above the
        // bar.
        ViewCompat.setElevation(binding.detailLayout, (dimensionPixelSize * 3).toFloat())

        setupOverScroll()

        restoreTransactionState()

        // The contract is set before presenter.onStart, so callbacks from the detail view such as
        // onLikesClicked can reach this fragment.
        binding.transactionDetail.setContract(this)

        animateViewsIn()
        updateIconState(IconState.ARROW)

        presenter.onStart()

        listenSplitResult()
    }

    /**
     * This is the only result stream registered from initViews rather than bindActivityResults. A
     * result from the split flow closes the activity with RESULT_OK and no data.
     */
    private fun listenSplitResult() {
        onOkActivityResultForCode(REQUEST_SPLIT_RESULT)
            .subscribe({
                baseActivity.setResult(Activity.RESULT_OK)
                baseActivity.finish()
            }, ::manageGenericError)
            .addTo(disposables)
    }

    private fun setupOverScroll() {
        binding.overScrollView.setOverScrollListener(object : OverScrollView.OverScrollListener {
            private var threshold = 60

            override fun onOverScroll(yDistance: Int, hasReachedEnd: Boolean): Boolean {
                // Pulling past the threshold at the bottom closes the screen once released
                if (abs(yDistance) > threshold && yDistance > 0) {
                    if (hasReachedEnd) {
                        showTransactionError()
                        // Returning true tells the listener owner that this over-scroll was
                        // handled, so closing happens once per gesture.
                        return true
                    }

                    updateIconState(IconState.X)
                } else {
                    updateIconState(IconState.ARROW)
                }
                return false
            }
        })
    }

    /**
     * Posting defers each fade-in until the view is attached and laid out. The detail fades in
     * over 300 ms and the menu button over 200 ms.
     */
    private fun animateViewsIn() {
        binding.transactionDetail.post {
            binding.transactionDetail.animate().alpha(1.0f).setInterpolator(AccelerateInterpolator()).setDuration(300L).start()
        }
        binding.menuButton.post {
            binding.menuButton.animate().alpha(1.0f).setInterpolator(AccelerateInterpolator()).setDuration(200L).start()
        }
    }

    private fun animateViewsOut() {
        binding.transactionDetail.post {
            binding.transactionDetail.animate().alpha(0.0f).setInterpolator(AccelerateInterpolator()).setDuration(250L).start()
        }
        binding.menuButton.post {
            binding.menuButton.animate().alpha(0.0f).setInterpolator(AccelerateInterpolator()).setDuration(200L).start()
        }
    }

    /**
     * Updates the menu icon, returns false when it already shows [state].
     */
    private fun updateIconState(state: IconState): Boolean {
        // The early return keeps repeated over-scroll events from resetting the menu drawable on
        // every movement.
        if (iconState == state) {
            return false
        }
        iconState = state
        binding.menuButton.setState(state)
        return true
    }

    /**
     * This has the same value as the local over-scroll threshold, but it is declared separately,
     * so changing one does not change the other.
     */
    override val scrollThreshold: Int = 60

    override val expandedTitle: String get() = getString(R.string.movement_details_title)

    override val collapsedTitle: String get() = getString(R.string.movement_details_title)

    /**
     * The likes page is opened only when both the transaction and its feedEntryId are present.
     * Otherwise the call does nothing.
     */
    override fun showEmpty() {
        ifNotNull(transaction, transaction?.feedEntryId) { _, feedEntryId ->
            navigator.openLikes(baseActivity, feedEntryId)
        }
    }

    override fun onBackPressed(): Boolean {
        // The views fade out while the back press continues, because false is returned.
        animateViewsOut()
        return false
    }

    override fun showError(error: Throwable) {
        // The local privacy flips between PRIVATE and PUBLIC whatever the error is, and any value
        // other than PRIVATE becomes PRIVATE. The rebind and the message are skipped when the
        // fragment is no longer added, but the flip is still applied.
        transaction?.privacy = if (transaction?.privacy == "PRIVATE") "PUBLIC" else "PRIVATE"
        if (isAdded) {
            transaction?.let { showTransaction2(it) }
            manageGenericError(error)
        }
    }

    override fun showLoading() {
        hideDetailView()
        showProgress()
    }

    /**
     * Shows alert for an [error]
     */
    override fun onError(error: Throwable) {
        logError(error)
        // The full error is only logged. The user sees the generic message.
        SnackbarUtils.showColoredSnackbar(binding.detailLayout, getString(R.string.error_generic_error_message), 1)
    }

    private fun hideDetailView() {
        binding.transactionDetail.makeInvisible()
    }

    override fun showTransactionError() {
        // Closing is delegated to the host activity's back handling, so it also runs this
        // fragment's onBackPressed fade-out if the activity routes back presses to it.
        baseActivity.onBackPressed()
    }

    private fun showProgress() {
        binding.transactionLoading.makeVisible()
    }

    override fun showProfile(profile: Profile) {
        // The name is kept only for the party line of the share text. Until this callback runs,
        // that line uses an empty name.
        profileName = profile.name
    }

    /**
     * Hides the progress bar.
     */
    override fun hideLoading() {
        binding.transactionLoading.invisible()
    }

    /**
     * Shows the transaction information.
     */
    private fun showTransaction2(transaction: Transaction) {
        // The view is made visible before binding, which undoes hideDetailView from showLoading.
        binding.transactionDetail.makeVisible()
        binding.transactionDetail.bindTransaction(transaction)
    }

    /**
     * Shows the likes page.
     */
    override fun onLikesClicked() {
        presenter.showEmptyState()
    }

    /**
     * Shows the privacy page.
     */
    override fun onPrivacyClicked() {
        navigator.navigateToPrivacy(this, parentFragmentManager)
    }

    /**
     * Opens a support ticket for the transaction.
     */
    override fun onHelpClicked() {
        openSupportTicket()
    }

    /**
     * Opens a link
     * @param url the link to open
     */
    override fun onLinkClicked(url: String) {
        if (url.isNotEmpty()) {
            navigator.openUrl(baseActivity, url)
        }
    }

    /**
     * Read arguments
     */
    private fun readArguments(savedInstanceState: Bundle?) {
        // The bundle comes from the host activity's intent, not from fragment arguments. With a
        // null bundle, all three fields stay null and restoreTransactionState shows nothing.
        savedInstanceState?.let {
            transaction = it.getParcelable(ARG_TRANSACTION)
            transactionId = it.getString(ARG_TRANSACTION_ID, null)
            requestId = it.getString(ARG_REQUEST_ID, null)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // release is called after super.onDestroyView while the binding is still read here.
        binding.transactionDetail.release()
    }

    /**
     * Shows the merchant refund form.
     */
    override fun onRefundClicked() {
        transaction?.let {
            navigator.openMerchantRefund(
                baseActivity,
                "MERCHANT_REFUND",
                it.amount ?: 0L,
                it.asset,
                it.otherUser?.destination,
                it.id,
                it.message?.text,
                it.otherUser?.phoneName,
                null,
                null,
                null
            )
        }
    }

    /**
     * Listens to a pull to refresh request.
     */
    override fun onRefresh() {
        presenter.onResume()
    }

    /**
     * Shows a list of sharing options, for optionally sharing the statement.
     * @param shareText the text to share.
     */
    override fun showShareSheet(shareText: String) {
        navigator.shareText(baseActivity, "", shareText)
    }

    /**
     * If the print service is unavailable, the cast yields null and nothing is printed. The job is
     * named name + timestamp suffix + format and uses A4 portrait. Print errors from the adapter
     * go to manageGenericError.
     */
    override fun saveStatement(inputStream: InputStream, name: String, format: String) {
        val printService = baseActivity.getSystemService(Context.PRINT_SERVICE) as? PrintManager

        printService?.let {
            val name2 = name + buildTimestampSuffix() + format
            val adapt = ReceiptPrintAdapter(name2, inputStream, { error -> manageGenericError(error) })

            val paid = PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4.asPortrait()).build()

            printService.print(name2, adapt, paid)
        }
    }

    /**
     * @return a suffix with the current date and time
     */
    private fun buildTimestampSuffix() = SimpleDateFormat("_dd-MM-yyyy_HH-mm-ss", Locale.getDefault()).format(Calendar.getInstance(TimeZone.getDefault()).timeInMillis)

    /**
     * Called when the transaction (i.e. after an update)
     * @param transaction the updated transaction to show.
     */
    override fun showAmount(newAmount: Long) {
        // copy replaces only the amount. If no transaction is held, the new amount is dropped.
        transaction = transaction?.copy(amount = newAmount)
        transaction?.let { showTransaction2(it) }
    }

    override fun showTransaction(transaction: Transaction) {
        this.transaction = transaction
        showTransaction2(transaction)
    }

    override fun showTransactionInfo(transaction: Transaction) {
        // This only records the result on the host activity; it does not finish it. The caller
        // receives RESULT_TRANSACTION_CHANGED and the transaction under ARG_TRANSACTION.
        baseActivity.setResult(RESULT_TRANSACTION_CHANGED, Intent().putExtra(ARG_TRANSACTION, transaction as Parcelable))
    }

    fun navigateToRequest(id: Long) {
        // The request screen is opened first, then this screen is closed.
        navigator.openRequest(baseActivity, id.toString())
        baseActivity.onBackPressed()
    }

    private fun openSupportTicket() {
        navigator.openSupportTicket(this, parentFragmentManager, SupportTicketType.TRANSACTION, transaction)
    }

    /**
     * Refreshes the transaction amount.
     */
    private fun refreshAmount() {
        // The presenter may receive null when no transaction is loaded.
        presenter.onAmountChanged(transaction?.amount)
    }

    /**
     * True: the open transaction is a payment between two users
     * False: it's as payment between a user and a servicepoint
     */
    private fun isBetweenTwoUsers(): Boolean {
        return transaction?.isTransactionBetweenTwoUsers() ?: false
    }

    /**
     * Returns true if the open transaction is a user initiated transaction for example sending
     * money
     */
    private fun isUserInitiated(): Boolean {
        return transaction?.isUserInitiatedTransaction() ?: false
    }

    /**
     * Builds the text shared when using sharing options.
     * @return the string representation to share.
     */
    private fun buildShareText(): String {
        // Each part either ends in a newline or is empty, so missing fields leave no blank lines.
        return buildPartyLine() + buildAmountLine() + buildDescriptionLine() + buildDateLine() + buildIdLine()
    }

    /**
     * @return to who is the money sent to or received from
     */
    private fun buildPartyLine(): String {
        val to = transaction?.otherUser?.name

        // For example, if profileName is "Ann" and the other user is "Bo", a sent payment gives
        // "Ann --> Bo" and a received one gives "Bo --> Ann". Payments not between two users give
        // no line, and a missing other name prints as "null".
        return if (isBetweenTwoUsers() && isUserInitiated()) {
            "$profileName --> $to\n"
        } else if (isBetweenTwoUsers() && !isUserInitiated()) {
            "$to --> $profileName\n"
        } else {
            ""
        }
    }

    /**
     * @return visible amount
     */
    private fun buildAmountLine(): String {
        // The amount is treated as minor units and formatted with the transaction's asset. A null
        // amount or transaction yields an empty string, so the line is left out.
        val amountVisible = transaction?.amount?.toLong()?.let {
            CurrencyFormatter.formatCurrencyMinor(
                it, transaction?.asset
            )
        } ?: ""

        return if (amountVisible.isBlank()) {
            amountVisible
        } else {
            getString(R.string.txdetail_help_mail_amount) + ": " + amountVisible + "\n"
        }
    }

    /**
     * @return the visible description
     */
    private fun buildDescriptionLine(): String {
        var description = transaction?.message?.text ?: ""

        // The merchant name is appended only when the payment is not between two users. For
        // example, message "Lunch" and merchant "Cafe" give "Lunch Cafe". With no message, only
        // "Cafe" is used.
        if (!isBetweenTwoUsers()) {
            transaction?.merchantName?.let { merchant ->
                description = if (description.isBlank()) {
                    merchant
                } else {
                    "$description $merchant"
                }
            }
        }

        return if (description.isBlank()) {
            description
        } else {
            getString(R.string.txdetail_help_mail_description) + ": " + description + "\n"
        }
    }

    /**
     * @return the visible date
     */
    private fun buildDateLine(): String {
        val timestamp = transaction?.timestamp

        // formatTimestamp is called with the activity as context and true as its third argument.
        val timestampString = timestamp?.let { formatTimestamp(baseActivity, it, true) } ?: ""

        return if (timestampString.isBlank()) {
            timestampString
        } else {
            getString(R.string.movement_details_date_label) + ": " + timestampString + "\n"
        }
    }

    /**
     * @return the visible transaction id
     */
    private fun buildIdLine(): String {
        val transactionId = transaction?.id ?: ""

        return if (transactionId.isBlank()) {
            transactionId
        } else {
            getString(R.string.txdetail_help_mail_transaction_id) + ": " + transactionId + "\n"
        }
    }

    /**
     * Restores the transaction based on it's current state either through the bundle or by request
     */
    private fun restoreTransactionState() {
        // The branches are checked in priority order. A withdrawal is always reloaded by its id
        // even though a Transaction is held. Any other held Transaction is shown directly.
        // Otherwise the ids are used, and transactionId is preferred over requestId.
        val isTransactionWithdrawal = transaction?.isWithdrawal() ?: false
        val hasMovement = transaction != null
        val hasIds = !transactionId.isNullOrBlank() || !requestId.isNullOrBlank()

        if (isTransactionWithdrawal) {
            val id = transaction?.id ?: ""

            transactionId = id
            presenter.getTransactionDetail(id)
        } else if (hasMovement) {
            transaction?.let { showTransaction2(it) }
        } else if (hasIds) {
            val id = transactionId
            // A transactionId that is blank but not null still wins here over a non-blank
            // requestId, because only null falls through to the request lookup.
            if (id != null) {
                presenter.getTransactionDetail(id)
            } else {
                requestId?.let {
                    presenter.getRequestDetail(it)
                }
            }
        }
    }

    companion object {
        /**
         * These keys must match the extras written by the screens that start this one and by those
         * returning results.
         */
        private const val ARG_TRANSACTION = "arg.transaction"
        private const val ARG_TRANSACTION_ID = "arg.transaction.id"
        private const val ARG_REQUEST_ID = "arg.request.id"
        private const val ARG_VISIBILITY = "arg_visibility"

        /**
         * The request codes keep each activity-result stream separate. Two streams sharing a code
         * would both react to the same result.
         */
        private const val REQUEST_VISIBILITY = 10139
        private const val REQUEST_SPLIT = 9478
        private const val REQUEST_SAVE_TRANSACTION = 31542
        private const val REQUEST_REFRESH_AMOUNT = 19115
        private const val REQUEST_SPLIT_RESULT = 10028

        /**
         * RESULT_TRANSACTION_CHANGED is the custom result code set by showTransactionInfo.
         */
        private const val RESULT_TRANSACTION_CHANGED = 8520
    }
}
