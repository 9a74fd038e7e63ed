package countrypicker

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.melletix.data.model.country.Country
import com.melletix.utils.ViewUtils
import kotlinx.android.synthetic.main.row_generic_flags_bottom_sheet.view.*

class CountryViewHolder(v: View) : RecyclerView.ViewHolder(v) {

    /**
     * Bind country views to the UI and set an action upon clicking this element.
     */
    fun bind(
        country: Country,
        onClickAction: (Country) -> Unit
    ) = with(itemView) {
        name.text = country.name
        flag.setImageResource(ViewUtils.getFlagDrawable(context, country.code))

        // The listener is set again on every bind, so a recycled row reports the country it now
        // shows.
        setOnClickListener { onClickAction.invoke(country) }

        // The right icon is hidden on every bind and is never shown for country rows.
        right_icon.visibility = View.GONE
    }
}
