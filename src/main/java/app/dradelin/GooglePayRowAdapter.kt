/*
 * Renders a Google Pay button row in a delegate-based list. The delegate takes any Model item and
 * inflates one row per holder. On each bind it hands the model to its holder, which wires the
 * button to onClick and enables the button unless the model is blocked.
 */
package app.dradelin

import adapter.delegate.AbstractDelegate
import adapter.delegate.DelegateViewHolder
import adapter.delegate.ListItem
import android.view.ViewGroup
import app.binding.GooglePayRowBinding
import app.extensions.inflater
import com.melletix.R

class GooglePayRowAdapter(
    private val onClick: (GooglePayRowAdapter.Model) -> Unit,
) : AbstractDelegate<GooglePayRowAdapter.Model, GooglePayRowAdapter.GooglePayViewHolder>(
    viewType = R.layout.row_google_pay,
    isForViewType = { data -> data is GooglePayRowAdapter.Model },
) {

    override fun onBindViewHolder(
        holder: GooglePayViewHolder,
        data: Model,
        position: Int,
        payloads: List<Any>,
    ) {
        holder.bind(data)
    }

    override fun createViewHolder(
        parent: ViewGroup,
    ): GooglePayViewHolder {
        return GooglePayViewHolder(
            binding = GooglePayRowBinding.inflate(parent.inflater, parent, false),
            onClick = onClick,
        )
    }

    class GooglePayViewHolder(
        private val binding: GooglePayRowBinding,
        private val onClick: (Model) -> Unit,
    ) : DelegateViewHolder(binding.root) {

        private var model: Model? = null

        fun bind(
            data: Model,
        ) {
            model = data

            // The listener captures this bind's data, so a recycled holder reports the item it
            // currently shows rather than an earlier one.
            binding.googlePayButton.root.setOnClickListener { onClick(data) }
            // Blocked models leave the button disabled; for example, isBlocked true gives
            // isEnabled false.
            binding.googlePayButton.root.isEnabled = !data.isBlocked
        }

    }

    data class Model(
        override val listId: String,
        val isBlocked: Boolean,
    ) : ListItem
}
