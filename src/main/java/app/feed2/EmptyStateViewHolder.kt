/*
 * Fills a StatusView with the feed's empty-state title and subtitle, hides its icon, and passes
 * empty strings to both action setters.
 */
package app.feed2

import androidx.recyclerview.widget.RecyclerView
import com.melletix.R
import com.melletix.view.StatusView

class EmptyStateViewHolder(
  private val view: StatusView
) : RecyclerView.ViewHolder(view) {

  fun showEmptyState() {
    view.hideIcon()
    view.setTitle(view.context.getString(R.string.global_feed_empty_state_title))
    view.setDetail(view.context.getString(R.string.global_feed_empty_state_subtitle))
    view.setPrimaryAction("")
    view.setSecondaryAction("")
  }
}
