/*
 * Binds referral rows that are still in progress or waiting to be claimed, through a view binding
 * instead of view lookups, and reports row clicks with the contact.
 */
package invite.referrals

import androidx.recyclerview.widget.RecyclerView
import app.binding.PastInvitesInProgressBinding
import app.ui.util.ImageLoader
import com.melletix.R
import com.melletix.data.model.contacts.Contact
import invite.ReferralContact

class InProgressReferralViewHolder(private val binding: PastInvitesInProgressBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * The adapter passes pending as true for CLAIMABLE rows, which picks the pending-claim title;
     * false picks the steps-incomplete title.
     */
    fun bind(referral: ReferralContact, pending: Boolean, onInProgressReferralClick: (Contact?) -> Unit) {
        val referral = referral.referral ?: return
        val contact = referral.component3()

        binding.apply {
            inviteSubtitle.text = contact?.name
            inviteTitle.text = itemView.context.getString(if (pending) R.string.myinvites_inprogress_pending_claim else R.string.myinvites_inprogress_steps_incompleted)

            ImageLoader.loadUrlWithError(inviteIcon,
                    contact?.getThumbnail(),
                    ImageLoader.defaultError)

            // The contact may be null, and the callback receives it as it is.
            rootLayout.setOnClickListener {
                onInProgressReferralClick(contact)
            }
        }

    }

}
