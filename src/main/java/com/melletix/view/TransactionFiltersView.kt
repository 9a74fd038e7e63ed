/*
 * A row showing the current filter label and a filter button, inflated once in init. Both setters
 * reach their children through a cache keyed only by view id.
 */
package com.melletix.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.res.ViewIds
import com.melletix.R

class TransactionFiltersView(
    context: Context,
    attrs: AttributeSet?
) : RelativeLayout(context, attrs) {

    private val viewCache = mutableMapOf<Int, View>()

    /**
     * The cast to T is unchecked, so asking for the wrong type fails only where the result is
     * used.
     */
    private fun <T : View?> View.findViewCached(id: Int): T? {
        var view = viewCache[id]
        if (view == null) {
            view = this.findViewById(id)
            view?.let { viewCache[id] = it }
        }
        return view as T?
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.row_transaction_filters, this, true)
    }

    fun setFilter(filter: String) {
        // !! throws if the layout has no view with this id.
        findViewCached<TextView>(ViewIds.filterText)!!.text = filter
    }

    fun setOnFilterClick(onFilterClick: () -> Unit) {
        // Each call replaces the button's previous listener, and each click invokes onFilterClick.
        findViewCached<ImageView>(ViewIds.filterButton)!!.run { this.setOnClickListener { onFilterClick() } }
    }
}
