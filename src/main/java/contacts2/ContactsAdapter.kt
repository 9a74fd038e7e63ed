/*
 * Shows ReferralFriendsSection items as ActionCardView rows through ReferableContactViewHolder,
 * keeping them in the items list inherited from ListSyncAdapter. Each bind passes the current
 * selectable flag and wraps both callbacks, so a close first calls onCloseAction and then removes
 * the matching entry from the list.
 */
package contacts2

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melletix.data.model.contacts.Contact
import com.melletix.utils.ListSyncAdapter
import invite.ReferralFriendsSection
import widgets.ActionCardView

class ContactsAdapter(
    dataSet: MutableList<ReferralFriendsSection>,
    private val onClickAction: (Contact) -> Unit,
    private val onCloseAction: (Contact) -> Unit
) :
    ListSyncAdapter<ReferralFriendsSection>(dataSet) {
    /**
     * This is read at bind time, so a change shows only on rows bound afterwards.
     */
    var selectable: Boolean = false


    val contacts: List<Contact>
        get() {
            return items as List<Contact>
        }

    /**
     * This replaces the contents of the same items list rather than the list itself, then redraws
     * every row.
     */
    fun updateDataSet(dataSet: List<ReferralFriendsSection>) {
        this.items.clear()
        this.items.addAll(dataSet)
        notifyDataSetChanged()
    }
    fun removeItem(i:Int){
        super.removeItemAt(i)
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        val p = (holder as ReferableContactViewHolder)
        val o = items[i]
        p.bind(o, selectable,{
            onClickAction(it)
        }){
            onCloseAction(it)
            removeItem(items.indexOf(it))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val contact = ActionCardView(parent.context)
        return ReferableContactViewHolder(contact)
    }

}
