/*
 * Renders one transaction as a card. It inflates the layout, then lets TransactionDetailBinder
 * fill amount, label, title and message through the DetailUi getters this view overrides. It then
 * sets the icon, privacy marker, badge, action buttons and like count directly. No tap is handled
 * here: each one becomes a TransactionViewAction, carrying the view to animate from and an action
 * type, and goes to the transactionActions callback given to bindTransaction. Child views are
 * looked up through findCachedView, which the top-level click helpers at the end also use.
 */
package com.melletix.presentation.home.tab.transactions

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.anim.ViewAnimations
import com.melletix.R
import com.melletix.data.model.transfer.Transaction
import com.melletix.data.model.transfer.TransactionAction
import com.melletix.presentation.generic.BadgeType
import com.melletix.presentation.home.tab.transactions.detail.TransactionDetailRowView
import com.melletix.utils.SpanLinkMovementMethod
import com.melletix.utils.SpannedTextFormatter
import com.melletix.utils.StringUtils
import com.melletix.view.DisabledActiveButton
import com.melletix.view.LoadingButton
import com.melletix.view.MultilineEllipsizableTextView
import app.extensions.hide
import app.extensions.setVisible
import app.extensions.show
import app.transactions3.loadDestinationIcon
import app.transactions2.TransactionDetailBinder
import app.transactions2.TransactionViewAction
import app.res.ViewIds

/**
 * Implements DetailUi so the detail binder can write into this card's text views.
 */
