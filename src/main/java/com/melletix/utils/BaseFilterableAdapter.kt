/*
 * Filters the dataset with the subclass's matches, stores the result in filteredData, refreshes
 * the whole list and reports found or not-found through the callbacks; getItemCount counts
 * filteredData, so it follows the last published result.
 */
package com.melletix.utils

import android.annotation.SuppressLint
import android.widget.Filter
import android.widget.Filterable

/**
 * Abstract filterable adapter that provides generic filtering of its dataset.
 */
abstract class BaseFilterableAdapter<T>(dataSet: List<T>, private val onResultsFound: () -> Unit, private val onResultsNotFound: () -> Unit) : ListSyncAdapter<T>(dataSet), Filterable {

    protected var filteredData: List<T> = dataSet

    override fun getFilter(): Filter = object : Filter() {
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                val charString = charSequence.toString()
                val filterResults = FilterResults()
                // An empty query skips matches and publishes the full dataset; otherwise matches
                // receives the original CharSequence.
                filterResults.values = if (charString.isEmpty()) dataset else dataset.filter { matches(it, charSequence) }
                return filterResults
            }

            @SuppressLint("NotifyDataSetChanged")
            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                filteredData = filterResults.values as List<T>
                notifyDataSetChanged()
                // The callbacks run after the refresh, so an empty result is reported only once
                // the list already shows no rows.
                if (filteredData.isEmpty()) {
                    onResultsNotFound.invoke()
                } else {
                    onResultsFound.invoke()

                }
            }
        }

    override fun getItemCount(): Int {
        return filteredData.size
    }

    abstract fun matches(data: T, charSequence: CharSequence): Boolean
}
