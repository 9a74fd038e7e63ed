/*
 * Feeds a RecyclerView with a mixed list of group rows and an archived-groups button row, choosing
 * each row's holder by the item's type code. It keeps a single long-press selection by adapter
 * position. A long press on a group row highlights it and reports a GROUP_DETAIL action, and a
 * second long press on the same row clears the highlight and reports cancellation.
 */
package app.groups7

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.EmptyViewHolder
import app.groupedit.ArchivedGroupsViewHolder
import app.groups4.GroupViewAction
import app.typed.Typed
import com.melletix.R
import com.melletix.bluerocket.view.group.GroupCell
import com.melletix.data.model.groups.Group
import com.melletix.presentation.home.tab.groups.model.GroupActionType.GROUP_DETAIL
import com.melletix.utils.ListSyncAdapter
import groups.ArchivedGroupsButtonListItemType as ArchivedGroupsButtonListItem
import groups.GroupListItemType as GroupListItem

class GroupAdapter(
    dataset: List<Typed>? = ArrayList(),
    private val onClickAction: (GroupViewAction) -> Unit = {},
    private val onLongClickAction: (GroupViewAction) -> Unit = {},
    private val onLongClickActionCancelled: () -> Unit = {}
) : ListSyncAdapter<Typed>(dataset) {

    // Adapter position of the long-pressed row, or -1 when no row is selected.
    private var selectedPosition = -1

    override fun getItemViewType(position: Int): Int = items[position].type

    fun clearGroups() {
        items.clear()
        notifyDataSetChanged()
    }

    // A view type that matches neither code gets a holder around an empty plain View instead of
    // failing.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            // group row
            GroupListItem.TYPE -> GroupViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.row_group, parent, false)
            )

            // archived groups row
            ArchivedGroupsButtonListItem.TYPE -> ArchivedGroupsViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.row_archived_groups, parent, false),
                onClickAction
            )

            else -> EmptyViewHolder(View(parent.context))
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            // The as? cast skips binding when the item does not match its view type, leaving
            // whatever the recycled row showed before.
            GroupListItem.TYPE -> (items[position] as? GroupListItem)?.let {
                (holder as GroupViewHolder).bind(it.group, onClickAction)
                (holder.itemView as? GroupCell)?.apply {
                    // The listener reads layoutPosition at press time, so it reflects the row's
                    // current position even if rows moved without a rebind.
                    setOnLongClickListener { _ ->
                        handleLongClick(holder.layoutPosition, it.group)
                    }
                    // The highlight is recomputed on every bind, so a recycled cell does not carry
                    // over an old selection.
                    isSelected = selectedPosition == position
                }
            }

            ArchivedGroupsButtonListItem.TYPE -> (items[position] as? ArchivedGroupsButtonListItem)?.let {
                (holder as? ArchivedGroupsViewHolder)?.bindCount(it.numberOfGroups)
            }
        }
    }

    private fun handleLongClick(position: Int, group: Group) {
        // Example: with row 2 selected, a long press on row 5 redraws row 2 without the highlight,
        // sets selectedPosition to 5 and redraws row 5 highlighted. Pressing row 5 again redraws
        // it and resets selectedPosition to -1.
        notifyItemChanged(selectedPosition)
        if (position == selectedPosition) {
            selectedPosition = -1
            onLongClickActionCancelled()
        } else {
            selectedPosition = position
            notifyItemChanged(selectedPosition)
            onLongClickAction(GroupViewAction(group, GROUP_DETAIL))
        }

    }
}