class TransactionView
    (context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs), TransactionDetailBinder.DetailUi {

    // Maps view ids to found children. Only non-null results are stored, so an id missing from the
    // layout is searched again on every call.
    private val viewCache = mutableMapOf<Int, View?>()

    init {
        // Inflates view_transaction with this as parent and attaches it, so every id used below
        // resolves as a child of this view.
        LayoutInflater.from(context).inflate(R.layout.view_transaction, this)
        applyPadding()
    }

    private fun applyPadding() {
        // The same horizontal margin is used on all four sides.
        val padding = resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin)
        setPadding(padding, padding, padding, padding)
    }

    fun bindTransaction(
        transaction: Transaction?,
        transactionActions: (TransactionViewAction) -> Unit,
        requestReminderShaker: (() -> Unit)?,
        quoteEnabled: Boolean
    ) {
        // A null transaction returns at once and leaves whatever was bound before untouched.
        transaction ?: return
        // Link spans in the formatted text call DeepLinkCallback, which reports a DEEPLINK action
        // for this transaction.
        val messageEntitiesFormatter = SpannedTextFormatter(
            context = context,
            onLink = DeepLinkCallback(
                transactionActions = transactionActions,
                transaction = transaction,
                transactionView = this
            )
        )
        // A new binder is built on every call and writes through the overridden DetailUi getters
        // below.
        TransactionDetailBinder(
            ui = this,
            customTextFormatter = messageEntitiesFormatter
        ).bind(transaction, quoteEnabled)
        // This is a non-null cast, so it throws if the layout has no icon view.
        val imageIconView = findCachedView(ViewIds.icon) as ImageView
        loadDestinationIcon(imageIconView, transaction.imageThumbnailUrl)
        // Public wall icon
        val publicWallIcon = findCachedView(ViewIds.public_wall_icon) as ImageView
        val privacy = transaction.privacy
        // Only the exact string PUBLIC shows the marker; any other value, including null, hides
        // it.
        publicWallIcon.visibility = if ("PUBLIC" == privacy) View.VISIBLE else View.GONE
        // Badges on transactions
        val badgeType = BadgeType.parseOrNull(transaction.otherUser?.badge)
        // The badge shows only when it parses and the other user's thumbnail is the one displayed,
        // compared ignoring case. Kotlin's String?.equals also treats two null URLs as equal.
        if (badgeType != null && transaction.otherUser?.thumbnailUrl.equals(
                transaction.imageThumbnailUrl,
                ignoreCase = true
            )
        ) {
            val badgeImageView = findCachedView(ViewIds.badge) as ImageView
            badgeImageView.setImageResource(badgeType.stringRes)
            (findCachedView(ViewIds.badge) as ImageView).show()
        } else {
            (findCachedView(ViewIds.badge) as ImageView).hide()
        }
        // With no actions at all the whole container is hidden; otherwise each button is shown or
        // hidden on its own.
        if (transaction.primaryAction == null && transaction.secondaryAction == null) {
            (findCachedView(ViewIds.actions_container) as LinearLayout).hide()
        } else {
            (findCachedView(ViewIds.actions_container) as LinearLayout).show()
            // The also block returns the action itself, so the elvis branch runs, and hides the
            // button, only when the primary action is null. A null enabled flag leaves the button
            // disabled.
            transaction.primaryAction?.also { primaryAction ->
                val primaryText = resolveActionLabel(primaryAction)
                (findCachedView(ViewIds.primary_action) as DisabledActiveButton).show()
                (findCachedView(ViewIds.primary_action) as DisabledActiveButton).setText(primaryText)
                (findCachedView(ViewIds.primary_action) as DisabledActiveButton).isEnabled = primaryAction.enabled ?: false
                // The type is resolved once at bind time and captured by the listener, so the
                // reported type is the one present when bound.
                val type = TransactionActionType.fromName(primaryAction.type)
                (findCachedView(ViewIds.primary_action) as DisabledActiveButton).setOnClickListener {
                    onPrimaryActionClick(
                        transactionActions = transactionActions,
                        type = type,
                        transaction = transaction,
                        transactionView = this@TransactionView
                    )
                }
                // Only the two reminder types get a disabled-tap handler. For them, a tap on the
                // greyed button shakes it and calls requestReminderShaker if one was given.
                if (type == TransactionActionType.REQUEST_REMIND || type == TransactionActionType.INVITE_REMIND) {
                    val shaker = { onDisabledPrimaryClick(transactionView = this, requestReminderShaker) }
                    (findCachedView(ViewIds.primary_action) as DisabledActiveButton).setOnClickWhenDisabledListener(shaker)
                }
            } ?: (findCachedView(ViewIds.primary_action) as DisabledActiveButton).hide()
            // For the secondary LoadingButton, showButton is called before show. A disabled tap
            // shakes the button instead of reporting an action.
            transaction.secondaryAction?.also { secondaryAction ->
                val secondaryText = resolveActionLabel(secondaryAction)
                (findCachedView(ViewIds.secondary_action) as LoadingButton).showButton()
                (findCachedView(ViewIds.secondary_action) as LoadingButton).show()
                (findCachedView(ViewIds.secondary_action) as LoadingButton).setText(secondaryText)
                (findCachedView(ViewIds.secondary_action) as LoadingButton).isEnabled = secondaryAction.enabled ?: false
                (findCachedView(ViewIds.secondary_action) as LoadingButton).setOnClickWhenDisabledListener {
                    // Looks the button up again inside the lambda; the cache hands back the same
                    // instance.
                    ViewAnimations.shake(findCachedView(ViewIds.secondary_action) as LoadingButton)
                }
                (findCachedView(ViewIds.secondary_action) as LoadingButton).setOnCustomClickListener(
                    onCustomClickFunction = SecondaryActionCallback(
                        transactionActions = transactionActions,
                        transaction = transaction,
                        transactionView = this@TransactionView
                    )
                )
            } ?: (findCachedView(ViewIds.secondary_action) as LoadingButton).hide()
        }
        // Title
        (findCachedView(ViewIds.title) as MultilineEllipsizableTextView).movementMethod = SpanLinkMovementMethod.getInstance()
        (findCachedView(ViewIds.title) as MultilineEllipsizableTextView).setOnClickListener {
            // A tap on the title reports TX_DETAIL through dispatchDetailAction. The movement
            // method set above is there for the spans produced by the formatter.
            onTitleClick(
                transactionView = this,
                transactionActions = transactionActions,
                transaction = transaction
            )
        }
        // Message
        (findCachedView(ViewIds.message) as MultilineEllipsizableTextView).movementMethod = SpanLinkMovementMethod.getInstance()
        (findCachedView(ViewIds.message) as MultilineEllipsizableTextView).setOnClickListener {
            // Message taps report the same TX_DETAIL action as title taps.
            onMessageClick(
                transactionView = this,
                transactionActions = transactionActions,
                transaction = transaction
            )
        }
        // Icon
        (findCachedView(ViewIds.icon) as ImageView).setOnClickListener {
            // Avatar taps report TX_AVATAR, with the icon as the image view.
            onAvatarClick(
                transactionView = this,
                transactionActions = transactionActions,
                transaction = transaction
            )
        }
        // A null like count counts as zero, which hides the counter.
        updateLikeCount(
            currentLikeCount = transaction.likeCount ?: 0,
            transactionActions = transactionActions,
            transaction = transaction
        )
    }

    // Each access reads through the cache. The nullable casts give the binder null instead of
    // throwing when a view is absent.
    override val amountView: TextView? get() = findCachedView(ViewIds.amount) as TextView?

    override val labelView: TextView? get() = findCachedView(ViewIds.label) as TextView?

    override val titleView: TextView? get() = findCachedView(ViewIds.title) as MultilineEllipsizableTextView?

    override val messageView: TextView? get() = findCachedView(ViewIds.message) as MultilineEllipsizableTextView?

    /**
     * Not supported in this view
     */
    override val balanceView: TransactionDetailRowView? get() = null

    /**
     * Looks up a child view by id and caches it once found.
     */
    fun findCachedView(viewId: Int): View? {
        // A cached entry is never null, so a hit returns without searching.
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById(viewId)
            // A miss is not stored, so a later call retries the lookup.
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view
    }

    private fun updateLikeCount(
        currentLikeCount: Int,
        transaction: Transaction,
        transactionActions: (TransactionViewAction) -> Unit
    ) {
        (findCachedView(ViewIds.likes_count) as TextView).setVisible(currentLikeCount > 0)
        // Zero or negative counts only hide the view; text and listener are set only for positive
        // counts.
        if (currentLikeCount > 0) {
            // The abbreviated number only fills the placeholder. The plural form is chosen from
            // the raw count passed as the quantity.
            val likeNumberLabel = StringUtils.abbreviateNumber(currentLikeCount.toDouble())
            (findCachedView(ViewIds.likes_count) as TextView).setText(
                resources.getQuantityString(
                    R.plurals.app_feed_number_like, currentLikeCount, likeNumberLabel
                )
            )
            (findCachedView(ViewIds.likes_count) as TextView).setOnClickListener {
                // Reports TX_LIKES with the likes label as the view.
                onLikeClick(
                    transactionView = this,
                    transactionActions = transactionActions,
                    transaction = transaction
                )
            }
        }
    }

    // Maps the action's type name to its label resource. A null action falls back to the TX_DETAIL
    // label.
    private fun resolveActionLabel(actionUi: TransactionAction?): String {
        val type = actionUi?.let { TransactionActionType.fromName(actionUi.type) } ?: TransactionActionType.TX_DETAIL
        return context.getString(type.actionRes)
    }

    // Fills and shows the reward block; nothing in this class hides it again.
    fun setRewardText(rewardTitle: String, rewardFormattedAmount: String) {
        (findCachedView(ViewIds.reward_title) as AppCompatTextView).text = rewardTitle
        (findCachedView(ViewIds.reward_amount) as AppCompatTextView).text = rewardFormattedAmount
        (findCachedView(ViewIds.reward_container) as ConstraintLayout).show()
    }

    // The safe cast and safe call make this a no-op when the layout has no sub_amount view. A null
    // subtitle clears the text.
    fun setSubAmountText(subTitle: String?) {
        (findCachedView(ViewIds.sub_amount) as TextView?)?.text = subTitle
    }

    // Shared by title and message taps. It reports TX_DETAIL with this card as container and the
    // icon as the image view.
    private fun dispatchDetailAction(
        transactionActions: (TransactionViewAction) -> Unit,
        transaction: Transaction
    ) {
        transactionActions(
            TransactionViewAction(
                containerView = this@TransactionView,
                transactionImageView = findCachedView(ViewIds.icon) as ImageView?,
                transaction = transaction,
                actionType = TransactionActionType.TX_DETAIL
            )
        )
    }

    // Called with this as transactionView, so the dispatch goes back to the same card.
    private fun onMessageClick(
        transactionView: TransactionView,
        transactionActions: (TransactionViewAction) -> Unit,
        transaction: Transaction,
    ) {
        transactionView.dispatchDetailAction(transactionActions, transaction)
    }

    private fun onTitleClick(
        transactionView: TransactionView,
        transactionActions: (TransactionViewAction) -> Unit,
        transaction: Transaction
    ) {
        transactionView.dispatchDetailAction(transactionActions, transaction)
    }

    // Passed to SpannedTextFormatter as onLink. It uses the first string as the deep link target
    // and ignores the second.
    private class DeepLinkCallback(
        private val transactionActions: (TransactionViewAction) -> Unit,
        private val transactionView: TransactionView,
        private val transaction: Transaction
    ) : (String, String) -> Unit {

        override fun invoke(deepLink: String, unused: String) {
            // Deep link actions carry no image view.
            transactionActions(
                TransactionViewAction(
                    containerView = transactionView,
                    transactionImageView = null,
                    transaction = transaction,
                    actionType = TransactionActionType.DEEPLINK,
                    deepLink = deepLink
                )
            )
        }
    }

    // Held by the secondary LoadingButton as its custom click function.
    private class SecondaryActionCallback(
        private val transactionActions: (TransactionViewAction) -> Unit,
        private val transaction: Transaction,
        private val transactionView: TransactionView
    ) : () -> Unit {

        override fun invoke() {
            onSecondaryClick()
        }

        private fun onSecondaryClick() {
            // Reads the secondary action type at click time from the transaction it was built
            // with; the container is the secondary button itself.
            transactionActions(
                TransactionViewAction(
                    containerView = transactionView.findCachedView(ViewIds.secondary_action) as LoadingButton,
                    transactionImageView = transactionView.findCachedView(ViewIds.icon) as ImageView?,
                    transaction = transaction,
                    actionType = TransactionActionType.fromName(transaction.secondaryAction?.type)
                )
            )
        }
    }
}

