/*
 * Sets a RecyclerView's adapter and layout manager, then attaches this swipe layout's refresh
 * listener and styling, all in one call.
 */
package app.extensions

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.melletix.utils.ViewUtils

fun SwipeRefreshLayout.setupRefreshList(
    recyclerView: RecyclerView,
    layoutManager: LinearLayoutManager?,
    adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>,
    refreshListener: SwipeRefreshLayout.OnRefreshListener?
) {
    recyclerView.adapter = adapter
    recyclerView.layoutManager = layoutManager
    // Assumes that item changes never resize the RecyclerView itself.
    recyclerView.setHasFixedSize(true)
    setOnRefreshListener(refreshListener)
    ViewUtils.styleSwipeRefresh(this)
}
