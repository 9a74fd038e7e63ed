/*
 * Subclasses the shared country picker so its list uses CountryAdapter, where a row click passes
 * that country to returnCountryResult. newInstance puts the country list and the current selection
 * into the fragment's arguments before it is shown.
 */
package app.onboarding

import android.os.Bundle
import com.melletix.data.model.country.Country
import com.melletix.utils.BaseFilterableAdapter
import ui.country.CountryPickerFragment as BaseCountryPickerFragment

class CountryPickerFragment : BaseCountryPickerFragment() {
    companion object {
        fun newInstance(
            countries: ArrayList<Country>,
            selectedCountry: Country?
        ): CountryPickerFragment {
            return CountryPickerFragment().apply {
                arguments = Bundle().apply {
                    // selectedCountry may be null, in which case a null entry is stored under its
                    // key.
                    putParcelableArrayList("arg_country_countries", countries)
                    putParcelable("arg_country_selected", selectedCountry)
                }
            }
        }
    }

    override fun createAdapter(
        countries: List<Country>,
        onResultsFound: () -> Unit,
        onResultsNotFound: () -> Unit
    ): BaseFilterableAdapter<Country> {
        return CountryAdapter(
            dataSet = countries,
            onClickAction = { returnCountryResult(it) },
            onResultsFound = onResultsFound,
            onResultsNotFound = onResultsNotFound
        )
    }
}
