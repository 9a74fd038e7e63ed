/*
 * Shows feed elements in a delegate-based list: the base class claims only Model items, each
 * holder inflates FeedElemBinding, and binding hands the wrapped FeedElem to the FeedElemView
 * inside it. The three constructor callbacks, for likes, text deep links and image deep links,
 * reach that view through the holder and are reassigned on every bind, before the element is
 * bound.
 */
package app.home.cells

import android.util.Pair
import android.view.ViewGroup
import adapter.delegate.AbstractDelegate
import adapter.delegate.DelegateViewHolder
import adapter.delegate.ListItem
import app.binding.FeedElemBinding
import app.extensions.inflater
import com.melletix.R
import com.melletix.data.model.feed.FeedElem
import com.melletix.view.FeedElemView

class FeedElemAdapter(
    private val onLikeAction: (Pair<FeedElemView, Boolean>) -> Unit,
    private val onTextDeeplink: (String, String) -> Unit,
    private val onImageDeepLink: (String) -> Unit,
) : AbstractDelegate<FeedElemAdapter.Model, FeedElemAdapter.FeedElemViewHolder>(
    R.layout.row_feed_elem,
    { row -> row is Model }
) {

    override fun createViewHolder(parent: ViewGroup): FeedElemViewHolder {
        val itemDataBinding = FeedElemBinding.inflate(parent.inflater, parent, false)
        // Each holder gets the same callback instances that the adapter was built with.
        return FeedElemViewHolder(itemDataBinding, onLikeAction, onTextDeeplink, onImageDeepLink)
    }

    override fun bindViewHolder(
        holder: FeedElemViewHolder,
        item: Model,
        position: Int,
        payloads: List<Any>
    ) {
        holder.bind(item)
    }

    // region FeedElemViewHolder
    class FeedElemViewHolder(
        private val binding: FeedElemBinding,
        private val onLikeAction: (Pair<FeedElemView, Boolean>) -> Unit,
        private val onTextDeeplink: (String, String) -> Unit,
        private val onImageDeepLink: (String) -> Unit,
    ) : DelegateViewHolder(binding.root) {

        fun bind(data: Model) {
            with(binding) {
                // Assigned on each bind rather than once, so the view's handlers are in place
                // before bind(data.feedElem) runs.
                feedElem.onLikeAction = onLikeAction
                feedElem.onTextDeepLink = onTextDeeplink
                feedElem.onImageDeepLink = onImageDeepLink
                feedElem.bind(data.feedElem)
            }
        }
    }
    // endregion

    // region Models
    data class Model(
        override val listId: String,
        val feedElem: FeedElem
    ) : ListItem
    // endregion
}
