/*
 * Renders the statements header row, an icon drawable plus header text, for items that are Model
 * instances. Inflation does not attach the view to the parent.
 */
package statements2

import adapter.delegate.AbstractDelegate
import adapter.delegate.DelegateViewHolder
import adapter.delegate.ListItem
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import app.binding.StatementsHeaderBinding
import app.extensions.inflater
import text.TextValue
import text.setTextValue
import com.melletix.R

class StatementsHeaderAdapter : AbstractDelegate<StatementsHeaderAdapter.Model, StatementsHeaderAdapter.HeaderViewHolder>(
    R.layout.statements_header,
    { data -> data is StatementsHeaderAdapter.Model }
) {

    override fun createViewHolder(parent: ViewGroup): HeaderViewHolder {
        val itemBinding = StatementsHeaderBinding.inflate(
            parent.inflater,
            parent,
            false
        )
        return HeaderViewHolder(
            binding = itemBinding,
        )
    }

    override fun onBindViewHolder(
        holder: HeaderViewHolder,
        data: Model,
        position: Int,
        payloads: List<Any>
    ) {
        // Payloads and position are ignored, so every update redraws both icon and text from the
        // Model.
        holder.bind(data)
    }

    class HeaderViewHolder(
        private val binding: StatementsHeaderBinding,
    ) : DelegateViewHolder(binding.root) {

        fun bind(data: Model) {
            // icon must be a drawable resource id, as the @DrawableRes annotation on Model
            // requires.
            binding.icon.setImageResource(data.icon)
            binding.header.setTextValue(data.header)
        }

    }

    data class Model(
        override val listId: String,
        @DrawableRes val icon: Int,
        val header: TextValue
    ) : ListItem

}
