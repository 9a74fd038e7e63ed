// Stand-in for the removed Kotlin Android Extensions: the synthetic view properties of layout
// fragment_privacy_help that its users read, each a lookup by id.
package kotlinx.android.synthetic.main.fragment_privacy_help

import com.melletix.R

val android.app.Activity.closeButton: android.widget.Button get() = findViewById(R.id.closeButton)
val androidx.fragment.app.Fragment.closeButton: android.widget.Button get() = requireView().findViewById(R.id.closeButton)
val android.app.Activity.toolbar: android.view.View get() = findViewById(R.id.toolbar)
val androidx.fragment.app.Fragment.toolbar: android.view.View get() = requireView().findViewById(R.id.toolbar)
