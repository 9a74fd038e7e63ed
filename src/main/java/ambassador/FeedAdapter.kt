/*
 * Shows a list of Typed items in a RecyclerView with two row kinds, picked by each item's type.
 * Type 1 rows inflate row_profile_actions and bind a PublicProfileHeaderListItem's profile through
 * ProfileActionsViewHolder. Every other type inflates row_feed_elem and binds a FeedElemListItem's
 * feed element through FeedElemViewHolder. The constructor callbacks are handed to each view
 * holder when it is created, so taps in a row reach the caller. The row count, types and bound
 * data all come from ListSyncAdapter's items list.
 */
package ambassador

import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.feed2.FeedElemViewHolder
import app.feeditems.FeedElemListItem
import app.feeditems.PublicProfileHeaderListItem
import app.typed.Typed
import com.melletix.R
import com.melletix.data.model.public_profile.PublicProfile
import com.melletix.utils.ListSyncAdapter
import com.melletix.view.FeedElemView

class FeedAdapter(
    elements: List<Typed>,
    private val onLikeAction: (Pair<FeedElemView, Boolean>) -> Unit,
    private val onTextDeeplink: (String, String) -> Unit,
    private val onImageDeeplink: (String) -> Unit,

    private val avatarAction: ((View, String) -> Unit)?,
    private val primaryAction: ((PublicProfile?) -> Unit)?,
    private val secondaryAction: ((PublicProfile?) -> Unit)?,
    private val ambassadorAction: () -> Unit
) : ListSyncAdapter<Typed>(elements) {

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * This value comes back as viewType in onCreateViewHolder and as holder.itemViewType when
     * binding. An item of type 1 must therefore be a PublicProfileHeaderListItem and any other
     * item a FeedElemListItem, or the casts below throw ClassCastException.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // view type 1 is the profile header row
        if (holder.itemViewType == 1) {
            val item = items[position] as PublicProfileHeaderListItem
            (holder as ProfileActionsViewHolder).bind(item.profile)
        } else {
            val item = items[position] as FeedElemListItem
            (holder as FeedElemViewHolder).bindFeedElem(item.feedElem)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == 1) {
            val root =
                LayoutInflater.from(parent.context).inflate(
                    R.layout.row_profile_actions,
                    parent,
                    false
                )
            holder = ProfileActionsViewHolder(
                root,
                avatarAction = avatarAction,
                primaryAction = primaryAction,
                secondaryAction = secondaryAction,
                ambassadorAction = ambassadorAction)
        } else {
            val root =
                LayoutInflater.from(parent.context).inflate(R.layout.row_feed_elem, parent, false)
            holder = FeedElemViewHolder(root, onLikeAction, onTextDeeplink, onImageDeeplink)
        }
        return holder
    }

    companion object
}
