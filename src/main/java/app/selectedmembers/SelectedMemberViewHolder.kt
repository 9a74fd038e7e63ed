/*
 * Shows one selected member in an avatar row: the display name, then either the thumbnail image or
 * the text avatar, and reports the member's id when the icon is tapped.
 */
package app.selectedmembers

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.AvatarTextBinding
import app.viewutil.hide
import app.viewutil.show

class SelectedMemberViewHolder(
    private val binding: AvatarTextBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(member: SelectedViewMember, removeCallback: (id: String) -> Unit) {
        binding.titleText.setText(member.getDisplayName())

        bindThumbnail(member)

        // The listener is replaced on every bind, so a recycled holder reports only the member it
        // currently shows.
        binding.icon.setOnClickListener {
            removeCallback(member.getMemberId())
        }
    }

    private fun bindThumbnail(member: SelectedViewMember) {
        member.getThumbnailUrl()?.let {
            binding.avatar.loadAvatarImage(it)

            binding.avatar.show()
            binding.avatarText.hide()

            // Returning here keeps the text avatar path below from running once an image is shown.
            return
        }

        binding.avatarText.reset()

        // Keeps the thumbnail's space in the layout while the text avatar is shown
        binding.avatar.visibility = View.INVISIBLE
        binding.avatarText.show()
    }

}
