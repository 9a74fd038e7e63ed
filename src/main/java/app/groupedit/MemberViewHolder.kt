/*
 * Fills one member row from a ContactBalanceListItem: name, admin marker, optional detail line,
 * avatar, badge, verse marker and options button. Taps on the name and avatar report the member id
 * only when the contact has a verse, and the options button reports the tapped view and contact
 * only when the holder was built with showOptions. Each branch sets both the shown and the hidden
 * state, so a recycled row does not keep the previous contact's state.
 */
package app.groupedit

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.extensions.hide
import app.extensions.setVisible
import app.extensions.show
import app.res.ViewIds
import app.ui.util.ImageLoader
import com.melletix.R
import com.melletix.presentation.generic.BadgeType
import com.melletix.utils.IconUtils
import groups.ContactBalanceListItem

class MemberViewHolder(
    v: View,
    private val showOptions: Boolean,
    private val onOptionsMenuClick: ((View, ContactBalanceListItem) -> Unit) = { _: View, _, -> },
    private val onMemberClick: ((String) -> Unit) = {}
) : RecyclerView.ViewHolder(
    v
) {
    // Each child view is looked up by id on every call rather than cached.
    fun bind(contact: ContactBalanceListItem) {
        itemView.findViewById<TextView>(ViewIds.nameView).text = contact.name
        // The else branch clears the listener because a reused row would otherwise still open the
        // previous member.
        if (contact.hasVerse) {
            itemView.findViewById<TextView>(ViewIds.nameView)
                .setOnClickListener { view: View? -> onMemberClick(contact.id) }
        } else {
            itemView.findViewById<TextView>(ViewIds.nameView).setOnClickListener(null)
        }
        setVisible(itemView.findViewById<TextView>(ViewIds.adminView), contact.isAdmin())
        val detail: CharSequence = contact.getDetailText(itemView.findViewById<TextView>(ViewIds.detailView).getContext())
        // An empty detail text hides the detail view and re-applies the name and icon vertical
        // constraints with true; a non-empty one passes false and shows the text.
        if ((detail.length == 0)) {
            hide(itemView.findViewById<TextView>(ViewIds.detailView))
            IconUtils.applyVerticalConstraints(
                itemView.findViewById<ConstraintLayout>(ViewIds.rowContainer),
                R.id.name,
                R.id.icon,
                true
            )
        } else {
            IconUtils.applyVerticalConstraints(
                itemView.findViewById<ConstraintLayout>(ViewIds.rowContainer),
                R.id.name,
                R.id.icon,
                false
            )
            show(itemView.findViewById<TextView>(ViewIds.detailView))
            itemView.findViewById<TextView>(ViewIds.detailView).text = detail
        }
        ImageLoader.loadUrl(
            itemView.findViewById<ImageView>(ViewIds.iconView),
            contact.getThumbnail(),
            ImageLoader.defaultError
        )
        if (contact.hasVerse) {
            itemView.findViewById<ImageView>(ViewIds.iconView)
                .setOnClickListener { view: View? -> onMemberClick(contact.id) }
        } else {
            itemView.findViewById<ImageView>(ViewIds.iconView).setOnClickListener(null)
        }
        // A badge string that parseOrNull cannot map hides the badge view, so an absent or unknown
        // badge shows nothing.
        val member: BadgeType? = BadgeType.parseOrNull(contact.badge)
        if (member != null) {
            itemView.findViewById<ImageView>(ViewIds.badgeView).setImageResource(member.stringRes)
            show(itemView.findViewById<ImageView>(ViewIds.badgeView))
        } else {
            hide(itemView.findViewById<ImageView>(ViewIds.badgeView))
        }
        setVisible(itemView.findViewById<ImageView>(ViewIds.verseView), contact.hasVerse)
        // The default callback ignores its arguments, so showing the button without passing
        // onOptionsMenuClick gives a button that does nothing.
        if (this.showOptions) {
            show(itemView.findViewById<ImageButton>(ViewIds.optionsView))
            itemView.findViewById<ImageButton>(ViewIds.optionsView)
                .setOnClickListener { view: View? ->
                    onOptionsMenuClick(
                        view!!,
                        contact
                    )
                }
        } else {
            hide(itemView.findViewById<ImageButton>(ViewIds.optionsView))
            itemView.findViewById<ImageButton>(ViewIds.optionsView).setOnClickListener(null)
        }
    }
}
