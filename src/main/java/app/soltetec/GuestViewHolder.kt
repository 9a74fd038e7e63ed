/*
 * Fills one ContactCell with a guest's name, avatar and badge, its click handlers, the state of
 * its options icon and its refund error text. The options icon is made clickable only for hosts or
 * organizers on tickets that are not refunded. GuestCellBinder then applies the rest of the ticket
 * display.
 */
package app.soltetec

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.extensions.hide
import app.extensions.show
import app.res.ViewIds

import com.melletix.bluerocket.view.contact.ContactCell
import com.melletix.data.model.event.Event
import com.melletix.data.model.event.EventContact
import com.melletix.presentation.generic.BadgeType

internal class GuestViewHolder(
    private val cell: ContactCell
) : RecyclerView.ViewHolder(cell) {

    fun bind(
        eventContact: EventContact,
        onClick: (view: View, contact: EventContact) -> Unit,
        onContactClick: (contact: EventContact) -> Unit,
        event: Event?
    ) {
        // A row without a contact is returned from untouched. The adapter routes those rows to the
        // watching holder instead.
        val contact = eventContact.contact ?: return

        cell.setContactName(contact.name)
        cell.setAvatar(contact.thumbnailUrl, BadgeType.parseOrNull(contact.badge)?.stringRes)
        // A tap on the cell and a tap on the more icon both call onClick with the cell as the
        // anchor view. The avatar calls its own handler.
        cell.setContactClick { onClick(cell, eventContact) }
        cell.setupAvatarClick { onContactClick(eventContact) }

        bindOptionsMenu(event, eventContact, onClick)

        val refundError = eventContact.refundError
        // The error view is hidden explicitly when the error is null or empty, because a recycled
        // cell may still show an earlier guest's error.
        if (refundError.isNullOrEmpty()) {
            itemView.findViewById<TextView>(ViewIds.refundErrorText).hide()
        } else {
            itemView.findViewById<TextView>(ViewIds.refundErrorText).apply {
                text = refundError
                show()
            }
        }
    }

    private fun bindOptionsMenu(
        event: Event?,
        contact: EventContact,
        onClick: (view: View, contact: EventContact) -> kotlin.Unit
    ) {
        // A null event fails both checks, so the icon falls back to initMoreIcon.
        if ((event?.isUserHosting() == true || event?.isUserOrganizer() == true) &&
            !contact.isRefunded) {
            cell.setupMoreIconClick { onClick(cell, contact) }
        } else {
            cell.initMoreIcon()
        }

        GuestCellBinder(cell)
            .bind(contact, event)
    }
}
