// Stand-in for the removed Kotlin Android Extensions: the synthetic view properties of layout
// fragment_unsafe_send_warning that its users read, each a lookup by id.
package kotlinx.android.synthetic.main.fragment_unsafe_send_warning

import com.melletix.R

val android.app.Activity.cancelButton: android.widget.Button get() = findViewById(R.id.cancelButton)
val androidx.fragment.app.Fragment.cancelButton: android.widget.Button get() = requireView().findViewById(R.id.cancelButton)
val android.app.Activity.payButton: android.widget.Button get() = findViewById(R.id.payButton)
val androidx.fragment.app.Fragment.payButton: android.widget.Button get() = requireView().findViewById(R.id.payButton)
