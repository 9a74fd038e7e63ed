// Stand-in for the removed Kotlin Android Extensions: the synthetic view properties of layout
// fragment_mbway_confirmation that its users read, each a lookup by id.
package kotlinx.android.synthetic.main.fragment_mbway_confirmation

import com.melletix.R

/**
 * Typed lookups for a payment confirmation screen. The Activity form reads the content view, and
 * the Fragment form reads requireView(), throwing IllegalStateException when the fragment has no
 * view. Every read performs a fresh search.
 */
val android.app.Activity.cancelButton: android.widget.Button get() = findViewById(R.id.cancelButton)
val androidx.fragment.app.Fragment.cancelButton: android.widget.Button get() = requireView().findViewById(R.id.cancelButton)
val android.app.Activity.descriptionTextView: android.widget.TextView get() = findViewById(R.id.descriptionTextView)
val androidx.fragment.app.Fragment.descriptionTextView: android.widget.TextView get() = requireView().findViewById(R.id.descriptionTextView)
val android.app.Activity.retryButton: android.widget.Button get() = findViewById(R.id.retryButton)
val androidx.fragment.app.Fragment.retryButton: android.widget.Button get() = requireView().findViewById(R.id.retryButton)
/**
 * A caller that updates timerTextView often pays one tree search per read unless it keeps the view
 * in a local.
 */
val android.app.Activity.timerTextView: android.widget.TextView get() = findViewById(R.id.timerTextView)
val androidx.fragment.app.Fragment.timerTextView: android.widget.TextView get() = requireView().findViewById(R.id.timerTextView)
val android.app.Activity.titleTextView: android.widget.TextView get() = findViewById(R.id.titleTextView)
val androidx.fragment.app.Fragment.titleTextView: android.widget.TextView get() = requireView().findViewById(R.id.titleTextView)
