/*
 * Holds one picker row: it shows the row's text and reports the bound position when tapped.
 */
package picker

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.res.ViewIds

class PickerItemViewHolder(v: View) : RecyclerView.ViewHolder(v) {

    fun bind(document: String, position: Int, onDocumentClick: (Int) -> Unit) {
        itemView.findViewById<TextView>(ViewIds.pickerItemText).text = document
        // Each bind replaces the listener, so a recycled row reports its newest position.
        itemView.setOnClickListener { onDocumentClick.invoke(position) }
    }
}
