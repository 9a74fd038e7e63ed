/*
 * Fills one guest row from an Event and its EventContact: the name, with a strike-through and a
 * label once the guest is checked in while hosting, plus the friend label, ticket badge,
 * thumbnail, badge icon, refund error and click handling. Each visible property is set in both
 * branches, so a recycled row never keeps a previous guest's state. canRsvp decides whether the
 * row and the options button react to taps.
 */
package app.events.guests

import android.graphics.Paint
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
import com.melletix.R
import com.melletix.data.model.event.Event
import com.melletix.data.model.event.EventContact
import com.melletix.data.model.event.EventState
import com.melletix.presentation.generic.BadgeType
import com.melletix.view.ContactBadgeView
import java.util.EnumSet

class GuestViewHolder(v: View) : RecyclerView.ViewHolder(v) {

  fun bind(
      event: Event,
      guest: EventContact,
      onClick: (view: View, guest: EventContact) -> Unit,
      onContactClick: (contact: EventContact) -> Unit) {
    // Rows without a contact are left untouched; the adapter sends those to WatchingViewHolder
    // anyway.
    val contact = guest.contact ?: return

    with(itemView.findViewById<TextView>(ViewIds.name)) {
      text = contact.name
      if (event.getAllEventStates(System.currentTimeMillis()).contains(EventState.HOSTING) && guest.checkedIn) {
        itemView.findViewById<TextView>(ViewIds.checkedInLabel).show()
        // The flag is OR-ed in here and masked out below rather than replaced, so the TextView's
        // other paint flags are kept.
        this.paintFlags = this.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
      } else {
        itemView.findViewById<TextView>(ViewIds.checkedInLabel).hide()
        this.paintFlags = this.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
      }
    }

    if (contact.isInAddressBook) {
      itemView.findViewById<TextView>(ViewIds.friendLabel).text = itemView.context.getString(R.string.feed_tab_friend)
    }
    itemView.findViewById<TextView>(ViewIds.friendLabel).setVisible(contact.isInAddressBook)

    val tickets = guest.numTickets
    if (tickets > 1) {
      itemView.findViewById<ContactBadgeView>(ViewIds.contactBadge).setBadgeVisibility(View.VISIBLE)
      // Counts above 99 show a symbol instead of digits: 5 tickets shows "5" and 100 shows "∞". A
      // single ticket hides the badge.
      itemView.findViewById<ContactBadgeView>(ViewIds.contactBadge).setBadge(if (tickets > 99) "∞" else tickets.toString())
    } else {
      itemView.findViewById<ContactBadgeView>(ViewIds.contactBadge).setBadgeVisibility(View.GONE)
    }

    val imageUrl = contact.thumbnailUrl
    itemView.findViewById<ContactBadgeView>(ViewIds.contactBadge).setImage(imageUrl)

    val ambBadge = BadgeType.parseOrNull(contact.badge)
    if (ambBadge != null) {
      itemView.findViewById<ImageView>(ViewIds.badgeIcon).setImageResource(ambBadge.stringRes)
      itemView.findViewById<ImageView>(ViewIds.badgeIcon).show()
    } else {
      itemView.findViewById<ImageView>(ViewIds.badgeIcon).hide()
    }

    // Any ticket, even one, counts as joined for canRsvp.
    val fallbackAmount = guest.numTickets > 0
    val canRsvp = canRsvp(
        event.getAllEventStates(System.currentTimeMillis()),
        fallbackAmount
    )
    itemView.findViewById<ImageButton>(ViewIds.optionsButton).setVisible(canRsvp)

    val refundError = guest.refundError
    if (refundError == null || refundError.isEmpty()) {
      itemView.findViewById<TextView>(ViewIds.refundError).hide()
    } else {
      itemView.findViewById<TextView>(ViewIds.refundError).text = refundError
      itemView.findViewById<TextView>(ViewIds.refundError).show()
    }

    // The contact tap is wired on every bind, whatever canRsvp returns.
    itemView.findViewById<ContactBadgeView>(ViewIds.contactBadge).setOnClickListener { onContactClick(guest) }

    if (canRsvp) {
      itemView.findViewById<ConstraintLayout>(ViewIds.root).setOnClickListener { v -> onClick(v, guest) }
      itemView.findViewById<ImageButton>(ViewIds.optionsButton).setOnClickListener { v -> onClick(v, guest) }
    } else {
      // Clearing the listeners matters for recycled rows that were clickable for an earlier guest.
      itemView.findViewById<ConstraintLayout>(ViewIds.root).setOnClickListener(null)
      itemView.findViewById<ImageButton>(ViewIds.optionsButton).setOnClickListener(null)
    }
  }

  /**
   * Returns false unless the event is HOSTING. While hosting, a joined guest is always allowed,
   * and a guest without tickets only if the event is not CANCELLED. For example, hosting and
   * cancelled with 0 tickets gives false, and with 2 tickets gives true.
   */
  private fun canRsvp(state: EnumSet<EventState>, joined: Boolean): Boolean {
    return if (!state.contains(EventState.HOSTING)) false else (if (!state.contains(EventState.CANCELLED) && !joined) true else joined)
  }
}
