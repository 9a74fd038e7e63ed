/*
 * Installs a horizontal, non-reversed LinearLayoutManager at construction, so every instance lays
 * its items out in one start-to-end scrolling row.
 */
package com.melletix.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class HorizontalRecyclerView @JvmOverloads constructor(context: Context, atts: AttributeSet) : RecyclerView(context, atts) {

	init {
		setupLayoutManager()
	}

	private fun setupLayoutManager() {
		layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
	}
}
