/*
 * Lists selected members in a RecyclerView and lets the user remove one by tapping its icon. The
 * adapter first removes the member from its own list, then tells the owner through removeCallback.
 * Every list change, from setMembers or a removal, goes through updateMembers, which diffs the old
 * and new lists by member id and by full contents and dispatches only the changed rows.
 */
package app.selectedmembers

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.AvatarTextBinding
import app.extensions.layoutInflater

class SelectedMembersAdapter(
    dataset: List<SelectedViewMember>,
    private val removeCallback: (String) -> Unit
) : RecyclerView.Adapter<SelectedMemberViewHolder>() {

    private var members: List<SelectedViewMember> = dataset

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectedMemberViewHolder {
        val layoutInflater = parent.layoutInflater

        val binding = AvatarTextBinding.inflate(layoutInflater, parent, false)

        return SelectedMemberViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SelectedMemberViewHolder, position: Int) {
        val member = members[position]

        holder.bind(member) {
            // A repeat tap on a row that is already removed finds no matching id and returns, so
            // first() in removeMember cannot throw and the callback fires only once.
            if (members.none { m -> m.getMemberId() == it }) return@bind
            removeMember(it)
            removeCallback(it)
        }
    }

    override fun getItemCount(): Int = members.size

    fun setMembers(newDataset: List<SelectedViewMember>) {
        updateMembers(newDataset)
    }

    private fun removeMember(id: String) {
        // When ids repeat, only the first match is removed.
        val membersList = members.first { it.getMemberId() == id }

        updateMembers(
            members.toMutableList().apply {
                remove(membersList)
            }
        )
    }

    private fun updateMembers(newMembers: List<SelectedViewMember>) {
        val membersDiff = SelectedMembersDiffCallback(
            oldData = members,
            newData = newMembers
        )

        val diffUtil = DiffUtil.calculateDiff(membersDiff)

        // The new list is stored before dispatching, so the counts and bindings that the
        // dispatched changes cause read the new data.
        members = newMembers

        diffUtil.dispatchUpdatesTo(this)
    }

    private class SelectedMembersDiffCallback(
        private val oldData: List<SelectedViewMember>,
        private val newData: List<SelectedViewMember>
    ) : DiffUtil.Callback() {

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldData[oldItemPosition].getMemberId() == newData[newItemPosition].getMemberId()

        override fun getOldListSize(): Int = oldData.size

        override fun getNewListSize(): Int = newData.size

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldData[oldItemPosition] == newData[newItemPosition]

    }

}
