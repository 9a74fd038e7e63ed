package com.lordabex.onboarding.ui.view.countrydialog

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The country list of the country dialog: one row per country name; a tap on a country (any row
 * whose name has a code) tells the dialog which country code was chosen.
 */
class CountryListAdapter(
    private val activity: CountryConfigDialog,
    private var countries: List<String>,
    private val countryCodes: Map<String, String>
) : RecyclerView.Adapter<CountryListAdapter.CountryViewHolder>() {

    class CountryViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    fun updateCountries(filteredCountries: List<String>) {
        countries = filteredCountries
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_list_item_1, parent, false) as TextView
        return CountryViewHolder(view)
    }

    override fun onBindViewHolder(holder: CountryViewHolder, position: Int) {
        val name = countries[position]
        holder.textView.text = name
        holder.textView.setOnClickListener {
            countryCodes[name]?.let { activity.onCountrySelected(it) }
        }
    }

    override fun getItemCount(): Int = countries.size
}
