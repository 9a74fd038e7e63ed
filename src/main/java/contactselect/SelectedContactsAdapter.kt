/*
 * Shows a mutable list of selected contacts in a RecyclerView, inflating row_contact_selected for
 * each row and handing every item, with the shared onDeselect callback, to
 * SelectedContactViewHolder.
 */
package contactselect

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.invite.model.ContactListItem
import com.melletix.R
import com.melletix.utils.ListSyncAdapter

class SelectedContactsAdapter(
    dataset: ArrayList<ContactListItem>,
    private val onDeselect: (contact: ContactListItem) -> Unit
) : ListSyncAdapter<ContactListItem>(dataset) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_contact_selected, parent, false)
        return SelectedContactViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val contactView = items[position]
        (holder as? SelectedContactViewHolder)?.bind(contactView, onDeselect)
    }

    fun setItems(newItems: List<ContactListItem>) {
        items.clear()
        items.addAll(newItems)
        // Items are replaced wholesale, so every visible row is rebound instead of animating
        // individual changes.
        notifyDataSetChanged()
    }

    fun clearSelection() {
        items.clear()
        notifyDataSetChanged()
    }
}
