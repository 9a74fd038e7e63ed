/*
 * Lists blocked contacts from the base class's items, inflating a row_blocked_user layout per row
 * and handing each row the shared unblock callback; by default the list is empty and the callback
 * does nothing.
 */
package blockedcontacts

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melletix.R
import com.melletix.data.model.contacts.Contact

internal class BlockedUsersAdapter(blockedUsers: List<Contact> = listOf(), private val onUnblockUser: (Contact) -> Unit = {})
    : com.melletix.utils.ListSyncAdapter<Contact>(blockedUsers) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates BlockedUserViewHolder.
        val blockedUser = items[position]
        (holder as BlockedUserViewHolder).bind(blockedUser, onUnblockUser)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_blocked_user, parent, false)
        return BlockedUserViewHolder(view)
    }
}
