// Stand-in for the removed Kotlin Android Extensions: the synthetic view properties of layout
// fragment_generic_search_list that its users read, each a lookup by id.
package kotlinx.android.synthetic.main.fragment_generic_search_list

import com.melletix.R

/**
 * Typed lookups for a search-list screen. The Activity form searches the content view, while the
 * Fragment form goes through requireView() and so throws IllegalStateException outside the
 * fragment's view lifecycle. No result is kept between reads.
 */
val android.app.Activity.empty_status_view: com.melletix.view.StatusView get() = findViewById(R.id.empty_status_view)
val androidx.fragment.app.Fragment.empty_status_view: com.melletix.view.StatusView get() = requireView().findViewById(R.id.empty_status_view)
val android.app.Activity.guest_contact_recycler: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.guest_contact_recycler)
val androidx.fragment.app.Fragment.guest_contact_recycler: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById(R.id.guest_contact_recycler)
val android.app.Activity.guest_contact_swipe_refresh: androidx.swiperefreshlayout.widget.SwipeRefreshLayout get() = findViewById(R.id.guest_contact_swipe_refresh)
val androidx.fragment.app.Fragment.guest_contact_swipe_refresh: androidx.swiperefreshlayout.widget.SwipeRefreshLayout get() = requireView().findViewById(R.id.guest_contact_swipe_refresh)
/**
 * The Activity and Fragment forms of a name are overloads told apart only by receiver type, so
 * inside a Fragment a bare search resolves to the Fragment form.
 */
val android.app.Activity.search: com.melletix.bluerocket.view.input.InputLine get() = findViewById(R.id.search)
val androidx.fragment.app.Fragment.search: com.melletix.bluerocket.view.input.InputLine get() = requireView().findViewById(R.id.search)
