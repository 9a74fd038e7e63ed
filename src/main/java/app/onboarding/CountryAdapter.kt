package app.onboarding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melletix.R
import com.melletix.data.model.country.Country
import com.melletix.utils.BaseFilterableAdapter

/**
 * Uses [CountryViewHolder] to display all the countries [dataSet] and execute [onClickAction] when a country
 * is selected. Results are filtered according to the character sequence provided. [onResultsFound] and
 * [onResultsNotFound] are executed when results are either present or not.
 */
class CountryAdapter(
    dataSet: List<Country>,
    private val onClickAction: (Country) -> Unit,
    onResultsFound: () -> Unit,
    onResultsNotFound: () -> Unit
) : BaseFilterableAdapter<Country>(dataSet, onResultsFound, onResultsNotFound) {

    /**
     * Case-insensitive substring match on either name or code, so "us" matches code "US" as well
     * as any name containing "us".
     */
    override fun matches(data: Country, charSequence: CharSequence): Boolean {
        return data.name.contains(charSequence, true) || data.code.contains(charSequence, true)
    }

    /**
     * Indexes filteredData, not the full list, so positions follow the current filter. Holders of
     * another type are left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? CountryViewHolder)?.bind(filteredData[position], onClickAction)
    }

    /**
     * attachToRoot is false because the RecyclerView attaches the row itself. parent only supplies
     * layout params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CountryViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.row_generic_flags_bottom_sheet,
                parent,
                false
            )
        )
    }
}
