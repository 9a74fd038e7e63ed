/*
 * Shows a mixed referral list in which each Typed item's type is used as an index into
 * ReferralAdapterViewType.values(), so types must match enum positions. onCreateViewHolder builds
 * the row holder for that type and onBindViewHolder fills it. IN_PROGRESS and CLAIMABLE share one
 * holder and differ only in its pending flag. The three header types share TitleDetailViewHolder.
 */
package invite.referrals

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.EmptyViewHolder
import app.base.TitleDetailViewHolder
import app.binding.PastInvitesInProgressBinding
import app.ui.util.getLayoutInflater
import app.typed.Typed
import com.melletix.R
import com.melletix.data.model.contacts.Contact
import com.melletix.presentation.invite.adapter.ReferralAdapterViewType
import com.melletix.presentation.invite.adapter.ReferralAdapterViewType.*
import com.melletix.utils.ListSyncAdapter
import invite.ReferralContact
import invite.ReferralReward

class ReferralAdapter(invites: List<Typed>?, private val onRemind: (ReferralContact) -> Unit, private val onInProgressReferralClick: (Contact?) -> Unit, private val onBecomeAnAmbassador: () -> Unit) : ListSyncAdapter<Typed>(invites) {

    /**
     * The item's type goes straight to RecyclerView, which passes it back as viewType to
     * onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return this.items[position].type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val invite = this.items[position]
        // A type outside the enum's range throws here. Referral and reward items use checked
        // casts, so an item of the wrong class is skipped without binding. Header, ambassador and
        // reward holders are cast directly and throw if the holder doesn't match.
        when (ReferralAdapterViewType.values()[invite.type]) {
            IN_PROGRESS -> {
                val invite = invite as? ReferralContact
                if (invite != null) {
                    (holder as? InProgressReferralViewHolder)?.bind(invite, false, onInProgressReferralClick)
                }
            }
            // Bound as pending with an empty callback, so a tap on a claimable row does nothing.
            CLAIMABLE -> {
                val invite = invite as? ReferralContact
                if (invite != null) {
                    // Claimable referrals have no click action
                    (holder as? InProgressReferralViewHolder)?.bind(invite, true) { }
                }
            }
            PENDING -> {
                val invite = invite as? ReferralContact
                if (invite != null) {
                    (holder as? PendingReferralViewHolder)?.bind(invite, onRemind)
                }
            }
            COMPLETED -> {
                val invite = invite as? ReferralContact
                if (invite != null) {
                    (holder as? CompletedReferralViewHolder)?.bind(invite)
                }
            }
            // Header titles are fixed strings chosen by type; items contribute nothing.
            HEADER_PENDING -> (holder as TitleDetailViewHolder).setTitleResource(R.string.invite_friends_pending_status_expire)
            HEADER_IN_PROGRESS -> (holder as TitleDetailViewHolder).setTitleResource(R.string.movement_details_progress_status)
            // This header takes an already resolved string rather than a resource id.
            HEADER_COMPLETED -> (holder as TitleDetailViewHolder).setTitleAndDetail(holder.itemView.context.getString(R.string.mgm_hub_my_invites_completed))
            AMBASSADOR -> (holder as AmbassadorViewHolder).bindAmbassadorClick(onBecomeAnAmbassador)
            // Only the completed flag and the amount text are passed to the holder.
            REWARD -> {
                val invite = invite as? ReferralReward
                if (invite != null) {
                    (holder as RewardViewHolder).bindEarnings(invite.isCompleted, invite.amount)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Must return a holder that matches each cast in onBindViewHolder for the same type. Layouts
     * are inflated with the parent and attachToRoot false, leaving RecyclerView to attach the
     * rows. Any other enum type gets a bare View in an EmptyViewHolder, and binding does nothing
     * for it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (ReferralAdapterViewType.values()[viewType]) {
            IN_PROGRESS, CLAIMABLE -> {
                InProgressReferralViewHolder(PastInvitesInProgressBinding.inflate(parent.getLayoutInflater(), parent, false))
            }
            PENDING -> {
                PendingReferralViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_past_invites_pending, parent, false))
            }
            COMPLETED -> {
                CompletedReferralViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_past_invites_completed, parent, false))
            }
            HEADER_PENDING,
            HEADER_IN_PROGRESS,
            HEADER_COMPLETED -> TitleDetailViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_simple_header, parent, false))
            AMBASSADOR -> AmbassadorViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_ambassador_info, parent, false))
            REWARD -> RewardViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_referral_rewards, parent, false))
            else -> EmptyViewHolder(View(parent.context))
        }
    }

}
