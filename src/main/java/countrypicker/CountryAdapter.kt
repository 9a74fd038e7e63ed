/*
 * Filters a country list as the user searches and shows each match as a clickable row. The base
 * adapter holds the data and filtered lists and calls matches to decide which countries stay.
 * onCreateViewHolder inflates the row layout, and onBindViewHolder fills it with the current
 * filtered country and its click action.
 */
package countrypicker

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melletix.R
import com.melletix.data.model.country.Country
import com.melletix.utils.BaseFilterableAdapter

/**
 * Generic list adapter that you can use to display countries.
 */
class CountryAdapter(
    dataSet: List<Country>,
    private val onClickAction: (Country) -> Unit,
    onResultsFound: () -> Unit,
    onResultsNotFound: () -> Unit
) : BaseFilterableAdapter<Country>(dataSet, onResultsFound, onResultsNotFound) {

    /**
     * A country is kept when any of its split names contains the query, ignoring case: the query
     * "uni" keeps a name part "United".
     */
    override fun matches(data: Country, charSequence: CharSequence): Boolean {
        return data.getSplitNames().any { it.contains(charSequence, true) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CountryViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.row_generic_flags_bottom_sheet, parent, false)
        )
    }

    /**
     * Positions index filteredData, not the full data set, so they follow the current search; a
     * holder of another type is left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? CountryViewHolder)?.bind(filteredData[position], onClickAction)
    }
}
