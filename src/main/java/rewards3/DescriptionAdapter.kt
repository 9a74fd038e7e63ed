/*
 * Shows a DescriptionModel as an expandable description with read-more and read-less labels and a
 * tappable link line, and passes the model to onClick when the link is tapped. createViewHolder
 * inflates the row binding, and bindViewHolder forwards each model to
 * DescriptionViewHolder.bindModel, which resolves the TextValue fields against the row's resources
 * at bind time.
 */
package rewards3

import adapter.delegate.AbstractDelegate
import adapter.delegate.DelegateViewHolder
import adapter.delegate.ListItem
import android.view.ViewGroup
import app.binding.RewardsDescriptionRowBinding
import app.extensions.inflater
import app.extensions.setLinkSpan
import text.TextValue
import text.resolve
import com.melletix.R

internal class DescriptionAdapter(
    private val onClick: (DescriptionAdapter.DescriptionModel) -> Unit
) : AbstractDelegate<DescriptionAdapter.DescriptionModel, DescriptionAdapter.DescriptionViewHolder>(
    R.layout.row_rewards_description,
    { data -> data is DescriptionAdapter.DescriptionModel }
) {

    override fun bindViewHolder(
        holder: DescriptionViewHolder,
        data: DescriptionModel,
        position: Int,
        payloads: List<Any>
    ) {
        holder.bindModel(data)
    }

    override fun createViewHolder(parent: ViewGroup): DescriptionViewHolder {
        // The row is inflated without being attached, so parent only supplies its layout
        // parameters.
        val binding = RewardsDescriptionRowBinding.inflate(parent.inflater, parent, false)
        return DescriptionViewHolder(binding, onClick)
    }

    class DescriptionViewHolder(
        private val binding: RewardsDescriptionRowBinding,
        private val onClick: (DescriptionModel) -> Unit
    ) : DelegateViewHolder(binding.root) {

        fun bindModel(data: DescriptionModel) {
            binding.description.setDescription(data.description.resolve(binding.root.resources).toString())
            binding.description.setReadMoreTexts(
                binding.root.context.getString(R.string.action_read_more),
                binding.root.context.getString(R.string.rewards_program_read_less)
            )
            val link = data.linkString.resolve(binding.root.resources).toString()
            // The same resolved string is passed as both arguments, and the handler ignores its
            // two parameters and reports the whole model, so the caller learns nothing from the
            // span itself.
            binding.link.setLinkSpan(link, link) { _, _ ->
                onClick.invoke(data)
            }
        }

    }

    data class DescriptionModel(
        override val listId: String,
        val description: TextValue,
        val linkString: TextValue
    ) : ListItem

}