/**
 * Shakes the primary button, then calls the optional extra callback; a null callback skips that
 * second step.
 */
private fun onDisabledPrimaryClick(
    transactionView: TransactionView,
    requestReminderShaker: (() -> Unit)?
) {
    ViewAnimations.shake(transactionView.findCachedView(ViewIds.primary_action) as DisabledActiveButton)
    requestReminderShaker?.invoke()
}

/**
 * Reports the primary action with the button as container and the icon as image view, using the
 * type fixed at bind time.
 */
private fun onPrimaryActionClick(
    transactionActions: (TransactionViewAction) -> Unit,
    type: TransactionActionType,
    transaction: Transaction,
    transactionView: TransactionView
) {
    transactionActions(
        TransactionViewAction(
            containerView = transactionView.findCachedView(ViewIds.primary_action) as DisabledActiveButton,
            transactionImageView = transactionView.findCachedView(ViewIds.icon) as ImageView?,
            transaction = transaction,
            actionType = type
        )
    )
}

/**
 * The call site passes arguments by name, so the parameter order here does not affect it.
 */
private fun onAvatarClick(
    transactionActions: (TransactionViewAction) -> Unit,
    transaction: Transaction,
    transactionView: TransactionView
) {
    transactionActions(
        TransactionViewAction(
            containerView = transactionView,
            transactionImageView = transactionView.findCachedView(ViewIds.icon) as ImageView?,
            transaction = transaction,
            actionType = TransactionActionType.TX_AVATAR
        )
    )
}

/**
 * The likes label, not an image, goes into transactionImageView.
 */
private fun onLikeClick(
    transactionActions: (TransactionViewAction) -> Unit,
    transaction: Transaction,
    transactionView: TransactionView
) {
    transactionActions(
        TransactionViewAction(
            containerView = transactionView,
            transactionImageView = transactionView.findCachedView(ViewIds.likes_count) as TextView?,
            transaction = transaction,
            actionType = TransactionActionType.TX_LIKES
        )
    )
}
