/*
 * Row holder for the current user: it replaces the contact name with the "you" string and hides
 * the label, and keeps all other binding unchanged.
 */
package transfers

import android.view.View
import android.widget.TextView
import app.extensions.hide
import app.payment.cardflow.DestinationView
import app.res.ViewIds
import com.melletix.R

class YouDestinationViewHolder(v: View) : DestinationViewHolder(v) {


    override fun bindContact(item: DestinationView?) {
        itemView.findViewById<TextView>(ViewIds.name).setText(R.string.contact_you)
        itemView.findViewById<TextView>(ViewIds.label).hide()
    }

}
