/*
 * Lets the user pick an issuing country for the document type named in the launch intent,
 * returning the choice as the activity result. onCreate reads the client and type, binds views and
 * starts loadSupportedDocuments. On an HTTP 200 reply, the per-type country arrays are read from
 * the "hierarchy" object and the codes for this type are turned into sorted display names. Only
 * then are the search field and the list adapter set up. Tapping a row reveals the continue
 * button, which returns the choice with RESULT_OK. Failures show a retry button, except an invalid
 * user token, which finishes with an error result code.
 */
package com.lordabex.onboarding.ui.view.countrydialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.api.result.ApiError
import app.onboarding.selfie.OnboardingStep

import analytics.event.EventPublisher
import analytics.event.PublisherRegistry

import app.api.result.DocumentType2

import com.lordabex.onboarding.events.new_.common.action.BackPressed
import com.lordabex.onboarding.events.new_.doccountryselector.action.DocCountryConfirmed
import com.lordabex.onboarding.events.new_.doccountryselector.screen.DocCountrySelector

import app.countries.CountryListAdapter
import docscan.onboarding.DocumentLabels
import docscan.onboarding.FontApplier
import docscan.onboarding.FontWeight
import docscan.onboarding.ErrorResultCodes

import com.melletix.utils.StringUtils

import jx.CasingUtils

import com.melletix.R

import onboarding2.OnboardingClient
import onboarding2.OnboardingClient.OnboardingResult

import org.json.JSONArray
import org.json.JSONObject

import java.net.HttpURLConnection
import java.util.Locale

class CountryConfigDialog : AppCompatActivity() {

    private lateinit var countryViewAdapter: CountryListAdapter
    private lateinit var viewManagerCountries: LinearLayoutManager

    /**
     * Display names shown in the list, in sorted order, with the header string and the device's
     * country name moved to the front by parseCountryCodes.
     */
    private val countries: ArrayList<String> = ArrayList()
    /**
     * Maps each display name to its country code; if two codes share a name, the later code wins
     * and only one row appears.
     */
    private val countryCodes: HashMap<String, String> = HashMap()

    private lateinit var editText: EditText
    private val analytics: EventPublisher? = PublisherRegistry.getInstance()
    private lateinit var jsonOfCorrespondences: JSONObject
    private lateinit var listOfAvailableDriveLicenseCountries: JSONArray
    private lateinit var listOfAvailableIdCardCountries: JSONArray
    private lateinit var listOfAvailableResidencePermitCountries: JSONArray
    private lateinit var listOfAvailableHealthInsuranceCardCountries: JSONArray
    private lateinit var countrySelected: String
    private lateinit var listOfCountries: String
    private lateinit var recyclerViewCountries: RecyclerView
    private lateinit var onboardingClient: OnboardingClient
    private lateinit var continueButton: Button
    private lateinit var progressBar: ProgressBar
    private lateinit var errorTextView: TextView
    private lateinit var buttonRetry: Button
    /**
     * Set once in onCreate from the "typeStage" extra; loadSupportedDocuments dereferences it with
     * !!.
     */
    private var typeStage: DocumentType2? = null
    private lateinit var listOfCountriesJSONArray: JSONArray

    /**
     * An empty query restores the full list; otherwise the fuzzy matches' texts replace the
     * adapter contents, and the !! throws if any match has no text.
     */
    private fun filterCountries(query: String) {
        val filteredList = if (StringUtils.isNullOrEmpty(query)) {
            countries
        } else {
            ArrayList(CasingUtils.fuzzySearchBy0(query, countries, 70).map { it.text!! })
        }
        // Requires the adapter from setupCountriesRecyclerView; the search field stays invisible
        // until then, so typing cannot reach this line earlier.
        countryViewAdapter.updateCountries(filteredList)
    }

    /**
     * Get the country list by the document type from the values in the hierarchy.
     *
     * @param typeStage enum to get the proper document type.
     * @return String to parse as a JSONArray.
     */
    private fun getCountriesJsonForStage(typeStage: DocumentType2): String {
        // Any other enum value falls back to the driver-license list.
        val countriesList = when(typeStage) {
            DocumentType2.ID_CARD -> listOfAvailableIdCardCountries
            DocumentType2.DRIVER_LICENSE -> listOfAvailableDriveLicenseCountries
            DocumentType2.RESIDENCE_PERMIT -> listOfAvailableResidencePermitCountries
            DocumentType2.HEALTH_INSURANCE_CARD -> listOfAvailableHealthInsuranceCardCountries
            else -> listOfAvailableDriveLicenseCountries
        }
        // Serialised to a string, which the caller parses back into a JSONArray.
        return countriesList.toString()
    }

