/*
 * Builds and opens a country-picking screen: createIntent packs the country list, the selected
 * country, the frequent-country codes and a type number into intent extras, and onCreate reads
 * them back to choose and show one picker fragment. The keys written in createIntent must match
 * the ones read in loadSelectorFragment.
 */
package com.melletix.view.country

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import app.onboarding.CountryPickerFragment
import com.melletix.R
import com.melletix.data.model.country.Country

class CountrySelectorActivity : BaseActivity() {

    data class CountrySelectorIntentData(
            val countries: ArrayList<Country>?,
            val selectedCountry: Country?,
            val type: Int,
            val frequentCountries: ArrayList<String> = arrayListOf()
    )

    companion object {
        fun createIntent(context: Context, data: CountrySelectorIntentData): Intent {
            val intent = Intent(context, CountrySelectorActivity::class.java)

            val bundle = Bundle()
            // A null country list is stored as an empty list, so the reader always gets a list.
            bundle.putParcelableArrayList("arg_country_countries", data.countries ?: arrayListOf())
            bundle.putParcelable("arg_country_selected", data.selectedCountry)
            bundle.putStringArrayList("arg_country_frequent", data.frequentCountries)
            bundle.putInt("arg_country_type", data.type)
            intent.putExtras(bundle)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_country_selector)

        loadSelectorFragment()
    }

    override fun onBackPressed() {
        hideKeyboard()
        super.onBackPressed()
        // The 0 gives no enter animation to the screen underneath, while the closing screen slides
        // out with slide_out_bottom.
        overridePendingTransition(0, R.anim.slide_out_bottom)
    }

    private fun loadSelectorFragment() {
        val extras = intent.extras
        // Without extras no fragment is shown and the layout stays empty.
        if (extras != null) {
            // A missing type key falls back to 0, the picker that also shows frequent countries.
            val fragmentType = extras.getInt("arg_country_type", 0)
            val countries = intent.extras?.getParcelableArrayList<Country>("arg_country_countries") ?: arrayListOf()
            val frequentCountries = intent.extras?.getStringArrayList("arg_country_frequent") ?: arrayListOf()
            val selectedCountry = intent.extras?.getParcelable<Country>("arg_country_selected")

            // Type 1 shows the picker without frequent countries, type 0 the one with them.
            when (fragmentType) {
                // Any type other than 1 or 0 matches neither branch, so no picker is shown.
                1 -> {
                    val fragment = CountryPickerFragment.newInstance(countries, selectedCountry)
                    showFragment(fragment)
                }
                0 -> {
                    // This countrypicker.CountryPickerFragment is a different class from the
                    // imported one, and it also takes the frequent-country list.
                    val fragment = countrypicker.CountryPickerFragment.newInstance(countries, selectedCountry, frequentCountries)
                    showFragment(fragment)
                }
            }
        }
    }
}
