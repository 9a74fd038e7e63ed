// Stand-in for the removed Kotlin Android Extensions: the synthetic view properties of layout
// fragment_group_join_confirmation that its users read, each a lookup by id.
package kotlinx.android.synthetic.main.fragment_group_join_confirmation

import com.melletix.R

/**
 * Typed lookups for a group join confirmation screen. The Activity form searches the content view
 * set by setContentView. The Fragment form calls requireView() first, so it throws
 * IllegalStateException when the fragment has no view. Each read repeats the search and casts the
 * match to the declared type.
 */
val android.app.Activity.groupJoinConfirmationContent: android.view.View get() = findViewById(R.id.groupJoinConfirmationContent)
val androidx.fragment.app.Fragment.groupJoinConfirmationContent: android.view.View get() = requireView().findViewById(R.id.groupJoinConfirmationContent)
val android.app.Activity.groupJoinConfirmationTitle: android.widget.TextView get() = findViewById(R.id.groupJoinConfirmationTitle)
val androidx.fragment.app.Fragment.groupJoinConfirmationTitle: android.widget.TextView get() = requireView().findViewById(R.id.groupJoinConfirmationTitle)
val android.app.Activity.group_image: android.widget.ImageView get() = findViewById(R.id.group_image)
val androidx.fragment.app.Fragment.group_image: android.widget.ImageView get() = requireView().findViewById(R.id.group_image)
val android.app.Activity.join_group_button: android.widget.Button get() = findViewById(R.id.join_group_button)
val androidx.fragment.app.Fragment.join_group_button: android.widget.Button get() = requireView().findViewById(R.id.join_group_button)
val android.app.Activity.reject_invite_button: android.widget.Button get() = findViewById(R.id.reject_invite_button)
val androidx.fragment.app.Fragment.reject_invite_button: android.widget.Button get() = requireView().findViewById(R.id.reject_invite_button)
/**
 * status_view is declared again in the groups-archive package with the same id and type, so which
 * declaration a caller uses depends only on its import.
 */
val android.app.Activity.status_view: com.melletix.view.StatusView get() = findViewById(R.id.status_view)
val androidx.fragment.app.Fragment.status_view: com.melletix.view.StatusView get() = requireView().findViewById(R.id.status_view)
