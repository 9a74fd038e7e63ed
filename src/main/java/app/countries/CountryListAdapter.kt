/*
 * Binds a list of country names to CountryView rows, looks up each name's code and flag emoji, and
 * highlights one selected row. A row tap passes the code to the dialog, records the tapped
 * position and rebinds every row, so only that row stays highlighted. updateCountries replaces the
 * list, for example after filtering. Each time the selected row is bound, it publishes a
 * DocCountrySelected event.
 */
package app.countries

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import analytics.event.EventPublisher
import analytics.event.PublisherRegistry
import app.onboarding.view.CountryView
import com.lordabex.onboarding.events.new_.doccountryselector.action.DocCountrySelected
import com.lordabex.onboarding.ui.view.countrydialog.CountryConfigDialog
import docscan.onboarding.DocumentLabels
import palette.ColorRes

/**
 * Shows one row per country name. A name that is not a key in the code map (the dialog's header
 * row) shows no flag and ignores taps. The context must be a CountryConfigDialog, or a row tap throws.
 */
class CountryListAdapter(private val context: Context,
                         listCountries: ArrayList<String>,
                         countryToCodeMap: HashMap<String, String>) : RecyclerView.Adapter<CountryListAdapter.CountryViewHolder>() {

    private var countries: ArrayList<String> = listCountries
    private var countryCodes: HashMap<String, String> = countryToCodeMap

    /**
     * A value of -1 means no row is selected. This is an adapter index, and updateCountries does
     * not reset it, so it keeps the same index in a new list.
     */
    private var selectedPosition = -1

    fun updateCountries(filteredList: ArrayList<String>) {
        this.countries = filteredList
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: CountryViewHolder, position: Int) {
        val country: String = countries[position]
        // A name missing from the map gets an empty code, which is still passed to the flag lookup
        // and to the view.
        val countryCode: String = countryCodes[countries[position]] ?: ""
        val documentLabel: String = DocumentLabels.getCountryFlagEmoji(countryCode)

        holder.countryListItem.bindCountry(country, countryCode, documentLabel)

        if (selectedPosition != position) {
            holder.countryListItem.setBackgroundViewColor(ContextCompat.getColor(context, ColorRes.itemBackground))
        } else {
            // This fires every time the selected row is bound, and every tap rebinds all rows.
            listener?.publish(DocCountrySelected())

            holder.countryListItem.setBackgroundViewColor(Color.LTGRAY)
        }
        // Holders are marked not recyclable, so RecyclerView does not reuse them for other
        // positions.
        holder.setIsRecyclable(false);

        holder.countryListItem.setOnClickListener {
            holder.countryListItem.setBackgroundViewColor(Color.GRAY)
            // adapterPosition is read when the tap happens, not at bind time. The gray color is
            // already applied even when the lookup finds no code and returns early.
            val code = countryCodes[countries[holder.adapterPosition]] ?: return@setOnClickListener
            (context as CountryConfigDialog).onCountrySelected(code)

            selectedPosition = holder.adapterPosition
            // Rebinding all rows resets the previous selection to the item background color and
            // paints the new one light gray.
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryViewHolder {
        val item = CountryView(context)
        item.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return CountryViewHolder(item)
    }

    override fun getItemCount(): Int {
        return countries.size
    }


    class CountryViewHolder(val countryListItem: CountryView): RecyclerView.ViewHolder(countryListItem)

    /**
     * The publisher is fetched once per adapter, and the safe call means no event is published
     * when it is null.
     */
    private var listener: EventPublisher? = PublisherRegistry.getInstance()
}
