// Stand-in for the removed Kotlin Android Extensions: the synthetic view properties of layout
// fragment_ambassador_info that its users read, each a lookup by id.
package kotlinx.android.synthetic.main.fragment_ambassador_info

import com.melletix.R

val android.app.Activity.actionButton: android.widget.Button get() = findViewById(R.id.actionButton)
val androidx.fragment.app.Fragment.actionButton: android.widget.Button get() = requireView().findViewById(R.id.actionButton)
val android.app.Activity.toolbar: android.view.View get() = findViewById(R.id.toolbar)
val androidx.fragment.app.Fragment.toolbar: android.view.View get() = requireView().findViewById(R.id.toolbar)
