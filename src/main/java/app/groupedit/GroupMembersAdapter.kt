/*
 * Feeds a RecyclerView a mixed list of Typed items, each reporting its own view type.
 * onCreateViewHolder builds a header holder for the outside-verse header type and a member row for
 * every other type, and onBindViewHolder fills each holder according to the type it was created
 * with. Member clicks go straight through to the member rows.
 */
package app.groupedit

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.TitleDetailViewHolder
import app.typed.Typed
import com.melletix.R
import com.melletix.presentation.home.tab.groups.GroupMemberViewType
import com.melletix.utils.ListSyncAdapter
import groups.ContactBalanceListItem

class GroupMembersAdapter(
    members: List<Typed>,
    private val onMemberClick: ((String) -> Unit) = {}
) : ListSyncAdapter<Typed>(members) {
    private val members: List<Typed>

    init {
        this.members = members
    }

    // The type comes from the item itself, so onCreateViewHolder receives whatever the Typed item
    // reports.
    override fun getItemViewType(position: Int): Int {
        return items[position].type
    }

    fun getMembers(): List<Typed> {
        return members
    }

    // Switches on the holder's own view type; a type matching neither branch gets a member row
    // that is never bound.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (holder.getItemViewType()) {
            // view type reported by member list items
            1308221216 -> {
                val member = item as ContactBalanceListItem
                if (holder is MemberViewHolder) {
                    holder.bind(member)
                }
            }

            GroupMemberViewType.HEADER_MEMBERS_OUTSIDE_VERSE.ordinal -> (holder as TitleDetailViewHolder).setTitleAndDetail(
                holder.itemView.context.getString(R.string.members_out_of_verse_title)
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == GroupMemberViewType.HEADER_MEMBERS_OUTSIDE_VERSE.ordinal) {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.row_simple_header, parent, false)
            return TitleDetailViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.row_member, parent, false)
            // Options are off here, so member rows in this list hide their options button.
            return MemberViewHolder(view, false, onMemberClick = onMemberClick)
        }
    }
}
