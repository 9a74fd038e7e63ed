/*
 * Renders a settings row with an icon, a title, an optional detail and an optional toggle,
 * claiming only SettingsAdapter.Model items. A click on the row or on the toggle reports the bound
 * Model to the adapter's callback. The nullable selected field picks the toggle's mode: null hides
 * it, and true or false shows it checked or unchecked.
 */
package app.ui.row

import android.view.View
import android.view.ViewGroup
import com.melletix.R
import app.binding.RowSettingsBinding
import adapter.delegate.AbstractDelegate
import adapter.delegate.DelegateViewHolder
import adapter.delegate.ListItem
import app.extensions.inflater
import text.TextResolver
import text.TextValue

class SettingsAdapter(
    private val onClick: (SettingsAdapter.Model) -> Unit
) : AbstractDelegate<SettingsAdapter.Model, SettingsAdapter.SettingsViewHolder>(
    viewType = R.layout.row_settings,
    isForViewType = { it is SettingsAdapter.Model }
) {

    override fun bindViewHolder(holder: SettingsViewHolder, data: Model, i: Int, payloads: List<Any>) {
        holder.bind(data)
    }

    override fun createViewHolder(parent: ViewGroup): SettingsViewHolder {
        val binding = RowSettingsBinding.inflate(parent.inflater, parent, false)
        return SettingsViewHolder(binding, onClick)
    }

    class SettingsViewHolder(
        private val binding: RowSettingsBinding,
        onClick: (Model) -> Unit
    ) : DelegateViewHolder(binding.root) {

        private lateinit var model: Model

        init {
            binding.root.setOnClickListener { onClick(model) }
            // Both listeners send the same stored model, so the caller gets the row's model
            // whether the row itself or its toggle is tapped.
            binding.selected.setOnClickListener { onClick(model) }
        }

        fun bind(data: Model) {
            model = data
            binding.icon.setImageResource(data.icon)

            TextResolver.setText(binding.title, data.title)
            TextResolver.setText(binding.detail, data.detail)

            binding.selected.visibility = if (data.selected != null) {
                View.VISIBLE
            } else {
                View.GONE
            }

            // The check state is reset even when the toggle is hidden: with selected null,
            // isChecked becomes false, so a recycled holder never keeps the previous row's checked
            // state.
            binding.selected.isChecked = data.selected ?: false
        }
    }

    data class Model(
        override val listId: String,
        val icon: Int,
        val title: TextValue,
        val detail: TextValue?,
        val selected: Boolean?
    ) : ListItem
}
