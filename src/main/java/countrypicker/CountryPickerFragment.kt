/*
 * Extends the base country picker by supplying a CountryAdapter whose row clicks go to
 * returnCountryResult. Its factory stores the countries, the current selection and the
 * frequent-country strings in the fragment arguments under fixed keys.
 */
package countrypicker

import android.os.Bundle
import com.melletix.data.model.country.Country
import com.melletix.utils.BaseFilterableAdapter
import ui.country.CountryPickerFragment as BaseCountryPickerFragment

/**
 * Allows the user to select a country via a contextual bottom sheet flow.
 */
class CountryPickerFragment : BaseCountryPickerFragment() {

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun createAdapter(
        countries: List<Country>,
        onResultsFound: () -> Unit,
        onResultsNotFound: () -> Unit
    ): BaseFilterableAdapter<Country> {
        // The found and not-found callbacks pass straight through to the adapter's base class, and
        // the click lambda passes the tapped country to returnCountryResult.
        return CountryAdapter(countries, { returnCountryResult(it) }, onResultsFound, onResultsNotFound)
    }

    companion object {
        fun newInstance(
            countries: ArrayList<Country>,
            selectedCountry: Country?,
            frequentCountries: ArrayList<String>
        ): CountryPickerFragment =
            CountryPickerFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList("arg_country_countries", countries)
                    // selectedCountry may be null, so the bundle can hold a null selection under
                    // this key.
                    putParcelable("arg_country_selected", selectedCountry)
                    putStringArrayList("arg_country_frequent", frequentCountries)
                }
            }
    }
}
