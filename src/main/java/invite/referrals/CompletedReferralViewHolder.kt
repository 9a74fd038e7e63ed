/*
 * Binds a finished referral row with the contact's name and thumbnail, a fixed completed status
 * and a selector background.
 */
package invite.referrals

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.res.ViewIds
import app.ui.util.ImageLoader
import com.melletix.R
import invite.ReferralContact

class CompletedReferralViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun bind(referral: ReferralContact) {
        // Without referral data the method returns before touching any view.
        val referral = referral.referral ?: return
        val contact = referral.component3()

        // A null contact leaves the name empty and sends a null URL, so the error image is used.
        itemView.findViewById<TextView>(ViewIds.contactName).text = contact?.name
        val photoUrl = contact?.getThumbnail()
        ImageLoader.loadUrlWithError(itemView.findViewById<ImageView>(ViewIds.icon),
                photoUrl,
                ImageLoader.defaultError)

        // These two values don't depend on the referral and are set on every bind.
        itemView.findViewById<TextView>(ViewIds.status).text = itemView.context.getString(R.string.app_mgm_past_completed)
        itemView.findViewById<ConstraintLayout>(ViewIds.container).background = ContextCompat.getDrawable(itemView.context, R.drawable.element_selector)
    }


}
