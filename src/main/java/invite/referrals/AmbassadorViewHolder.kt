/*
 * Binds the become-ambassador row by sending clicks on its text view to a callback from the
 * adapter.
 */
package invite.referrals

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.res.ViewIds

class AmbassadorViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Setting a new listener replaces the old one, so a recycled row calls only the latest
     * callback.
     */
    fun bindAmbassadorClick(onBecomeAnAmbassador: () -> Unit) {
        itemView.findViewById<TextView>(ViewIds.becomeAmbassador).setOnClickListener {
            onBecomeAnAmbassador()
        }
    }

}
