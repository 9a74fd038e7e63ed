/*
 * Provides a base for group list cells, where subclasses implement the abstract setters and call
 * the protected helpers to fill their own child views. Balance text is shown as given when
 * settled. Otherwise the amount is substituted into the description and coloured according to the
 * balance state. Click and long-click streams are subscribed per call, with each subscription
 * added to one shared CompositeDisposable obtained from viewDisposables.
 */
package view.group

import android.content.Context
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ui.theme.CellConstants
import app.ui.theme.ColorAttrs
import app.ui.util.disposeBy
import app.ui.util.resolveThemeAttribute
import app.ui.util.viewDisposables
import com.melletix.bluerocket.view.avatars.Avatar
import com.melletix.bluerocket.view.avatars.AvatarIcon
import com.melletix.bluerocket.view.group.GroupCellBalanceState
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

abstract class GroupCellView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * Shared by bindClicks and bindLongClicks, and each of their subscriptions is added here
     * through disposeBy.
     */
    private val disposables: CompositeDisposable by viewDisposables()
    abstract fun setOnClickListener(onClickAction: (View) -> Unit)
    abstract fun setOnLongClickListener(onLongClickAction: (View) -> Unit)
    abstract fun setTitle(title: String?)
    abstract fun setDescription(description: String?)
    abstract fun setBalance(description: String, amountText: String, balanceState: GroupCellBalanceState)
    abstract fun setGroupAvatarSrc(avatarSrc: String?)

    protected val View.isViewSelected: Boolean
        get() = isSelected

    protected fun bindDescription(descriptionView: TextView, description: String, amountText: String, balanceState: GroupCellBalanceState) {
        // A settled balance shows the description as is, with no format substitution and no
        // colour. Any other state goes through applyBalanceStyle.
        if (balanceState == GroupCellBalanceState.SETTLED) {
            descriptionView.text = description
        } else {
            applyBalanceStyle(descriptionView, balanceState, description, amountText)
        }
    }

    private fun applyBalanceStyle(
        view: TextView,
        balanceState: GroupCellBalanceState,
        format: String,
        amountText: String
    ) {

        // Negative and positive colours come from colour resources, while settled resolves a theme
        // attribute, so its colour follows the current theme.
        val textColor =
            when (balanceState) {
                GroupCellBalanceState.NEGATIVE -> ContextCompat.getColor(context, CellConstants.negativeBalance)
                GroupCellBalanceState.POSITIVE -> ContextCompat.getColor(context, CellConstants.positiveBalance)
                GroupCellBalanceState.SETTLED -> context.resolveThemeAttribute(ColorAttrs.settledBalance)
            }

        // Colours only the amount inside the formatted description
        val formatted = format.format(amountText)
        // For example, format "You owe %s" with amountText "12.50" gives "You owe 12.50". indexOf
        // returns 8, so the span covers indices 8 to 13.
        val styled = SpannableString(formatted)
        val startIndex = formatted.indexOf(amountText)
        styled.setSpan(ForegroundColorSpan(textColor), startIndex, startIndex + amountText.length, 0)
        view.text = styled
    }

    protected fun setDescriptionText(descriptionView: TextView, description: String?) {
        descriptionView.text = description
    }

    protected fun bindAvatar(avatarIcon: AvatarIcon, avatar: Avatar, avatarSrc: String?) {
        // A null or empty source shows the icon in place of the avatar. INVISIBLE rather than GONE
        // keeps the hidden view's space in the layout, so the cell does not shift.
        if (avatarSrc.isNullOrEmpty()) {
            avatarIcon.visibility = VISIBLE
            avatar.visibility = INVISIBLE
        } else {
            avatarIcon.visibility = INVISIBLE
            avatar.visibility = VISIBLE
            avatar.setAvatarNoPlaceholder(avatarSrc)
        }
    }

    /**
     * The emitted item is ignored, and the action always receives this cell. Each call adds
     * another subscription, and earlier ones stay in disposables.
     */
    protected fun bindClicks(clicks: Observable<*>, onClickAction: (View) -> Unit) {
        clicks.subscribe {
            onClickAction(this)
        }.disposeBy(disposables)
    }

    protected fun bindLongClicks(longClicks: Observable<*>, onClickAction: (View) -> Unit) {
        longClicks.subscribe {
            onClickAction(this)
        }.disposeBy(disposables)
    }

    protected fun View.setViewSelected(selected: Boolean) {
        isSelected = selected
    }

    protected fun setTitleText(titleView: TextView, title: String?) {
        titleView.text = title
    }
}
