// Stand-in for the removed Kotlin Android Extensions: the synthetic view properties of layout
// fragment_groups_archive that its users read, each a lookup by id.
package kotlinx.android.synthetic.main.fragment_groups_archive

import com.melletix.R

/**
 * Typed lookups for a groups-archive screen. Every name has an Activity form over the content view
 * and a Fragment form over requireView(), and the latter throws IllegalStateException when the
 * fragment has no view. Each read searches afresh and casts to the declared type.
 */
val android.app.Activity.groups_archive_recycler_view: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.groups_archive_recycler_view)
val androidx.fragment.app.Fragment.groups_archive_recycler_view: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById(R.id.groups_archive_recycler_view)
val android.app.Activity.groups_archive_swipe_refresh: androidx.swiperefreshlayout.widget.SwipeRefreshLayout get() = findViewById(R.id.groups_archive_swipe_refresh)
val androidx.fragment.app.Fragment.groups_archive_swipe_refresh: androidx.swiperefreshlayout.widget.SwipeRefreshLayout get() = requireView().findViewById(R.id.groups_archive_swipe_refresh)
val android.app.Activity.status_view: com.melletix.view.StatusView get() = findViewById(R.id.status_view)
val androidx.fragment.app.Fragment.status_view: com.melletix.view.StatusView get() = requireView().findViewById(R.id.status_view)
/**
 * Here toolbar is typed as the AppCompat Toolbar, while several sibling packages declare toolbar
 * on the same id as plain View, so the caller's import fixes which type it gets.
 */
val android.app.Activity.toolbar: androidx.appcompat.widget.Toolbar get() = findViewById(R.id.toolbar)
val androidx.fragment.app.Fragment.toolbar: androidx.appcompat.widget.Toolbar get() = requireView().findViewById(R.id.toolbar)
val android.app.Activity.unarchive_button: android.widget.Button get() = findViewById(R.id.unarchive_button)
val androidx.fragment.app.Fragment.unarchive_button: android.widget.Button get() = requireView().findViewById(R.id.unarchive_button)