    /**
     * Retrieve the supported documents configuration.
     */
    private fun loadSupportedDocuments() {
        onboardingClient.fetchOnboardingStatus {
            when (it) {
                is OnboardingResult.Success -> {
                    // Only 200 counts as success; any other status code takes the same error path
                    // as a failed request.
                    when (it.message.statusCode) {
                        HttpURLConnection.HTTP_OK -> {
                            // Save supported document types to be used during the document selection
                            val response = JSONObject(it.message.content)
                            // getJSONObject throws JSONException if "hierarchy" or any nested key
                            // is absent, and none of these reads catch it.
                            this.jsonOfCorrespondences = response.getJSONObject("hierarchy").getJSONObject("correspondences")
                            DocumentLabels.setListOfCorrespondences(this.jsonOfCorrespondences)

                            // Each of these lines parses the response body again and reads the
                            // "issuing_countries" array of one document type.
                            this.listOfAvailableDriveLicenseCountries = JSONObject(it.message.content).getJSONObject("hierarchy").getJSONObject("driverlicense").getJSONArray("issuing_countries")
                            this.listOfAvailableIdCardCountries =  JSONObject(it.message.content).getJSONObject("hierarchy").getJSONObject("idcard").getJSONArray("issuing_countries")
                            this.listOfAvailableResidencePermitCountries  = JSONObject(it.message.content).getJSONObject("hierarchy").getJSONObject("residencepermit").getJSONArray("issuing_countries")
                            this.listOfAvailableHealthInsuranceCardCountries  = JSONObject(it.message.content).getJSONObject("hierarchy").getJSONObject("healthinsurancecard").getJSONArray("issuing_countries")

                            // Non-null here because onCreate throws before loading if the type
                            // extra is missing.
                            listOfCountries = getCountriesJsonForStage(this.typeStage!!)
                            this.listOfCountriesJSONArray = JSONArray(listOfCountries)
                            // Fills countries and countryCodes, which the adapter built on the
                            // next lines receives.
                            parseCountryCodes(this.listOfCountriesJSONArray)

                            // show ui elements
                            this.progressBar.visibility = View.INVISIBLE
                            this.editText.visibility = View.VISIBLE
                            // Uses viewManagerCountries, assigned in onCreate after this load is
                            // started, so this path must run after onCreate reaches that
                            // assignment.
                            setupCountriesRecyclerView()
                        }
                        else -> {
                            // Show error message
                            this.progressBar.visibility = View.INVISIBLE
                            errorTextView.visibility = View.VISIBLE
                            buttonRetry.visibility = View.VISIBLE
                        }
                    }
                }
                is OnboardingResult.Failure -> {
                    when (it.error) {
                        is ApiError.InvalidUserToken -> {
                            // Notify outside with error code InvalidUserTokenError
                            val intent = Intent().apply {
                                putExtra("onboardingError", ApiError.InvalidUserToken())
                            }
                            // The caller gets this code with the error in the "onboardingError"
                            // extra, not a country.
                            setResult(ErrorResultCodes.invalidUserToken(), intent)
                            finish()
                        }
                        else -> {
                            // Show error message
                            this.progressBar.visibility = View.INVISIBLE
                            errorTextView.visibility = View.VISIBLE
                            buttonRetry.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }

    private fun hideKeyboard() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        if (imm.isAcceptingText)
            // Hides the soft keyboard through the focused view's window token; the !! throws if
            // the keyboard is accepting text while no view has focus.
            imm.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setupCountriesRecyclerView(){
        countryViewAdapter = CountryListAdapter(this, this.countries, this.countryCodes)
        // setup the CountriesRecyclerView
        recyclerViewCountries = findViewById<RecyclerView>(R.id.recycler_view_countries).apply {
            setHasFixedSize(false)
            layoutManager = viewManagerCountries
            adapter = countryViewAdapter
        }
        this.recyclerViewCountries.addItemDecoration(DividerItemDecoration(this.recyclerViewCountries.context, LinearLayoutManager.VERTICAL))
        countryViewAdapter.notifyDataSetChanged()
    }

    /**
     * Example: codes [ESP, FRA] give two names in countryCodes; countries becomes [header, name1,
     * name2] after sorting, and if the device country is FRA, its name moves to index 0 and the
     * header to index 1.
     */
    private fun parseCountryCodes(listOfCountriesJson: JSONArray) {
        for (i in 0 until listOfCountriesJson.length()) {
            val countryCode = listOfCountriesJson.getString(i)
            val countryName = DocumentLabels.getCountryName(countryCode, this)
            countryCodes[countryName] = countryCode
        }
        countries.addAll(countryCodes.keys)
        // Sort the list
        this.countries.sort()
        // Add the header entry as the first element in the list.
        this.countries.remove(getString(R.string.country_list_header))
        this.countries.add(0, getString(R.string.country_list_header))
        // Retrieve device country
        val userCountry = Locale.getDefault().isO3Country
        if (userCountry != "") {
            val userCountryName = DocumentLabels.getCountryName(userCountry, this)
            // The device country is promoted only if it is among the supported countries for this
            // document type.
            if (countries.contains(userCountryName)) {
                countries.remove(userCountryName)
                countries.add(0, userCountryName)
            }
        }
    }

    /**
     * Sets countrySelected, which must happen before onContinueButton reads it; the continue
     * button stays hidden until this call, so the lateinit value is set first.
     */
    fun onCountrySelected(countrySelected: String) {
        // hide the keyboard
        hideKeyboard()
        // show continue button
        this.countrySelected = countrySelected
        this.continueButton.visibility = View.VISIBLE
    }

    /**
     * Finishes without setResult, so the caller receives the default RESULT_CANCELED.
     */
    override fun onBackPressed() {
        this.analytics?.publish(
            BackPressed(
                OnboardingStep.DOC_COUNTRY_SELECTOR.key
            )
        )
        finish()
    }

    /**
     * The single View argument matches the form Android uses for onClick handlers declared in XML
     * layouts.
     */
    fun onContinueButton(v: View) {
        this.analytics?.publish(DocCountryConfirmed())
        val intent = Intent().apply {
            // Returns the string passed to onCountrySelected under "issuingCountry".
            putExtra("issuingCountry", countrySelected)
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        R.layout.country_config_dialog.let {
            setContentView(it)
        }
        // Both extras are required: a missing client or type fails at once on !!, and an unknown
        // type name makes valueOf throw IllegalArgumentException.
        this.onboardingClient = intent.getParcelableExtra("onboardingClient")!!
        val type = intent.getStringExtra("typeStage")
        typeStage = type?.let { DocumentType2.valueOf(it) }!!

        continueButton = findViewById(R.id.button_continue)
        progressBar = findViewById(R.id.progress_bar_country_dialog)
        errorTextView = findViewById(R.id.errorTextView)
        buttonRetry = findViewById(R.id.buttonRetry)
        // Error views start hidden and are shown only by the error branches of
        // loadSupportedDocuments.
        errorTextView.visibility = View.INVISIBLE
        buttonRetry.visibility = View.INVISIBLE

        loadSupportedDocuments()

        // Apply custom font
        FontApplier.applyFont(
            continueButton,
            FontWeight.REGULAR
        )

        viewManagerCountries = LinearLayoutManager(this)

        // Hidden until a successful load, because filtering needs the adapter built after parsing.
        editText = findViewById<EditText>(R.id.edittext).apply {
            visibility = View.INVISIBLE
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    filterCountries(s.toString())
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            })
        }
    }

    /**
     * Published on every start, so returning to the screen from the background logs it again.
     */
    override fun onStart() {
        super.onStart()
        // log start country selection screen
        this.analytics?.publish(DocCountrySelector())
    }

    /**
     * Resets the views to the loading state and repeats the request; the error branches only run
     * before any data is parsed, so the lists are still empty when a retry succeeds.
     */
    fun retryGetSupportedDocuments(view: View) {
        progressBar.visibility = View.VISIBLE
        errorTextView.visibility = View.INVISIBLE
        buttonRetry.visibility = View.INVISIBLE
        loadSupportedDocuments()
    }
}
