/*
 * Fills one ActionCardView row from a ReferralFriendsSection: its image, name, action label,
 * enabled state and the two click callbacks. The item view must be an ActionCardView or the cast
 * fails. The action button is enabled only while the contact is still referable.
 */
package contacts2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.melletix.R
import com.melletix.data.model.contacts.Contact
import invite.ReferralFriendsSection
import widgets.ActionCardView

class ReferableContactViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun bind(
        referableContact: ReferralFriendsSection,
        canRefer: Boolean,
        onClickAction: (contact:Contact)->Unit,
        onCloseAction: (contact:Contact)->Unit
    ) {

        (itemView as ActionCardView).apply {
            loadImage(referableContact.getThumbnail())
            text = referableContact.name
            actionEnable = referableContact.isReferable

            // Disabled referrals show a generic invite label, a referable contact shows its
            // reward, and anyone else shows as already invited.
            actionText = (
                when {
                    !canRefer -> itemView.context.getString(R.string.action_invite)
                    referableContact.isReferable -> itemView.context.getString(
                        R.string.mgm_contacts_get,
                        referableContact.reward
                    )
                    else -> itemView.context.getString(R.string.action_invited)
                }
            )

            setOnActionClick {
                // Disabled at once so that repeated taps cannot send duplicate invites while the
                // request runs.
                actionEnable = false
                onClickAction(referableContact)
            }

            setOnCloseClick {
                onCloseAction(referableContact)
            }
        }

    }

}
