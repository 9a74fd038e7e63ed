/*
 * Shows the watching count as a number, plus a plural label chosen by that same count, so for
 * example 1 and 3 can select different forms.
 */
package app.events.guests

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.res.ViewIds
import com.melletix.R

class WatchingViewHolder(v: View) : RecyclerView.ViewHolder(v) {

  fun bindCount(watching: Int) {
    itemView.findViewById<TextView>(ViewIds.watchingCount).text = watching.toString()
    itemView.findViewById<TextView>(ViewIds.watchingLabel).text = itemView.resources.getQuantityString(R.plurals.events_invite_pending_invitation, watching)
  }
}
