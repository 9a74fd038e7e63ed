/*
 * Shows a picker that splits the countries passed in the fragment arguments into a frequent
 * section and a remaining section. Each section has its own RecyclerView, with an adapter supplied
 * by a subclass through createAdapter. Arguments are read in onCreateView, before the options menu
 * and the lists are built. A search query filters both sections at once, and the adapter callbacks
 * show or hide each section, showing an empty status once both are gone. Picking a country ends
 * the hosting activity with that country as the result.
 */
package ui.country

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filterable
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import app.extensions.bindQueryTextListener
import app.extensions.hide
import app.extensions.show
import app.repository.DocumentTypeHelper
import app.res.ViewIds
import com.melletix.R
import com.melletix.data.model.country.Country
import com.melletix.utils.BaseFilterableAdapter
import com.melletix.view.StatusView

abstract class CountryPickerFragment : BaseFragment() {

    /**
     * Full list taken from the arguments; it stays empty when there are no arguments, which leaves
     * no search menu and shows the empty status.
     */
    private var countries: List<Country> = emptyList()
    /**
     * Used only to scroll each section to the selected country's position.
     */
    private var selectedCountry: Country? = null
    /**
     * Codes that decide which section a country lands in.
     */
    private var frequentCountryCodes: List<String> = emptyList()

