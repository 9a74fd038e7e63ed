package app.seltevo.ui

import android.graphics.Typeface
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.extensions.hide
import app.extensions.setVisible
import app.extensions.show
import app.ui.util.ImageLoader
import com.melletix.R
import com.melletix.presentation.generic.BadgeType
import com.melletix.utils.ViewUtils.getThemeColor
import groups.MemberListItem
import kotlinx.android.synthetic.main.row_expense_participant.view.*

class ParticipantViewHolder(v: View) : RecyclerView.ViewHolder(v) {
    private fun onRowClick(onParticipantClick: (String) -> Unit, item: MemberListItem, view: View) {
        onParticipantClick.invoke(item.memberId)
    }

    fun bindParticipant(item: MemberListItem, onParticipantClick: (String) -> Unit) {

        val context = itemView.context
        itemView.memberName.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
        itemView.memberName.setTextColor(
            getThemeColor(context, R.attr.colorControlNormal))
        itemView.memberName.text = item.memberName
        ImageLoader.loadUrl(itemView.icon, item.imageUrl, ImageLoader.getDefaultError())

        itemView.memberVerifiedBadge.setVisible(item.hasVerse)
        itemView.extraLabel.setVisible(item.showExtraLabel)

        // A badge string that maps to no BadgeType hides the overlay instead of leaving a recycled
        // image.
        val badgeOverlay = BadgeType.fromString(item.badge)
        if (badgeOverlay != null) {
            itemView.badgeOverlay.setImageResource(badgeOverlay.stringRes)
            itemView.badgeOverlay.show()
        } else itemView.badgeOverlay.hide()

        // Shown for kicked or deleted members. When both flags are set, the kicked text wins. When
        // neither is set, the old text stays but the view is hidden.
        itemView.kickedStatusInfo.setVisible(item.isKicked || item.isDeleted)
        when {
            item.isKicked -> itemView.kickedStatusInfo.text = context.resources.getText(R.string.seltevo_member_kick_from_group)
            item.isDeleted -> itemView.kickedStatusInfo.text =context.resources.getText(R.string.seltevo_member_out_of_group)
        }

        itemView.contributionInfo.text = item.amountText

        // The listener is replaced on every bind so a recycled row reports the current item's
        // memberId.
        itemView.setOnClickListener { view -> onRowClick(onParticipantClick, item, view) }

    }


}
