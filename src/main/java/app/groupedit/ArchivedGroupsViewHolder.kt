/*
 * Shows the archived-groups count in one row and passes taps on that row to the owner's callback.
 */
package app.groupedit

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.groups4.GroupViewAction
import com.melletix.bluerocket.view.row.ActionRow
import com.melletix.presentation.home.tab.groups.model.GroupActionType

class ArchivedGroupsViewHolder(
    v: View,
    private val onArchivedGroupsClick: (GroupViewAction) -> Unit,
) :
    RecyclerView.ViewHolder(
        v
    ) {
    /**
     * The item view must be an ActionRow or the cast throws; a tap sends an ARCHIVED_GROUPS action
     * with a null first argument.
     */
    fun bindCount(count: Int) {
        val actionRow = itemView as ActionRow
        actionRow.setActionArrowText(count.toString())
        actionRow.setOnClickListener {
            onArchivedGroupsClick(
                GroupViewAction(null, GroupActionType.ARCHIVED_GROUPS)
            )
        }
    }
}
