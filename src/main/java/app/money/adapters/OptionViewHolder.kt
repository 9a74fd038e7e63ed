/*
 * Binds a generic option row with a string message, an optional sub-message and a drawable icon.
 * Tapping the row container or the radio button passes the holder's adapter position to the
 * caller's callback. The owner updates the radio state separately through setChecked.
 */
package app.money.adapters

import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import app.extensions.show
import app.res.ViewIds

class OptionViewHolder(v: View) : RecyclerView.ViewHolder(v) {

    fun bindOption(
        @StringRes message: Int,
        @StringRes subMessage: Int = -1,
        @DrawableRes icon: Int,
        onSelected: (Int) -> Unit,
    ) {
        itemView.findViewById<TextView>(ViewIds.messageText).text = itemView.context.getString(message)

        // The default of -1 means there is no sub-message. Any other value is treated as a string
        // resource id, resolved and shown.
        if (subMessage != -1) {
            itemView.findViewById<TextView>(ViewIds.subMessageText).text = itemView.context.getString(subMessage)
            itemView.findViewById<TextView>(ViewIds.subMessageText).show()
        } else {
            // The text is cleared and the view set to GONE so that a recycled holder does not keep
            // a sub-message from its previous bind.
            itemView.findViewById<TextView>(ViewIds.subMessageText).text = ""
            itemView.findViewById<TextView>(ViewIds.subMessageText).visibility = View.GONE
        }

        itemView.findViewById<ImageView>(ViewIds.iconImage).setImageDrawable(
            ContextCompat.getDrawable(itemView.context, icon)
        )
        itemView.findViewById<ConstraintLayout>(ViewIds.itemContainer).setOnClickListener {
            onSelected.invoke(adapterPosition)
        }

        itemView.findViewById<RadioButton>(ViewIds.radioButton).setOnClickListener {
            onSelected.invoke(adapterPosition)
        }
    }

    fun setChecked(checked: Boolean) {
        itemView.findViewById<RadioButton>(ViewIds.radioButton).isChecked = checked
    }
}
