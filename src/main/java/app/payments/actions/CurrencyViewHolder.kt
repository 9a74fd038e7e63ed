/*
 * Fills one currency row with its name, its code and a flag drawable chosen by code, and forwards
 * taps on the row to the given callback.
 */
package app.payments.actions

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.melletix.data.model.currency.Currency
import com.melletix.utils.ViewUtils
import app.res.ViewIds
import app.extensions.toSpanned

class CurrencyViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun bind(currency: Currency, onClickAction: (Currency) -> Unit) {
        // A null name shows as empty text.
        itemView.findViewById<TextView>(ViewIds.nameText).text = currency.name.orEmpty().toSpanned()
        itemView.findViewById<TextView>(ViewIds.codeText).text = currency.code
        val drawable = ContextCompat.getDrawable(
            itemView.context,
            ViewUtils.getCurrencyDrawable(itemView.context, currency.code)
        )
        itemView.findViewById<ImageView>(ViewIds.flagImage).setImageDrawable(
            drawable
        )
        // The listener is replaced on each bind, so a recycled row reports the currency it
        // currently shows.
        itemView.findViewById<RelativeLayout>(ViewIds.rowLayout)
            .setOnClickListener { onClickAction(currency) }
    }
}
