/*
 * Fills one expense row from a GroupExpense, measured against the current user's id given at
 * construction. bind stores the deeplink handler first, then sets the title, message, amount,
 * payer thumbnail, badge and manage button, and last the whole-row click. The amount shows the
 * current user's side of the split: what the others' shares add up to when the user paid, or the
 * user's own share otherwise. The title becomes tappable text only when both a handler and a payer
 * deeplink exist; otherwise it is plain formatted text.
 */
package app.groups.expenses

import android.graphics.Color
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.extensions.hide
import app.extensions.setVisible
import app.extensions.show
import app.res.ViewIds
import app.ui.util.ImageLoader
import com.melletix.R
import com.melletix.data.model.groups.Amount
import com.melletix.data.model.groups.GroupExpense
import com.melletix.presentation.generic.BadgeType
import com.melletix.utils.ViewUtils
import com.melletix.utils.CurrencyFormatter
import com.melletix.utils.SpannedTextFormatter
import com.melletix.utils.isValidEmojiInput

class ExpenseViewHolder(
    v: View, private val userId: String
) : RecyclerView.ViewHolder(v) {

    /**
     * Builds the titles for expenses paid by someone else; in the linked case its result is the
     * builder that receives both clickable spans.
     */
    private var strings: SpannedTextFormatter? = SpannedTextFormatter(itemView.context)

    /**
     * Set by each bind call and read by bindTitle to decide whether the payer name becomes a link;
     * it stays null when the caller passes no handler.
     */
    private var deeplinkHandler: ((String) -> Unit)? = null

    fun bind(
        groupExpense: GroupExpense,
        onDeeplink : ((String) -> Unit)?,
        onClick: (View, View, GroupExpense) -> Unit
    ) {

        // Must come before bindTitle, which copies this field; assigning it afterwards would make
        // the title use the handler from the previous bind.
        deeplinkHandler = onDeeplink

        bindTitle(groupExpense, onClick)

        bindMessage(groupExpense.message)

        bindAmount(groupExpense)

        bindThumbnail(groupExpense.payer.getThumbnail())

        bindBadge(groupExpense.payer.badge)

        bindManageButton(groupExpense)

        // The row reports clicks with the row view, the icon ImageView and this expense, the same
        // argument shape the title's second span passes.
        itemView.setOnClickListener {

            onClick(
                it,
                itemView.findViewById<ImageView>(ViewIds.icon),
                groupExpense
            )
        }
    }

    /**
     * Used for both payer and participant checks; a match needs exact string equality with the
     * constructor's id.
     */
    private fun isCurrentUser(id: String): Boolean {
        return id == userId
    }

    private fun bindBadge(badge: String?) {

        // The resource from the parsed BadgeType is set as the image; when the badge is null, does
        // not parse or yields no resource, the badge view is hidden instead.
        val stringRes = BadgeType.parseOrNull(badge)?.stringRes
        if (stringRes != null) {
            itemView.findViewById<ImageView>(ViewIds.badge).setImageResource(stringRes)
            itemView.findViewById<ImageView>(ViewIds.badge).show()
        } else {
            itemView.findViewById<ImageView>(ViewIds.badge).hide()
        }
    }

    /**
     * Render a positive amount
     */

    private fun bindPositiveAmount(amount: Amount) {

        val textView = itemView.findViewById<TextView>(ViewIds.amount)

        // A zero value passes false to setVisible, so a row with nothing to settle shows no
        // amount.
        textView.setVisible(amount.value != 0L)

        textView.text = CurrencyFormatter.formatAmount(amount)

        // Green is used when the current user paid, as chosen in bindAmount.
        textView.setTextColor(
            ViewUtils.getThemeColor(itemView.context, R.attr.greenColor)
        )
    }

    private fun bindNegativeAmount(amount: Amount) {

        val textView = itemView.findViewById<TextView>(ViewIds.amount)

        // Same as bindPositiveAmount except for the red colour, used when someone else paid.
        textView.setVisible(amount.value != 0L)

        textView.text = CurrencyFormatter.formatAmount(amount)

        textView.setTextColor(
            ViewUtils.getThemeColor(itemView.context, R.attr.redColor)
        )
    }

    private fun bindMessage(message: String?) {

        val messageView = itemView.findViewById<TextView>(ViewIds.message)

        // Null, empty or whitespace-only messages hide the view and return before any text or size
        // is set.
        if (message.isNullOrBlank()) {

            messageView.visibility = View.GONE
            return
        }

        messageView.text = message
        messageView.visibility = View.VISIBLE

        // getDimension already returns pixels, which is why setTextSize below uses
        // COMPLEX_UNIT_PX; a scaled unit would enlarge the size a second time.
        val normalSize =
            messageView.resources.getDimension(R.dimen.text_size_l)

        val emojiSize =
            messageView.resources.getDimension(R.dimen.text_size_xl)

        // The size is set on every visible bind because a recycled view keeps its last size; text
        // that is emoji-only after trimming, as isValidEmojiInput judges, gets text_size_xl,
        // everything else text_size_l.
        messageView.setTextSize(

            TypedValue.COMPLEX_UNIT_PX,

            if (
                messageView.text?.trim().isValidEmojiInput()
            ) {
                emojiSize
            } else {
                normalSize
            }
        )
    }

    private fun bindAmount(expense: GroupExpense) {

        var yourSplitTotal = 0L
        var othersSplitTotal = 0L

        // Splits every participation between the current user and everyone else. Example: shares
        // of 300 for the user and 200 and 500 for two others give yourSplitTotal 300 and
        // othersSplitTotal 700.
        expense.participations.forEach { participation ->

            if (isCurrentUser(participation.member.userId)) {

                yourSplitTotal += participation.amount

            } else {

                othersSplitTotal += participation.amount
            }
        }

        // Continuing the example: if the user paid, the row shows 700, the others' total, in
        // green; if someone else paid, it shows 300, the user's own share, in red. Both amounts
        // use the expense's currency.
        val amountToDisplay = if (isCurrentUser(expense.payer.id)) {

            Amount(
                value = othersSplitTotal,
                currency = expense.currency
            )

        } else {

            Amount(
                value = yourSplitTotal,
                currency = expense.currency
            )
        }

        if (isCurrentUser(expense.payer.id)) {

            bindPositiveAmount(amountToDisplay)

        } else {

            bindNegativeAmount(amountToDisplay)
        }
    }

    private fun bindThumbnail(url: String?) {

        val imageView = itemView.findViewById<ImageView>(ViewIds.icon)

        ImageLoader.loadUrl(imageView, url, ImageLoader.defaultError)
    }

    private fun bindTitle(
        expense: GroupExpense,
        onExpenseClick: (View, View, GroupExpense) -> Unit
    ) {

        val textView = itemView.findViewById<TextView>(ViewIds.title)

        val amount =
            Amount(expense.amount, expense.currency)

        // Checked first, so the current user's own expenses never get a linked name, even when a
        // handler and deeplink exist.
        val isPayer =
            isCurrentUser(expense.payer.id)

        // Copied into a local val so the last branch, reached only when it is not null, can call
        // it; the mutable property itself cannot be smart cast.
        val handler = deeplinkHandler

        when {

            isPayer -> {

                // The own-expense title takes only the formatted total, with no names.
                textView.text = textView.context?.getString(
                    R.string.group_my_expense_title,
                    CurrencyFormatter.formatAmount(amount)
                )
            }

            handler == null || expense.payer.deeplink == null -> {

                textView.text = when {

                    // When payer and owner differ, the owner's name is passed as a third argument
                    // so the title names both.
                    expense.payer.id != expense.owner.id ->
                        strings?.buildFormattedText(
                            R.string.groups_expense_added_by_another_member,
                            expense.payer.name,
                            CurrencyFormatter.formatAmount(amount),
                            expense.owner.name
                        )

                    else ->
                        strings?.buildFormattedText(
                            R.string.group_expense_title,
                            expense.payer.name,
                            CurrencyFormatter.formatAmount(amount)
                        )
                }
            }

            else -> {

                // The payer's name opens the deeplink, the rest of the title acts as the expense click
                expense.payer.deeplink?.let { deeplink ->

                    val builder = if (expense.payer.id != expense.owner.id) {

                        strings?.buildFormattedText(
                            R.string.groups_expense_added_by_another_member,
                            expense.payer.name,
                            CurrencyFormatter.formatAmount(amount),
                            expense.owner.name
                        )

                    } else {

                        strings?.buildFormattedText(
                            R.string.group_expense_title,
                            expense.payer.name,
                            CurrencyFormatter.formatAmount(amount)
                        )
                    }

                    // The span covers the first payer.name.length characters, so it marks the name
                    // only while both string resources begin with it. Example: for payer Ana and
                    // built text Ana paid €10, characters 0 to 3 open the deeplink and 3 to 12 act
                    // as the expense click.
                    builder?.setSpan(

                        object : ClickableSpan() {

                            override fun onClick(widget: View) {
                                handler.invoke(deeplink)
                            }

                            override fun updateDrawState(ds: TextPaint) {

                                super.updateDrawState(ds)

                                // Both spans draw in the theme's dark colour without underline, so
                                // the title reads as normal text while staying tappable.
                                ds.color = ViewUtils.getThemeColor(
                                    itemView.context,
                                    R.attr.darkColor
                                )

                                ds.isUnderlineText = false
                            }
                        },

                        0,
                        expense.payer.name.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    builder?.setSpan(

                        object : ClickableSpan() {

                            override fun onClick(widget: View) {

                                // Passes the tapped title view and the row's icon ImageView,
                                // matching the arguments the row click in bind sends.
                                val textView = itemView.findViewById<ImageView>(ViewIds.icon)
                                onExpenseClick.invoke(
                                    widget,
                                    textView,
                                    expense
                                )
                            }

                            override fun updateDrawState(ds: TextPaint) {

                                super.updateDrawState(ds)

                                ds.color = ViewUtils.getThemeColor(
                                    itemView.context,
                                    R.attr.darkColor
                                )

                                ds.isUnderlineText = false
                            }
                        },

                        expense.payer.name.length,

                        builder!!.length,

                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    textView.text = builder

                    // ClickableSpan only receives taps when the TextView uses LinkMovementMethod;
                    // the transparent highlight stops a tapped span from being tinted.
                    textView.movementMethod =
                        LinkMovementMethod.getInstance()

                    textView.highlightColor =
                        Color.TRANSPARENT
                }
            }
        }
    }

    private fun bindManageButton(expense: GroupExpense) {

        val button =
            itemView.findViewById<TextView>(ViewIds.manageExpense)

        // Whether the current user may manage this expense is left to
        // GroupExpense.canManageExpense.
        button.setVisible(
            expense.canManageExpense(userId)
        )
    }
}
