/*
 * Inflates the transaction detail layout into a ConstraintLayout and fills it from a Transaction.
 * The view is both the DetailUi that TransactionDetailBinder writes text into and the
 * WelcomeMagicView that WelcomeMagicPresenter calls back. bindTransaction is the entry point: the
 * binder fills the text fields first, then this class sets images, badges, info rows, privacy,
 * likes, id, refund, receipt and transfer-type rows itself. Taps go either to the presenter or to
 * the host through the optional Contract from setContract, and several presenter callbacks forward
 * to that same Contract. release drops the Contract and disposes the shared CompositeDisposable.
 */
package com.melletix.presentation.home.tab.transactions.detail

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.bootstrap.NullChecks
import app.extensions.copyToClipboard
import app.extensions.findActivity
import app.extensions.handleDeeplink
import app.extensions.hide
import app.extensions.setVisible
import app.extensions.show
import app.navigation.AppNavigator
import app.permission.ContactsPermissionHelper
import app.transactions2.TransactionDetailBinder
import app.transactions2.TransactionDetailBinder.DetailUi
import app.transactions2.TransactionInfoView
import app.transactions3.WelcomeMagicPresenter
import app.transactions3.WelcomeMagicPresenter.WelcomeMagicView
import app.transactions3.loadDestinationIcon
import app.ui.util.setOnClickListenerSafe
import com.melletix.R
import com.melletix.data.model.contacts.Contact
import com.melletix.data.model.transfer.Transaction
import com.melletix.data.model.transfer.TransactionInfo
import com.melletix.presentation.contacts.add.AddContactsConfig
import com.melletix.presentation.generic.BadgeType
import com.melletix.presentation.home.tab.feed.public_profile.DeeplinkOriginType
import com.melletix.utils.DeepLinkRouter
import com.melletix.utils.SpanLinkMovementMethod
import com.melletix.utils.SpannedTextFormatter
import com.melletix.utils.StringUtils.abbreviateNumber as countFormat
import com.melletix.utils.ViewUtils
import com.melletix.utils.formatTimestamp
import com.melletix.view.DisabledActiveButton
import java.io.InputStream
import io.reactivex.disposables.CompositeDisposable
import app.extensions.withQueryParam
import app.extensions.toSpanned

