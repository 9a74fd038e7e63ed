/*
 * Renders the statements footer row with help text and a contact-us control, and forwards
 * contact-us taps together with the bound Model. The delegate claims only Model instances. Each
 * holder stores its latest Model, so the tap callback reports whichever row the holder currently
 * shows.
 */
package statements2

import adapter.delegate.AbstractDelegate
import adapter.delegate.DelegateViewHolder
import adapter.delegate.ListItem
import android.view.ViewGroup
import app.binding.StatementsFooterBinding
import app.extensions.inflater
import text.TextValue
import text.setTextValue
import com.melletix.R

class StatementsFooterAdapter(
    private val onContactUsClick: (StatementsFooterAdapter.Model) -> Unit
) : AbstractDelegate<StatementsFooterAdapter.Model, StatementsFooterAdapter.FooterViewHolder>(
    R.layout.statements_footer,
    { data -> data is StatementsFooterAdapter.Model }
) {

    override fun createViewHolder(parent: ViewGroup): FooterViewHolder {
        val itemBinding = StatementsFooterBinding.inflate(
            parent.inflater,
            parent,
            false
        )
        return FooterViewHolder(
            binding = itemBinding,
            onContactUsClick = onContactUsClick
        )
    }

    override fun onBindViewHolder(
        holder: FooterViewHolder,
        data: Model,
        position: Int,
        payloads: List<Any>
    ) {
        holder.bind(data)
    }

    class FooterViewHolder(
        private val binding: StatementsFooterBinding,
        onContactUsClick: (Model) -> Unit
    ) : DelegateViewHolder(binding.root) {

        /**
         * Set by bind; a contact-us tap before the first bind would throw because this is still
         * uninitialized.
         */
        private lateinit var model: Model

        init {
            // Installed once per holder and reads model at tap time, so a recycled holder reports
            // its current row.
            binding.contactUs.setOnClickListener {
                onContactUsClick.invoke(model)
            }
        }

        fun bind(data: Model) {
            model = data
            binding.help.setTextValue(data.help)
            binding.contactUs.setTextValue(data.contactUs)
        }

    }

    data class Model(
        override val listId: String,
        val help: TextValue,
        val contactUs: TextValue
    ) : ListItem

}