    //
    // Lifecycle
    //

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Must run first, because onCreateOptionsMenu and setupToolbar both branch on countries
        // being non-empty.
        readArguments(arguments)
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_country_picker, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupToolbar()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // With no countries there is nothing to filter, so the search action is left out of the
        // menu.
        if (countries.isNotEmpty()) {
            inflater.inflate(R.menu.generic_search, menu)
            setupSearchView(menu)
        }
    }


    //
    // Initialization
    //

    private fun readArguments(savedInstanceState: Bundle?) {
        savedInstanceState?.let { bundle ->
            countries = (bundle.getParcelableArrayList<Country>(ARG_COUNTRY_COUNTRIES)
                ?: listOf())
            selectedCountry = bundle.getParcelable(ARG_COUNTRY_SELECTED)
            // A missing or empty frequent list falls back to the codes from DocumentTypeHelper.
            frequentCountryCodes = (bundle.getStringArrayList(ARG_COUNTRY_FREQUENT)?.takeIf { it.isNotEmpty() }
                ?: DocumentTypeHelper.getDocumentCountryCodes())
        }
    }

    private fun setupToolbar() {
        val toolbar = requireView().findViewById<Toolbar>(ViewIds.toolbar)
        initToolbar(toolbar, getString(R.string.country), true)
        // Besides setting the title, this decides between building the lists and showing the empty
        // status.
        if (countries.isNotEmpty()) {
            showCountryLists(countries)
        } else {
            showEmptyStatus()
        }
    }

    private fun setupSearchView(menu: Menu) {
        // The nullable cast means a missing action view skips listener binding instead of
        // throwing.
        val searchView = menu.findItem(R.id.action_search).actionView as SearchView?
        searchView?.maxWidth = Integer.MAX_VALUE
        if (searchView != null) {
            // Submitting and typing both apply the same query to both sections, so neither section
            // goes stale.
            searchView.bindQueryTextListener(onQueryTextSubmit = { query ->
                applyFilter(view?.findViewById(ViewIds.recyclerCountries), query)
                applyFilter(view?.findViewById(ViewIds.recyclerFrequentCountries), query)
                false
            }, onQueryTextChange = { query ->
                applyFilter(view?.findViewById(ViewIds.recyclerCountries), query)
                applyFilter(view?.findViewById(ViewIds.recyclerFrequentCountries), query)
                false
            })
        }
    }

    /**
     * Views that are missing and adapters that are not Filterable are skipped without error.
     */
    private fun applyFilter(recyclerView: RecyclerView?, query: String?) {
        (recyclerView?.adapter as? Filterable)?.filter?.filter(query)
    }

    //
    // Logic
    //

    abstract fun createAdapter(
        countries: List<Country>,
        onResultsFound: () -> Unit,
        onResultsNotFound: () -> Unit
    ): BaseFilterableAdapter<Country>

    private fun showCountryLists(countries: List<Country>) {
        // The split is by code. For example, codes [DE, FR] with countries DE, IT, FR, ES give
        // frequent DE, FR and normal IT, ES. Each section keeps the order of the countries list,
        // not the order of the codes.
        val frequentCountries = countries.filter { frequentCountryCodes.contains(it.code) }
        setupRecycler(
            requireView().findViewById(ViewIds.recyclerFrequentCountries),
            frequentCountries,
            onResultsFound = { showFrequentCountriesList() },
            onResultsNotFound = { hideFrequentCountriesList() })
        val normalCountries = countries.filter { !frequentCountryCodes.contains(it.code) }
        setupRecycler(
            requireView().findViewById(ViewIds.recyclerCountries),
            normalCountries,
            onResultsFound = { showCountriesList() },
            onResultsNotFound = { hideCountriesList() })
    }

    private fun setupRecycler(
        recyclerView: RecyclerView,
        countries: List<Country>,
        onResultsFound: () -> Unit,
        onResultsNotFound: () -> Unit
    ) {
        if (countries.isNotEmpty()) {
            // This is -1 when nothing is selected or when the selected country sits in the other
            // section, and then no scroll happens.
            val selectedPosition = countries.indexOf(selectedCountry)
            recyclerView.apply {
                adapter = createAdapter(countries, onResultsFound, onResultsNotFound)
                layoutManager = LinearLayoutManager(this@CountryPickerFragment.context)
                setHasFixedSize(true)
                if (selectedPosition != -1) {
                    scrollToPosition(selectedPosition)
                }
            }
        } else {
            // An empty section gets no adapter and is hidden at once, as if a filter had found
            // nothing.
            onResultsNotFound()
        }
    }

    private fun hideCountriesList() {
        hide(requireView().findViewById<TextView>(ViewIds.countriesText))
        hide(requireView().findViewById<RecyclerView>(ViewIds.recyclerCountries))
        // The empty status appears only if the frequent header is already GONE, so that it shows
        // only when both sections are hidden.
        if (requireView().findViewById<TextView>(ViewIds.frequentCountriesText).visibility == View.GONE) {
            showEmptyStatus()
        }
    }

    private fun showCountriesList() {
        show(requireView().findViewById<TextView>(ViewIds.countriesText))
        show(requireView().findViewById<RecyclerView>(ViewIds.recyclerCountries))
        // Any match in this section clears the empty status, even if the other section is hidden.
        hide(requireView().findViewById<StatusView>(ViewIds.emptyStatus))
    }

    private fun hideFrequentCountriesList() {
        hide(requireView().findViewById<TextView>(ViewIds.frequentCountriesText))
        hide(requireView().findViewById<RecyclerView>(ViewIds.recyclerFrequentCountries))
        // This mirrors hideCountriesList, with the roles of the two sections swapped.
        if (requireView().findViewById<TextView>(ViewIds.countriesText).visibility == View.GONE) {
            showEmptyStatus()
        }
    }

    private fun showFrequentCountriesList() {
        show(requireView().findViewById<TextView>(ViewIds.frequentCountriesText))
        show(requireView().findViewById<RecyclerView>(ViewIds.recyclerFrequentCountries))
        hide(requireView().findViewById<StatusView>(ViewIds.emptyStatus))
    }

    private fun showEmptyStatus() {
        // The title is set each time, just before the status is shown.
        requireView().findViewById<StatusView>(ViewIds.emptyStatus).setTitle(getString(R.string.country_picker_empty))
        show(requireView().findViewById<StatusView>(ViewIds.emptyStatus))
    }

    /**
     * Subclasses call this when a country is chosen. Nothing happens if the fragment has no
     * activity.
     */
    protected fun returnCountryResult(country: Country) {
        activity?.let { activity ->
            val resultIntent = Intent()
            // The Parcelable cast selects the Intent.putExtra overload that takes a Parcelable.
            resultIntent.putExtra(ARG_COUNTRY, country as Parcelable)
            activity.setResult(Activity.RESULT_OK, resultIntent)
            activity.finish()
        }
    }

    companion object {
        /**
         * This key carries the result extra, while the other three keys are read from the fragment
         * arguments.
         */
        private const val ARG_COUNTRY = "arg_country"
        private const val ARG_COUNTRY_COUNTRIES = "arg_country_countries"
        private const val ARG_COUNTRY_SELECTED = "arg_country_selected"
        private const val ARG_COUNTRY_FREQUENT = "arg_country_frequent"
    }

}
