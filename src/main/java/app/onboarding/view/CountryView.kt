package app.onboarding.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import docscan.onboarding.FontApplier
import docscan.onboarding.FontWeight
import com.melletix.R.id as IdRes
import com.melletix.R.layout as LayoutRes

/**
 * Both views must be present in the layout, because bindCountry force-unwraps title.
 */
class CountryView(context: Context) : CardView(context) {

    var title: TextView? = null
    var icon: TextView? = null

    var background: View? = null

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Passing this as the root attaches the layout inside the card, so lookups search the
        // card's own children.
        val view = inflater.inflate(LayoutRes.country_view, this)

        title = view.findViewById(IdRes.countryTitle)
        icon = view.findViewById(IdRes.countryIcon)
        background = view.findViewById(IdRes.countryBackground)
    }

    fun setBackgroundViewColor(color: Int) {
        background?.setBackgroundColor(color)
    }

    fun bindCountry(translatedCountry: String, countryAlphaCode: String, flagEmoji: String) {
        title?.text = translatedCountry
        icon?.text = flagEmoji

        // The font is reapplied on every bind.
        FontApplier.applyFont(title!!, FontWeight.REGULAR)
    }
}
