/*
 * Binds an ActionCell row for choosing attendees from a past event: it sets the title, the icon
 * and theme colors, clears the cell's indicators, and reports taps to the caller.
 */
package app.contacts8

import androidx.recyclerview.widget.RecyclerView

import app.typed.Typed
import com.melletix.utils.ViewUtils

import com.melletix.R
import com.melletix.bluerocket.view.cells.ActionCell

class ActionViewHolder(v: ActionCell) :
        RecyclerView.ViewHolder(v) {
    private val cell: ActionCell = v

    fun bind(onSelectAttendeesFromPastEventClick: (Typed) -> Unit) {
        cell.setTitle(cell.context.getString(R.string.events_invite_select_past_attendees))
        cell.setIconValues(
                R.drawable.ic_recurrent_payment_br,
                ViewUtils.getThemeColor(cell.context, R.attr.verse_white),
                ViewUtils.getThemeColor(cell.context, R.attr.verse_main)
        )
        cell.resetIndicators()
        cell.setOnClickListener {
            // Each tap passes a fresh SpacerItem to the callback, not an item held by this holder.
            onSelectAttendeesFromPastEventClick.invoke(SpacerItem())
        }
    }
}
