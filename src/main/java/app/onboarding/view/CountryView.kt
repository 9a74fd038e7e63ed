/*
 * A card that inflates the country_view layout into itself and shows a translated country name
 * next to a flag emoji. The child views are looked up once in init and kept in nullable fields.
 * bindCountry fills the texts and sets the title's font weight, and setBackgroundViewColor tints
 * the inner background view.
 */
package app.onboarding.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import docscan.onboarding.FontApplier
import docscan.onboarding.FontWeight
import com.melletix.R

class CountryView(context: Context) : CardView(context) {

    var title: TextView? = null
    var icon: TextView? = null

    var background: View? = null

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.country_view, this)

        // The ids must exist in country_view, or the fields stay null and the later title!!
        // throws.
        title = view.findViewById(R.id.countryTitle)
        icon = view.findViewById(R.id.countryIcon)
        background = view.findViewById(R.id.countryBackground)
    }

    fun setBackgroundViewColor(color: Int) {
        background?.setBackgroundColor(color)
    }

    fun bindCountry(translatedCountry: String, countryAlphaCode: String, flagEmoji: String) {
        title?.text = translatedCountry
        icon?.text = flagEmoji

        // The font is applied after the text is set, on every bind.
        FontApplier.applyFont(title!!, FontWeight.REGULAR)
    }
}
