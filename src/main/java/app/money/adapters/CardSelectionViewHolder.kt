/*
 * Binds one selectable payment card row in a RecyclerView. bind fills in the card name and network
 * icon, and it wires both the row container and the radio button to report the holder's adapter
 * position to the caller. The owner calls setChecked separately to update the radio state, so
 * selection tracking lives outside the holder.
 */
package app.money.adapters

import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.paymentitems.SelectedCardItemType
import app.res.ViewIds

import com.melletix.constants.CardType
import com.melletix.data.model.credit_cards.Card

class CardSelectionViewHolder(v: View) : RecyclerView.ViewHolder(v) {

    private fun showCardIcon(card: Card) {
        // The icon comes from the CardType entry matched by the card's network name.
        val defaultIcon = CardType.getByName(card.cardNetwork).imgRes
        itemView.findViewById<ImageView>(ViewIds.cardIcon).setImageResource(defaultIcon)
    }

    fun bind(item: SelectedCardItemType, onSelected: (Int) -> Unit) {
        itemView.findViewById<TextView>(ViewIds.cardName).text = item.card.name
        showCardIcon(item.card)
        itemView.findViewById<RelativeLayout>(ViewIds.itemContainer).setOnClickListener {
            onSelected.invoke(absoluteAdapterPosition)
        }
        itemView.findViewById<RadioButton>(ViewIds.radioButton).setOnClickListener { onSelected.invoke(absoluteAdapterPosition) }
    }

    fun setChecked(checked: Boolean) {
        itemView.findViewById<RadioButton>(ViewIds.radioButton).isChecked = checked
    }
}
