/*
 * Shows a mixed list of groups, headers, contacts and a "myself" row, choosing the holder by view
 * type. onCreateViewHolder and onBindViewHolder must agree on the same type constants, and any
 * type not listed is created as a gray header label. Group taps go straight to onGroupClick, while
 * myself taps pass through the inherited selectContact, whose callback repaints the row
 * background.
 */
package app.contacts8

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.base.LabelViewHolder
import app.invite.model.ContactListItem
import app.typed.Typed

import com.melletix.R
import com.melletix.data.model.groups.Group

import groups.GroupListItemType as GroupListItem
import app.contacts8.ContactGroupViewHolder

class GroupListAdapter(list: List<Typed>, onSelect: (ContactListItem, Int) -> Unit, private val onGroupClick: (Group) -> Unit, private val myselfText: String) : SelectableContactAdapter2(list, onSelect) {

    private fun bindGroup(holder: RecyclerView.ViewHolder, position: Int) {
        // A row whose item is not a group item is left as it was; the click hands on the wrapped
        // group, not the list item.
        val group = items[position] as? GroupListItem ?: return
        (holder as? ContactGroupViewHolder)?.bind(group) { onGroupClick(group.group) }
    }

    private fun bindContact(holder: RecyclerView.ViewHolder, position: Int) {
        val myself = items[position] as? ContactListItem ?: return
        // Selection is read from the inherited adapter on each bind, so a recycled holder shows
        // this row's state, not its last one.
        val isSelected = isSelectedAt(position)
        (holder as? MyselfViewHolder)?.bindContact(myself, isSelected)
        holder.itemView.isSelected = isSelected
        (holder as? MyselfViewHolder)?.setOnRowClick { selectContact(it, myself) { row, _ -> (holder as? MyselfViewHolder)?.updateSelectionBackground(holder.itemView.context, row) } }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            // group row
            GroupListItem.TYPE -> bindGroup(holder, position)
            // header row
            HeaderItem.TYPE -> {
                val header = items[position] as? HeaderItem
                (holder as LabelViewHolder).setLabel(header?.headerTitle)
            }
            // contact row
            1308221216 -> bindContactAt(holder, position)
            // "myself" row
            1308221267 -> {
                bindContact(holder, position)
            }
            else -> {}
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // group row
            GroupListItem.TYPE -> {
                // attachToRoot is false because RecyclerView attaches the row itself; parent only
                // supplies layout params.
                val view = LayoutInflater.from(parent.context).inflate(R.layout.row_searchable_group, parent, false)
                ContactGroupViewHolder(view)
            }
            // contact row
            1308221216 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.row_contact, parent, false)
                ContactViewHolder(view)
            }
            // "myself" row
            1308221267 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.row_include_myself, parent, false)
                MyselfViewHolder(view, myselfText)
            }
            // Default
            else -> {
                val rowItem = LayoutInflater.from(parent.context).inflate(R.layout.row_simple_header_gray_background, parent, false)
                LabelViewHolder(rowItem)
            }
        }
    }
}
