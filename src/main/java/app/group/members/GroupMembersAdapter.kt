/*
 * Shows a group's members in a RecyclerView as a mix of member rows and header rows, based on the
 * view type each Typed item reports. onCreateViewHolder inflates a member row with an options menu
 * for the member type and a simple header for every other type. onBindViewHolder casts the holder
 * and item to match, so both switches must keep the same constant. The constructor's options
 * callback is passed to each member holder, and tapping the member itself does nothing.
 */
package app.group.members

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.TitleDetailViewHolder
import app.groupedit.MemberViewHolder
import app.typed.Typed
import com.melletix.R
import com.melletix.utils.ListSyncAdapter
import groups.ContactBalanceListItem

class GroupMembersAdapter(
        groupMembers: List<Typed>,
        private val onOptionsMenuClick: (View, ContactBalanceListItem) -> Unit
) : ListSyncAdapter<Typed>(groupMembers) {
    override fun getItemViewType(position: Int): Int {
        return items[position].type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (item.type) {
            // view type of member rows
            1308221216 -> {
                val member = holder as MemberViewHolder
                member.bind(item as ContactBalanceListItem)
            }
            else -> {
                (holder as TitleDetailViewHolder).setTitleAndDetail(holder.itemView.context.getString(R.string.seltevo_confirmation_partial_pay_explanation))
            }
        }
    }

    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            // view type of member rows
            1308221216 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.row_member, parent, false)
                MemberViewHolder(view,
                        showOptions = true,
                        onOptionsMenuClick = onOptionsMenuClick,
                        onMemberClick = { }
                )
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.row_simple_header, parent, false)
                TitleDetailViewHolder(view)
            }
        }
    }
}
