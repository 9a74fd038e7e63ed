/*
 * Binds a pending referral row with the contact's name and thumbnail and a remind action that
 * hands the whole ReferralContact back to the caller.
 */
package invite.referrals

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.res.ViewIds
import app.ui.util.ImageLoader
import invite.ReferralContact

class PendingReferralViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun bind(referral: ReferralContact, onRemind: (ReferralContact) -> Unit) {
        // Without inner referral data the row is left as it is.
        val referralData = referral.referral ?: return
        // A missing referred contact still binds the row, with an empty name and the error icon.
        val contact = referralData.referred
        itemView.findViewById<TextView>(ViewIds.contactName).text = contact?.name
        ImageLoader.loadUrlWithError(itemView.findViewById<ImageView>(ViewIds.icon),
                contact?.getThumbnail(),
                ImageLoader.defaultError)

        // The container gets no click action and no background; only the remind view reacts to
        // taps.
        itemView.findViewById<ConstraintLayout>(ViewIds.container).setOnClickListener(null)
        itemView.findViewById<ConstraintLayout>(ViewIds.container).background = null

        // The callback receives the outer ReferralContact, not the inner referral data.
        itemView.findViewById<TextView>(ViewIds.remind).setOnClickListener {
            onRemind(referral)
        }
    }

}
