/*
 * Shows a list of contacts as RecyclerView rows and marks the row whose id matches the user id
 * given at construction. onCreateViewHolder inflates each row into a ContactViewHolder2.
 * onBindViewHolder fills it from the item at that position, shows the "you" label in the phone
 * field only for the matching contact, and wires a row tap to the callback with that flag.
 */
package amount.presentation

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.contacts8.ContactViewHolder2
import app.extensions.hide
import app.extensions.show
import app.invite.model.ContactListItem
import app.res.ViewIds
import com.melletix.R
import com.melletix.data.model.contacts.Contact
import com.melletix.utils.ListSyncAdapter

internal class ContactAdapter(
    dataset: List<Contact>,
    private val onClickAction: (Contact, Boolean) -> Unit,
    private val userId: String
) :
    ListSyncAdapter<Contact>(dataset) {

    /**
     * Exact string equality against the constructor's userId.
     */
    private fun isCurrentUser(id: String) = id == userId

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val contact = items[position]
        // If the holder is not a ContactViewHolder2, every view call below is skipped through the
        // null-safe calls, including the click listener.
        val viewHolder = holder as? ContactViewHolder2
        val itemView = viewHolder?.itemView
        // A contact without an id is bound as a contact that is not the signed-in user.
        if (contact == null) return
        val contactId = contact.id
        val currentUser = contactId != null && isCurrentUser(contactId)
        viewHolder?.bind(ContactListItem(contact))
        // The phone field is shown or hidden on every bind, because a recycled row keeps the
        // visibility it had from an earlier contact.
        if (currentUser) {
            itemView?.findViewById<TextView>(ViewIds.phone)?.text =
                itemView?.context?.getString(R.string.contact_you)
            itemView?.findViewById<TextView>(ViewIds.phone)?.show()
        } else itemView?.findViewById<TextView>(ViewIds.phone)?.hide()
        // The flag is captured at bind time, so the callback reports the same value the row
        // displays.
        itemView?.setOnClickListener { onClickAction(contact, currentUser) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_contact, parent, false)
        return ContactViewHolder2(view)
    }
}
