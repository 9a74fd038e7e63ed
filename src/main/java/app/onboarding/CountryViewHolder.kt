/*
 * Fills one country row with the name, the dialling code prefixed by "+" (phoneCode 44 shows
 * "+44") and the flag image, then attaches the click callback.
 */
package app.onboarding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melletix.data.model.country.Country
import com.melletix.utils.ViewUtils
import app.res.ViewIds

class CountryViewHolder(v: View) : RecyclerView.ViewHolder(v) {
    fun bind(country: Country, onClickAction: (Country) -> Unit) {
        itemView.findViewById<TextView>(ViewIds.countryName).text = country.name
        itemView.findViewById<TextView>(ViewIds.phoneCode).text = "+${country.phoneCode}"
        itemView.findViewById<ImageView>(ViewIds.flag).setImageResource(
            ViewUtils.getFlagDrawable(itemView.context, country.code)
        )
        // The listener is replaced on every bind, so a recycled row reports the country it was
        // last bound to.
        itemView.setOnClickListener {
            onClickAction.invoke(country)
        }
    }
}
