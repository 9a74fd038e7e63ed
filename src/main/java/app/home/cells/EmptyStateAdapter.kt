/*
 * Renders a list item of type Model as a CardEmptyState view inside a delegate-based list adapter.
 * The delegate claims any item that is a Model. It creates the card with equal margins on all four
 * sides, taken from the spacing_4x dimension. On each bind it resolves the model's title and
 * subtitle TextValues against the view's resources into plain strings.
 */
package app.home.cells

import adapter.delegate.AbstractDelegate
import adapter.delegate.DelegateViewHolder
import adapter.delegate.ListItem
import android.view.ViewGroup
import app.extensions.setMargins
import text.TextResolver
import text.TextValue
import com.melletix.R
import com.melletix.bluerocket.view.messages.CardEmptyState

class EmptyStateAdapter : AbstractDelegate<
        EmptyStateAdapter.Model,
        EmptyStateAdapter.EmptyStateHolder
        >(
    viewType = R.layout.view_card_empty_state,
    isForViewType = { data ->
        data is Model
    }
) {
    override fun bindViewHolder(holder: EmptyStateHolder, data: Model, position: Int, payloads: List<Any>) {
        holder.bind(data)
    }

    override fun createViewHolder(parent: ViewGroup): EmptyStateHolder {
        val size = parent.resources.getDimensionPixelSize(R.dimen.spacing_4x)
        return EmptyStateHolder(
            CardEmptyState(parent.context).setMargins(
                size, size, size, size
            )
        )
    }
    class EmptyStateHolder(
        private val emptyStateView: CardEmptyState
    ) : DelegateViewHolder(emptyStateView) {
        /**
         * Both texts are set on every bind, so a recycled holder never keeps the title or subtitle
         * of the item it showed before.
         */
        fun bind(data: Model) {
            emptyStateView.setTitle(TextResolver.resolveString(data.title, emptyStateView.resources))
            emptyStateView.setDescription(TextResolver.resolveString(data.subtitle, emptyStateView.resources))
        }
    }

    data class Model(
        override val listId: String,
        val title: TextValue,
        val subtitle: TextValue
    ) : ListItem
}
