/*
 * Adds one extra row type, the fixed view type 1308221267, to the selectable contact adapter. Rows
 * of that type are inflated from the contact row layout and bound as already selected, while every
 * other type is created and bound by the parent adapter. Binding such a row also records its
 * contact in selectedContacts.
 */
package app.contacts.select

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.contacts.model.ReferableGroupMemberItem
import app.contacts8.ContactViewHolder
import app.contacts8.SelectableContactAdapter
import app.invite.model.ContactListItem
import com.melletix.R

class ContactSelectAdapter(
    list: List<ReferableGroupMemberItem>,
    onSelect: (ContactListItem, Int /* Position */) -> Unit
) : SelectableContactAdapter<ReferableGroupMemberItem>(list, onSelect)  {
    /**
     * Rows of the selected-contact view type are bound as already selected
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = holder.itemViewType
        // selected-contact view type
        if (viewType == 1308221267) {
            bindSelected(holder, position)
            return
        }
        super.onBindViewHolder(holder, position)
    }

    private fun bindSelected(holder: RecyclerView.ViewHolder, position: Int) {
        // An item that is not a ContactListItem is left unbound.
        val contact = items[position] as? ContactListItem
        contact?.let {
            val isConfirmed = isConfirmedAt(position)
            (holder as? ContactViewHolder)?.bindContact(contact, true, isConfirmed)
            holder.itemView.isSelected = true

            // The contains check means binding the same row again does not add its contact a
            // second time.
            if (!selectedContacts.contains(contact))
                selectedContacts.add(contact)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // This must be the same view type that onBindViewHolder checks, so the holders created
        // here are the ones bound by bindSelected.
        if (viewType == 1308221267) {
           return ContactViewHolder(
               LayoutInflater.from(parent.context).inflate(R.layout.row_contact, parent, false)
           )
        }
        return super.onCreateViewHolder(parent, viewType)
    }
}
