package app.feed2

import androidx.recyclerview.widget.RecyclerView
import com.melletix.R
import com.melletix.view.StatusView

class EmptyStateViewHolder(
  private val view: StatusView
) : RecyclerView.ViewHolder(view) {

  /**
   * Sets the feed's empty-state title and detail and blanks both action labels each time it is
   * bound.
   */
  fun showEmptyState() {
    view.showState(null)
    view.title = view.context.getString(R.string.global_feed_empty_state_title)
    view.detail = view.context.getString(R.string.global_feed_empty_state_subtitle)
    view.primaryAction = ""
    view.secondaryAction = ""
  }
}
