/*
 * Row holder that hands the like and deeplink callbacks to the FeedElemView with id feed_elem
 * once, at construction, then binds each feed element to that view. If the row has no such view,
 * both steps do nothing.
 */
package app.feed2

import android.util.Pair
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.melletix.R
import com.melletix.data.model.feed.FeedElem
import com.melletix.view.FeedElemView

class FeedElemViewHolder(
  private val rootView: View,
  onLikeAction: (Pair<FeedElemView, Boolean>) -> Unit,
  onTextDeeplink: (uid: String, eventUid: String) -> Unit,
  onImageDeepLink: (eventUid: String) -> Unit
) : RecyclerView.ViewHolder(rootView) {

  init {
    findFeedElemView()?.onLikeAction = onLikeAction
    findFeedElemView()?.onTextDeepLink = onTextDeeplink
    findFeedElemView()?.onImageDeepLink = onImageDeepLink
  }

  private fun findFeedElemView(): FeedElemView? {
    // The view is looked up again on each call, not cached, so init searches three times.
    return rootView.findViewById<FeedElemView>(R.id.feed_elem)
  }

  fun bindFeedElem(feedElem: FeedElem) {
    findFeedElemView()?.bind(feedElem)
  }
}
