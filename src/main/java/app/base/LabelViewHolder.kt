/*
 * Holder that writes text into its label TextView, looking the view up on every call.
 */
package app.base

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.res.ViewIds

class LabelViewHolder(v: View) : RecyclerView.ViewHolder(v) {

    fun setLabel(text: String?) {
        itemView.findViewById<TextView>(ViewIds.label)
            .text = text
    }

}
