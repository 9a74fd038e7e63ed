// Stand-in for the removed Kotlin Android Extensions: the synthetic view properties of layout
// fragment_feed that its users read, each a lookup by id.
package kotlinx.android.synthetic.main.fragment_feed

import com.melletix.R

/**
 * Each feed-screen widget, feed_switcher first, comes in two forms. The Activity form searches the
 * activity's content view, and the Fragment form searches the fragment's own view via
 * requireView(). The Fragment form throws IllegalStateException whenever the fragment has no view,
 * for example before onCreateView returns one or after it is destroyed, so reads belong inside the
 * view lifecycle. Nothing is stored, and every read repeats the search.
 */
val android.app.Activity.feed_switcher: android.widget.ViewFlipper get() = findViewById(R.id.feed_switcher)
val androidx.fragment.app.Fragment.feed_switcher: android.widget.ViewFlipper get() = requireView().findViewById(R.id.feed_switcher)
/**
 * feed_toolbar is typed only as View, so toolbar-specific calls need a cast by the caller.
 */
val android.app.Activity.feed_toolbar: android.view.View get() = findViewById(R.id.feed_toolbar)
val androidx.fragment.app.Fragment.feed_toolbar: android.view.View get() = requireView().findViewById(R.id.feed_toolbar)
/**
 * The friends_ and global_ names form parallel sets of FeedView, container and SwipeRefreshLayout,
 * each name bound to its own id, so code for one set must not mix in a property from the other.
 */
val android.app.Activity.friends_feed: com.melletix.presentation.home.tab.feed.FeedView get() = findViewById(R.id.friends_feed)
val androidx.fragment.app.Fragment.friends_feed: com.melletix.presentation.home.tab.feed.FeedView get() = requireView().findViewById(R.id.friends_feed)
val android.app.Activity.friends_feed_container: android.view.View get() = findViewById(R.id.friends_feed_container)
val androidx.fragment.app.Fragment.friends_feed_container: android.view.View get() = requireView().findViewById(R.id.friends_feed_container)
val android.app.Activity.friends_swipe_refresh: androidx.swiperefreshlayout.widget.SwipeRefreshLayout get() = findViewById(R.id.friends_swipe_refresh)
val androidx.fragment.app.Fragment.friends_swipe_refresh: androidx.swiperefreshlayout.widget.SwipeRefreshLayout get() = requireView().findViewById(R.id.friends_swipe_refresh)
val android.app.Activity.friends_world_switch: androidx.appcompat.widget.SwitchCompat get() = findViewById(R.id.friends_world_switch)
val androidx.fragment.app.Fragment.friends_world_switch: androidx.appcompat.widget.SwitchCompat get() = requireView().findViewById(R.id.friends_world_switch)
val android.app.Activity.global_feed: com.melletix.presentation.home.tab.feed.FeedView get() = findViewById(R.id.global_feed)
val androidx.fragment.app.Fragment.global_feed: com.melletix.presentation.home.tab.feed.FeedView get() = requireView().findViewById(R.id.global_feed)
val android.app.Activity.global_feed_container: android.view.View get() = findViewById(R.id.global_feed_container)
val androidx.fragment.app.Fragment.global_feed_container: android.view.View get() = requireView().findViewById(R.id.global_feed_container)
val android.app.Activity.global_swipe_refresh: androidx.swiperefreshlayout.widget.SwipeRefreshLayout get() = findViewById(R.id.global_swipe_refresh)
val androidx.fragment.app.Fragment.global_swipe_refresh: androidx.swiperefreshlayout.widget.SwipeRefreshLayout get() = requireView().findViewById(R.id.global_swipe_refresh)
val android.app.Activity.toolbar_title: android.widget.TextView get() = findViewById(R.id.toolbar_title)
val androidx.fragment.app.Fragment.toolbar_title: android.widget.TextView get() = requireView().findViewById(R.id.toolbar_title)
