/*
 * Shows a rewards tutorial page as a list item: the predicate accepts Model items,
 * createViewHolder inflates the binding, and onBindViewHolder passes each Model to the holder. The
 * holder resolves the Model's text values against the view's resources and fills the image and
 * text views.
 */
package app.rewards.cells

import adapter.delegate.AbstractDelegate
import adapter.delegate.DelegateViewHolder
import adapter.delegate.ListItem
import android.view.ViewGroup
import app.binding.RewardsTutorialBinding
import app.extensions.layoutInflater
import app.extensions.resolveThemeColor
import text.TextValue
import text.resolve
import com.melletix.R

/**
 * Passes the page layout and RewardsTutorialPredicate to the base delegate's constructor.
 */
class RewardsTutorialAdapter : AbstractDelegate<RewardsTutorialAdapter.Model, RewardsTutorialAdapter.RewardsTutorialViewHolder>(
    R.layout.page_rewards_tutorial, RewardsTutorialAdapter.RewardsTutorialPredicate
) {

    data class Model(
        override val listId: String,
        val icon: Int,
        val title: TextValue,
        val description: TextValue,
        val actionText: TextValue? = null
    ) : ListItem

    /**
     * Payloads are ignored, so a partial update rebinds the whole page.
     */
    override fun onBindViewHolder(
        holder: RewardsTutorialViewHolder,
        data: Model,
        position: Int,
        payloads: List<Any>
    ) {
        holder.bind(data)
    }

    /**
     * Matches on type alone, so it accepts any Model whatever its listId or content.
     */
    object RewardsTutorialPredicate : (Any) -> Boolean {
        override fun invoke(item: Any) =
            item is Model
    }

    override fun createViewHolder(parent: ViewGroup): RewardsTutorialViewHolder {
        // Inflates without attaching to the parent, leaving the parent to add the view.
        val binding = RewardsTutorialBinding.inflate(parent.layoutInflater, parent, false)
        return RewardsTutorialViewHolder(binding)
    }

    class RewardsTutorialViewHolder(private val binding: RewardsTutorialBinding) : DelegateViewHolder(binding.root) {
        /**
         * Holds the last bound Model and is replaced on each bind.
         */
        private var model: Model? = null

        fun bind(data: Model){
            model = data

            val res = binding.root.resources

            binding.image.setImageResource(data.icon)

            binding.text.setTitle(data.title.resolve(res).toString())
            binding.text.setDescription(data.description.resolve(res).toString())

            // When an action text is present it replaces the title
            data.actionText?.resolve(res)?.toString()?.let { binding.text.setTitle(it) }

            // Reads the colour from the theme attribute on each bind, so it follows the context's
            // theme.
            binding.text.setDescriptionColorInt(binding.root.context.resolveThemeColor(R.attr.normal_text_color))
        }
    }

}
