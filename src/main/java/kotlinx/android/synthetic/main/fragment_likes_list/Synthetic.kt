// Stand-in for the removed Kotlin Android Extensions: the synthetic view properties of layout
// fragment_likes_list that its users read, each a lookup by id.
package kotlinx.android.synthetic.main.fragment_likes_list

import com.melletix.R

val android.app.Activity.recyclerView: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.recyclerView)
val androidx.fragment.app.Fragment.recyclerView: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById(R.id.recyclerView)
val android.app.Activity.swipeRefreshLayout: androidx.swiperefreshlayout.widget.SwipeRefreshLayout get() = findViewById(R.id.swipeRefreshLayout)
val androidx.fragment.app.Fragment.swipeRefreshLayout: androidx.swiperefreshlayout.widget.SwipeRefreshLayout get() = requireView().findViewById(R.id.swipeRefreshLayout)
val android.app.Activity.toolbar: android.view.View get() = findViewById(R.id.toolbar)
val androidx.fragment.app.Fragment.toolbar: android.view.View get() = requireView().findViewById(R.id.toolbar)
