/*
 * Shows contacts with section headers and lets the user pick at most one. selectedPosition holds
 * the picked adapter position, or -1 when nothing is picked. A tap reported by a
 * RadioContactViewHolder stores its position and rebinds all rows, so only the row at that
 * position is checked. It then passes the contact to onSelected. selectedContact reads the item
 * back from the stored position.
 */
package app.contacts8

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.LabelViewHolder
import app.invite.model.ContactListItem
import app.typed.Typed
import com.melletix.R

class FriendsAdapter(friendsList: List<Typed>, private val onSelected: (ContactListItem) -> Unit) : com.melletix.utils.ListSyncAdapter<Typed>(friendsList) {

    override fun getItemViewType(position: Int): Int {
        return items[position].type
    }

    /**
     * Keeps the constructor's list; only this class can reassign it.
     */
    var friends: List<Typed> = friendsList
        private set

    private var selectedPosition = -1

    val selectedContact: ContactListItem?
        get() = if (selectedPosition != -1) {
            // The stored position must still index a ContactListItem in items; this cast is not
            // the safe as? form.
            items[selectedPosition] as ContactListItem
        } else null

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        i: Int
    ) {
        when (holder.itemViewType) {
            HeaderItem.TYPE -> {
                val item = items[i] as? HeaderItem ?: return
                val s = item.headerTitle
                (holder as LabelViewHolder).setLabel(s)
            }
            // contact
            1308221216 -> {
                val b = items[i] as? ContactListItem ?: return
                val k = holder as? RadioContactViewHolder
                // The holder supplies the tapped position; the full refresh rechecks every visible
                // row against it.
                k?.bindContact(b) { position ->
                    selectedPosition = position
                    notifyDataSetChanged()
                    onSelected.invoke(b)
                }
                k?.setChecked(selectedPosition == i)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Only the contact view type gets a radio-style holder; every other type becomes a header
        // row.
        return if (viewType == 1308221216) {
            RadioContactViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.row_contact, parent, false))
        } else  {
            LabelViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.row_simple_header_gray_background, parent, false))
        }
    }
}
