/*
 * RecyclerView adapter for the feed. It maps each element's view type (1 feed element, 2 Braze
 * card, 3 suggested friends, 4 empty state) to a holder in onCreateViewHolder and binds it in
 * onBindViewHolder. Items and their edits go through ListSyncAdapter's items, insertItem and
 * removeItemAt. Dismissing a Braze card calls back into updateBraze, which asks nextBrazeElem for
 * a replacement. Any other type gets an EmptyViewHolder.
 */
package app.feed2

import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.recyclerview.widget.RecyclerView
import app.base.EmptyViewHolder
import com.melletix.R
import com.melletix.data.model.feed.BaseFeedElem
import com.melletix.data.model.feed.BrazeFeedElem
import com.melletix.data.model.feed.FeedElem
import com.melletix.data.model.feed.SuggestedFriendsFeedElem
import com.melletix.utils.ListSyncAdapter
import com.melletix.view.FeedElemView
import com.melletix.view.StatusView
import contacts2.BoundViewHolder
import contacts2.InviteView

/**
 * The callbacks are handed to holders. A null suggestedFriendsUi leaves type 3 rows unbound.
 * nextBrazeElem defaults to a provider that returns null.
 */
class FeedAdapter(
  private val feedElems: List<BaseFeedElem>,
  private val onLikeAction: (Pair<FeedElemView, Boolean>) -> Unit,
  private val onTextDeeplink: (uid: String, eventUid: String) -> Unit,
  private val onImageDeeplink: (eventUid: String) -> Unit,
  private val onBrazeDeeplink: (deeplink: String, id: String, campaignId: String) -> Unit,
  private val suggestedFriendsUi: InviteView.InviteViewListener? = null,
  private val nextBrazeElem: () -> BaseFeedElem? = NoBrazeElemProvider
) : ListSyncAdapter<BaseFeedElem>(feedElems) {

  override fun getItemViewType(position: Int): Int {
    // The type comes from the element itself, so both when blocks below must use the same numbers.
    return items[position].getViewType()
  }


  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val elem = items[position]

    // Each branch casts to the holder that onCreateViewHolder builds for the same type; unknown
    // types are not bound.
    when (elem.getViewType()) {
      4 -> {
        (holder as EmptyStateViewHolder).showEmptyState()
      }

      2 -> {
        (holder as BrazeFeedViewHolder).bind(
            elem = elem as BrazeFeedElem,
            onDeeplink = onBrazeDeeplink,
            onClose = ::updateBraze
        )
      }

      3 -> {
        suggestedFriendsUi
            ?.let { ui ->
              (holder as BoundViewHolder).bind(ui)
            }
      }

      1 -> {
        (holder as FeedElemViewHolder).bindFeedElem(elem as FeedElem)
      }
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return when (viewType) {
      4 -> {
        // Built in code rather than inflated, with full width and wrapped height.
        val view = StatusView(
            context = parent.context,
            attrs = null
        )
            .apply {
              layoutParams = ViewGroup.MarginLayoutParams(MATCH_PARENT, WRAP_CONTENT)
            }
        EmptyStateViewHolder(view = view)
      }

      3 -> {
        BoundViewHolder(
            view = InviteView(parent.context)
                .apply {
                  layoutParams = ViewGroup.MarginLayoutParams(MATCH_PARENT, WRAP_CONTENT)
                }
        )
      }

      1 -> FeedElemViewHolder(
          rootView = LayoutInflater.from(parent.context)
              .inflate(
                  R.layout.row_feed_elem,
                  parent,
                  false
              ),
          onLikeAction = onLikeAction,
          onTextDeeplink = onTextDeeplink,
          onImageDeepLink = onImageDeeplink
      )

      2 -> {
        BrazeFeedViewHolder(
            view = LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.row_braze_elem,
                    parent,
                    false
                )
        )

      }

      else -> EmptyViewHolder(View(parent.context))
    }
  }

  // Swaps the current Braze card for the next one, or drops it when there is none
  private fun updateBraze() {
    // An empty list is left untouched.
    items
        .takeUnless { it.isEmpty() }
        ?.let {
          // Only the first Braze card is handled; with cards at 2 and 5, index is 2.
          items
              .indexOfFirst {
                2 == it.getViewType()
              }
              .also { index ->
                nextBrazeElem.invoke()
                    ?.let { brazeElem ->
                      insertItem(
                          index,
                          brazeElem
                      )
                      // Inserting at index pushes the old card to index + 1, where it is removed;
                      // for a card at 3, the new one lands at 3 and the old at 4 is removed.
                      removeItemAt(index + 1)
                    }
                    ?: removeItemAt(index)
              }
        }
  }

  /**
   * The suggested-friends row is removed only when it sits at position 0. An empty items is left
   * alone.
   */
  fun removeSuggestedFriends() {
    if (items.isNotEmpty() && items[0] is SuggestedFriendsFeedElem) {
      removeItemAt(0)
    }
  }

  /**
   * Always returns null, so by default a dismissed Braze card is removed and not replaced.
   */
  private object NoBrazeElemProvider : () -> BaseFeedElem? {
    override fun invoke() = null
  }
}
