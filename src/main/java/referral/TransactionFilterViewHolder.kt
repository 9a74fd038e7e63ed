/*
 * Holds one filter row. bind shows the filter's name and routes taps on both the row and its radio
 * button to the callback with the holder's position, and setChecked drives the radio button.
 */
package referral

import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.res.ViewIds
import com.melletix.data.model.profile_settings.TransactionFilter

internal class TransactionFilterViewHolder(v: View) : RecyclerView.ViewHolder(v) {

    fun bind(filter: TransactionFilter, onSelected: (position: Int) -> Unit) {
        itemView.findViewById<TextView>(ViewIds.filterNameText).text = filter.name
        /** allow selecting the row through the [itemView] or the [RadioButton] **/
        itemView.setOnClickListener { onSelected(adapterPosition) }
        itemView.findViewById<RadioButton>(ViewIds.filterRadioButton)
            .setOnClickListener { onSelected(adapterPosition) }
    }

    fun setChecked(isChecked: Boolean) {
        itemView.findViewById<RadioButton>(ViewIds.filterRadioButton)
            .isChecked = isChecked
    }
}
