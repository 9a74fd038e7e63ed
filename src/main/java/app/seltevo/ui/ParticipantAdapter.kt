/*
 * Lists group members as clickable rows: each row is inflated from row_expense_participant into a
 * ParticipantViewHolder, and binding passes the member together with the constructor's onClick
 * callback, which later receives the member's id.
 */
package app.seltevo.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melletix.R
import com.melletix.utils.ListSyncAdapter
import groups.MemberListItem

class ParticipantAdapter(dataset: List<MemberListItem>, private val onClick: (String) -> Unit) :
    ListSyncAdapter<MemberListItem>(dataset) {

    override fun getItemViewType(position: Int) = items[position].type

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Null entries are skipped; the cast relies on every holder coming from
        // onCreateViewHolder.
        items[position]?.let { participantItem ->
            with(holder as ParticipantViewHolder) { bindParticipant(participantItem,onClick) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_expense_participant, parent, false)
        return ParticipantViewHolder(view)
    }
}
