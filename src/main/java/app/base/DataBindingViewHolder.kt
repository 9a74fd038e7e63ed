package app.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A list row whose views are bound through the row's generated binding.
 */
abstract class DataBindingViewHolder(view: View) : RecyclerView.ViewHolder(view)
