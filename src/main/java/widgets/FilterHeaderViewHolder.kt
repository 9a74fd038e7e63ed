/*
 * Binds a header row through view binding. The label is set from either a string resource or a
 * plain string, and each bind call sets the icon's click listener again to the callback given in
 * the constructor.
 */
package widgets

import android.view.View
import app.base.DataBindingViewHolder
import com.melletix.databinding.RowSimpleHeaderWithFilterBinding

class FilterHeaderViewHolder(
        view: View,
        private val onFilterClick: () -> Unit

) : DataBindingViewHolder(view) {

    private val binding = RowSimpleHeaderWithFilterBinding.bind(itemView)

    fun bindTitleRes(titleRes: Int) {
        binding.label.setText(titleRes)
        binding.icon.setOnClickListener { onFilterClick() }
    }

    fun bindTitle(titleRes: String) {
        binding.label.setText(titleRes)
        binding.icon.setOnClickListener { onFilterClick() }
    }
}