@Suppress("SameParameterValue")
class TransactionDetailView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs),
        DetailUi, WelcomeMagicView {

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so the presenter is
     * created with this view before the init block inflates the layout.
     */
    private var presenter: WelcomeMagicPresenter = WelcomeMagicPresenter.create(this)
    /**
     * Null until setContract and again after release; every use goes through ?., so callbacks
     * arriving in either state are silently dropped.
     */
    private var contract: Contract? = null
    /**
     * Handed to TransactionDetailBinder for the title and message spans; deep links tapped there
     * are routed by DeepLinkRouter with the TX_DETAIL origin.
     */
    private val linkHandler: SpannedTextFormatter

    /**
     * Disposed in release; with RxJava, any disposable added to a disposed CompositeDisposable is
     * disposed at once, so the view cannot be reused after release.
     */
    override val disposables = CompositeDisposable()
    /**
     * These getters look the view up by id on every access instead of caching it, and they only
     * resolve after the init block has inflated the layout.
     */
    override val amountView: TextView
        get() = findViewById(R.id.text_amount)
    override val balanceView: TransactionDetailRowView
        get() = findViewById(R.id.text_balance)
    override val labelView: TextView
        get() = findViewById(R.id.text_label)
    override val messageView: TextView
        get() = findViewById(R.id.text_message)
    override val titleView: TextView
        get() = findViewById(R.id.text_title)

    init {
        LayoutInflater.from(context).inflate(R.layout.view_transaction_detail, this, true)
        // The !! makes construction throw when the context does not lead to an Activity, so this
        // view must be inflated inside an activity.
        val router = DeepLinkRouter.factory.create(findActivity()!!, AppNavigator.getInstance())
        linkHandler = SpannedTextFormatter(context) { deepLink, _ ->
            handleDeeplink(router, deepLink, DeeplinkOriginType.TX_DETAIL)
        }
    }

    /**
     * With contacts permission the current activity is finished before the friends tutorial opens
     * with the amount; without it, add-contacts opens in the pay-flow setup and the current
     * activity stays. Nothing happens if no activity is found.
     */
    override fun showAmount(amount: Long) {
        findActivity()?.let { activity ->
            if (ContactsPermissionHelper.isGranted(activity)) {
                activity.finish()
                AppNavigator.getInstance().openFriendsTutorial(activity, amount)
            } else {
                AppNavigator.getInstance().openAddContacts(activity, AddContactsConfig.PAY_FLOW)
            }
        }
    }

    /**
     * Counterpart of showWelcomeMagicSent, which shows the same button.
     */
    override fun showNoWelcomeMagic() {
        findViewById<Button>(R.id.btn_primary).hide()
    }

    override fun showLink(link: String) {
        contract?.onLinkClicked(link)
    }

    /**
     * Clearing the contract first means presenter results that arrive during or after disposal
     * never reach the host.
     */
    fun release() {
        contract = null
        disposables.dispose()
    }

    override fun showError(error: Throwable) {
        contract?.onError(error)
    }

    /**
     * The file name and the .pdf extension are fixed here, whatever transaction the receipt
     * belongs to.
     */
    override fun showReceipt(stream: InputStream) {
        contract?.saveStatement(stream, "ExampleBankStatement", ".pdf")
    }

    /**
     * Only the raw id is copied, not the label that the id row shows in front of it.
     */
    override fun showTransactionId(id: String) {
        context.copyToClipboard(id)
    }

    override fun showWelcomeMagicSent() {
        val primaryButton: Button = findViewById(R.id.btn_primary)
        primaryButton.show()
        // The listener is replaced on each call, so repeated calls still leave a single claim
        // action.
        primaryButton.setOnClickListener { presenter.claimWelcomeMagic() }
    }

    /**
     * Builds one row per info entry below the main details; entries that bindTransactionInfoCta
     * takes become the CTA button instead of a row.
     */
    private fun addTransactionInfoViews(
            container: ViewGroup,
            info: ArrayList<TransactionInfo>,
            otherUser: Contact?
    ) {
        // Clearing first keeps rows from piling up when bindTransaction runs again for the same
        // view.
        container.removeAllViews()
        // Links in info rows go through showLink to the contract, not through the deep-link router
        // used by linkHandler.
        val formatter = SpannedTextFormatter(context) { deeplink, _ ->
            showLink(deeplink)
        }
        // Example: for [SPLIT with a deeplink, a plain entry], the first configures cta_button and
        // the second becomes a TransactionInfoView.
        for (transactionInfo in info) {
            if (!bindTransactionInfoCta(transactionInfo)) {
                // The row's action builds an add-contact deep link with phone and contactname
                // query parameters; the lambda takes non-null Strings, so it is meant to run only
                // when the other user has both.
                TransactionInfoView(container.context, formatter) { _ ->
                    NullChecks.ifNotNull(otherUser?.phone, otherUser?.name) { phone: String, name: String ->
                        presenter.addContact(
                                ("tx_detail_info_add_contact/".withQueryParam("phone", phone)).withQueryParam("contactname", name)
                        )
                    }
                }.run {
                    bind(transactionInfo, otherUser)
                    container.addView(this)
                }
            }
        }
    }

    /**
     * Returns true only when the entry has a deeplink and its action is SPLIT or AUTO_ADD_MONEY. A
     * SPLIT entry without a deeplink returns false and is shown as a plain row. There is one
     * cta_button, so a later matching entry overwrites the text and listener of an earlier one.
     */
    private fun bindTransactionInfoCta(data: TransactionInfo): Boolean {
        val deepLink = data.deeplink ?: return false
        val requestOrSplit = "SPLIT" == data.action
        val dalneTec = "AUTO_ADD_MONEY" == data.action
        if (requestOrSplit || dalneTec) {
            val resId = if (requestOrSplit)
                R.string.request_split_tx_details
            else
                R.string.auto_add_money_transaction_slip

            findViewById<Button>(R.id.cta_button).apply {
                text = context.getString(resId)
                show()
                setOnClickListenerSafe {
                    onInfoCtaClick(deepLink, it)
                }
            }
        }
        return requestOrSplit || dalneTec
    }

    /**
     * A null transaction is ignored and the view keeps whatever it showed before.
     */
    fun bindTransaction(transaction: Transaction?) {
        if (transaction == null) {
            return
        }
        val binder = TransactionDetailBinder(this, linkHandler)
        binder.bind(transaction)
        // The shared transition name goes to the left image when the main thumbnail matches the
        // left thumbnail, ignoring case; otherwise it goes to the right image.
        if (transaction.imageThumbnailUrl.equals(transaction.imageLeftThumbnailUrl, ignoreCase = true)) {
            findViewById<ImageView>(R.id.from_image).transitionName = "transaction_image"
        } else {
            findViewById<ImageView>(R.id.to_image).transitionName = "transaction_image"
        }

        // Uses .let, not ?.let, so this block runs even when otherUser or the badge is null. The
        // badge is placed on the side whose thumbnail URL matches the other user's thumbnail.
        // Example: a match on the right URL shows the right badge and hides the left one; no match
        // or no parsed type hides both.
        transaction.otherUser?.badge.let { otherUserBadge ->
            val type = BadgeType.parseOrNull(otherUserBadge)
            if (type != null) {
                if (transaction.otherUser?.thumbnailUrl.equals(transaction.imageLeftThumbnailUrl, ignoreCase = true)) {
                    findViewById<ImageView>(R.id.img_left_transaction_badge).run {
                        setImageResource(type.stringRes)
                        show()
                        this@TransactionDetailView.findViewById<ImageView>(R.id.img_right_transaction_badge).hide()
                    }
                } else if (transaction.otherUser?.thumbnailUrl.equals(transaction.imageRightThumbnailUrl, ignoreCase = true)) {
                    findViewById<ImageView>(R.id.img_right_transaction_badge).run {
                        setImageResource(type.stringRes)
                        this@TransactionDetailView.findViewById<ImageView>(R.id.img_left_transaction_badge).hide()
                        show()
                    }
                } else {
                    findViewById<ImageView>(R.id.img_left_transaction_badge).hide()
                    findViewById<ImageView>(R.id.img_right_transaction_badge).hide()
                }
            } else {
                findViewById<ImageView>(R.id.img_left_transaction_badge).hide()
                findViewById<ImageView>(R.id.img_right_transaction_badge).hide()
            }
        }

        findViewById<ImageView>(R.id.from_image).setOnClickListener { view -> onLeftImageClick(transaction, view) }
        findViewById<ImageView>(R.id.to_image).setOnClickListener { view -> onRightImageClick(transaction, view) }

        loadDestinationIcon(findViewById<ImageView>(R.id.from_image), transaction.imageLeftThumbnailUrl)
        loadDestinationIcon(findViewById<ImageView>(R.id.to_image), transaction.imageRightThumbnailUrl)

        findViewById<TextView>(R.id.text_timestamp).text = formatTimestamp(context, transaction.timestamp, true)

        // A null or empty locality hides the row; otherwise the trimmed text is shown.
        if (!transaction.merchantLocality.isNullOrEmpty()) {
            findViewById<TransactionDetailRowView>(R.id.icon_geofence).show()
            findViewById<TransactionDetailRowView>(R.id.icon_geofence).setText(transaction.merchantLocality?.trim())
        } else {
            findViewById<TransactionDetailRowView>(R.id.icon_geofence).hide()
        }

        // Needed so the clickable spans the binder puts in the title and message react to taps.
        findViewById<TextView>(R.id.text_title).movementMethod = SpanLinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.text_message).movementMethod = SpanLinkMovementMethod.getInstance()

        // A null info list leaves the container's visibility as it was; only an empty list hides
        // it.
        transaction.info?.let {
            if (it.isNotEmpty()) {
                findViewById<LinearLayout>(R.id.info_container).show()
                findViewById<LinearLayout>(R.id.info_container).run { addTransactionInfoViews(this, it, transaction.otherUser) }
            } else {
                findViewById<LinearLayout>(R.id.info_container).hide()
            }
        }
        bindPrivacy(transaction)

        // Likes show only for transactions with a feed entry and a positive count. The count is
        // converted to a Double for countFormat, and the raw count picks the plural form.
        if (transaction.feedEntryId != null && (transaction.likeCount ?: 0) > 0) {
            val likeCounts = transaction.likeCount ?: 0
            findViewById<AppCompatButton>(R.id.operation_likes).text = (resources.getQuantityString(R.plurals.app_feed_number_like, likeCounts, countFormat(likeCounts.toDouble()).trim())).toSpanned()
            findViewById<AppCompatButton>(R.id.operation_likes)
                    .setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_like), null, null, null)
            findViewById<AppCompatButton>(R.id.operation_likes).setOnClickListenerSafe { onLikesClick(it) }
            findViewById<AppCompatButton>(R.id.operation_likes).show()
        } else {
            findViewById<AppCompatButton>(R.id.operation_likes).hide()
        }
        findViewById<TextView>(R.id.help_action).setOnClickListenerSafe { onHelpClick(it) }
        // An empty id hides the row. Otherwise the row reads label plus id, with the id part
        // highlighted, and its action opens the transaction through the presenter. The ?.
        // tolerates layouts without this row.
        if (transaction.id.isEmpty()) {
            findViewById<TransactionDetailRowView>(R.id.text_id)?.apply {
                hide()
            }
        } else {
            val id = "${context.getString(R.string.transaction_detail_transaction_id)} ${transaction.id}"
            val transactionIdSpan = ViewUtils.highlightSubstring(context, id, transaction.id, R.attr.colorControlNormal)
            findViewById<TransactionDetailRowView>(R.id.text_id)?.apply {
                setText(transactionIdSpan)
                setActionClickListener { onTransactionIdActionClick(transaction, it) }
                show()
            }
        }

        findViewById<DisabledActiveButton>(R.id.btn_refund).setVisible(transaction.refundable)
        // The listener is set even when the button is hidden for non-refundable transactions.
        findViewById<DisabledActiveButton>(R.id.btn_refund).setOnClickListener { onRefundClick(it) }

        bindReceiptRow(transaction.id, transaction.withdrawalHasReceipt)
        bindTransferType(transaction)
        // Runs last, after every row for this transaction has been bound.
        presenter.manageWelcomeMagicButton(transaction)
    }

    /**
     * The toggle shows only when the transaction is not CANCELLED and privacySelector allows a
     * change. Any privacy value other than PRIVATE is labelled public. Otherwise the icon, label
     * and toggle are all hidden.
     */
    private fun bindPrivacy(transaction: Transaction) {
        val cancelled = transaction.isTransactionStatus("CANCELLED")
        val canChange = transaction.privacySelector

        if (!cancelled && canChange) {
            findViewById<TextView>(R.id.text_privacy_toggle).apply {
                text = if ("PRIVATE" == transaction.privacy)
                    context.getString(R.string.action_private)
                else
                    context.getString(R.string.action_public)

                setOnClickListener { onPrivacyClick(it) }

                show()
            }
        } else {
            findViewById<ImageView>(R.id.img_privacy_toggle).hide()
            findViewById<AppCompatTextView>(R.id.text_privacy_label).hide()
            findViewById<TextView>(R.id.text_privacy_toggle).hide()
        }
    }
    /**
     * The listener is set even when the row is hidden. A tap asks the presenter for the receipt by
     * id, and the stream comes back through showReceipt.
     */
    private fun bindReceiptRow(id: String, hasReceipt: Boolean) {
        findViewById<TransactionDetailRowView>(R.id.row_withdrawal_receipt).setVisible(hasReceipt)
        findViewById<TransactionDetailRowView>(R.id.row_withdrawal_receipt)
                .setActionClickListener { view -> onReceiptClick(id, view) }
    }

    /**
     * Runs only when the presenter allows details for this transaction. Only the three withdrawal
     * types below set the type row; any other type leaves it as the layout or an earlier bind left
     * it.
     */
    private fun bindTransferType(transaction: Transaction) {
        if (!presenter.canOpenDetails(transaction)) {
            return
        }

        when (transaction.type) {
            "WITHDRAWAL_SEPA" -> {
                findViewById<TransactionDetailRowView>(R.id.row_transaction_type).apply {
                    show()
                    setText(context.getString(R.string.tx_details_regular))
                    setIcon(R.drawable.ic_normal_transfer)
                    setActionText(null)
                }
            }
            "WITHDRAWAL" -> {
                findViewById<TransactionDetailRowView>(R.id.row_transaction_type).apply {
                    show()
                    setText(context.getString(R.string.tx_details_cc))
                    setIcon(R.drawable.ic_normal_transfer)
                    setActionText(null)
                }
            }
            "WITHDRAWAL_SEPA_INST" -> {
                findViewById<TransactionDetailRowView>(R.id.row_transaction_type).apply {
                    show()
                    setText(context.getString(R.string.tx_details_instant))
                    setIcon(R.drawable.ic_instant_transfer)
                    setActionText(null)
                }
            }
        }
    }

    /**
     * This handler and the ones below take a View they do not use, so they fit the click-listener
     * lambdas directly.
     */
    private fun onInfoCtaClick(deepLink: String, ignored: View) {
        presenter.requestOrSplit(deepLink)
    }

    private fun onLeftImageClick(transaction: Transaction, ignored: View) {
        openLink(transaction.imageLeftDeeplink)
    }

    private fun onReceiptClick(id: String, ignored: View) {
        presenter.downloadReceipt(id)
    }

    private fun onRefundClick(ignored: View) {
        contract?.onRefundClicked()
    }

    private fun onRightImageClick(transaction: Transaction, ignored: View) {
        openLink(transaction.imageRightDeeplink)
    }

    private fun onTransactionIdActionClick(transaction: Transaction, ignored: View) {
        presenter.openTransaction(transaction.id)
    }

    private fun onHelpClick(ignored: View) {
        contract?.onHelpClicked()
    }

    private fun onLikesClick(ignored: View) {
        contract?.onLikesClicked()
    }

    private fun onPrivacyClick(ignored: View) {
        contract?.onPrivacyClicked()
    }

    private fun openLink(link: String?) {
        if (link != null && !link.startsWith("icon://")) {
            contract?.onLinkClicked(link)
        }
    }

    /**
     * Must be called for taps and presenter results to reach the host. Calls made before it are
     * lost, not queued.
     */
    fun setContract(contract: Contract) {
        this.contract = contract
    }

    /**
     * Implemented by the host screen. It receives navigation, error and file-saving requests that
     * this view does not handle itself.
     */
    interface Contract {

        fun onHelpClicked()
        fun onRefundClicked()
        fun onPrivacyClicked()
        fun onError(error: Throwable)
        fun onLinkClicked(link: String)
        fun onLikesClicked()
        fun saveStatement(stream: InputStream, filename: String, extension: String)
    }

    companion object
}
