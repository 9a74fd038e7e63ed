/*
 * Row for the user's own destination: bound like ContactViewHolder, except that the name is a
 * fixed string resource and the contact info line is hidden, whatever the destination holds.
 */
package destinations

import android.view.View
import android.widget.TextView
import app.payment.cardflow.DestinationView
import app.res.ViewIds
import com.melletix.R

class OwnContactViewHolder(view: View) : ContactViewHolder(view) {

    override fun bindContactInfo(destination: DestinationView?) {
        itemView.findViewById<TextView>(ViewIds.contactName).setText(R.string.contact_you)
        itemView.findViewById<TextView>(ViewIds.contactInfo).visibility = View.GONE
    }
}
