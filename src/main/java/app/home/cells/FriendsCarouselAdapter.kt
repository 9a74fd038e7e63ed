/*
 * Places an InviteView in a list for items that are FriendsCarouselAdapter.Model, under the
 * view_suggested_friends_carrousel view type. The view is created with only setLayoutSize applied.
 * Binding sets no content of its own and only hands the Model's ui listener to the view.
 */
package app.home.cells

import adapter.delegate.AbstractDelegate
import adapter.delegate.DelegateViewHolder
import adapter.delegate.ListItem
import android.view.ViewGroup
import app.extensions.setLayoutSize
import com.melletix.R
import contacts2.InviteView

class FriendsCarouselAdapter : AbstractDelegate<FriendsCarouselAdapter.Model, FriendsCarouselAdapter.FriendsCarouselViewHolder>(
    viewType = R.layout.view_suggested_friends_carrousel,
    isForViewType = { data ->
        data is FriendsCarouselAdapter.Model
    }
) {

    override fun createViewHolder(parent: ViewGroup): FriendsCarouselViewHolder {
        val context = parent.context
        val friendsView = InviteView(context)
        friendsView.setLayoutSize()
        return FriendsCarouselViewHolder(friendsView)
    }

    override fun bindViewHolder(holder: FriendsCarouselViewHolder, data: Model, position: Int, payloads: List<Any>) {
        holder.bind(data)
    }

    class FriendsCarouselViewHolder(
        private val friendsView: InviteView
    ) : DelegateViewHolder(friendsView) {
        fun bind(data: Model) {
            // This runs on every bind, including after recycling, so the view gets the listener of
            // whichever Model it shows at that point.
            friendsView.attachListener(data.ui)
        }
    }

    data class Model(
        override val listId: String,
        val ui: InviteView.InviteViewListener
    ) : ListItem
}
