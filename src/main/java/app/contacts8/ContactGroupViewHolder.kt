package app.contacts8

import android.view.View

import com.melletix.presentation.home.tab.groups.model.GroupActionType
import app.groups4.GroupViewAction
import groups.GroupListItem
import view.group.GroupCellView
import app.groups7.GroupViewHolder

class ContactGroupViewHolder(
        v: View
) : GroupViewHolder(v) {

    fun bind(
            item: GroupListItem,
            onClickAction: (GroupViewAction) -> Unit
    ) {
        val group = item.group
        super.bind(group, onClickAction)
        val cell = itemView as GroupCellView
        // This replaces the listener after super.bind. updateGroupState must run afterwards so
        // that a selected group ends up with no listener.
        cell.setOnClickListener {
            onClickAction.invoke(GroupViewAction(group, GroupActionType.GROUP_DETAIL))
        }
        updateGroupState(cell, item)
    }

    private fun updateGroupState(
            cell: GroupCellView,
            item: GroupListItem
    ) {
        // Selected groups are dimmed to half opacity and ignore taps.
        if (item.selected) {
            cell.apply {
                isClickable = false
                // Removes the detail listener set in bind. Binding the group again while it is
                // unselected reattaches it.
                setOnClickListener(null)
                alpha = 0.5f
            }
        } else {
            cell.isClickable = true
            cell.alpha = 1f
        }
    }
}
