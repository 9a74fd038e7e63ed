// Stand-in for the removed Kotlin Android Extensions: the synthetic view properties of layout
// view_pin_dialog that its users read, each a lookup by id.
package kotlinx.android.synthetic.main.view_pin_dialog

import com.melletix.R

/**
 * Each read runs a fresh lookup with no caching, so store the view in a local when a method uses
 * it several times. The type is not checked at lookup, so a view of another class fails only where
 * it is used.
 */
val android.app.Activity.close: android.view.View get() = findViewById(R.id.close)
/**
 * requireView throws IllegalStateException before the fragment's view is created or after it is
 * destroyed, so the Fragment forms work only while the view exists.
 */
val androidx.fragment.app.Fragment.close: android.view.View get() = requireView().findViewById(R.id.close)
val android.app.Activity.instructions: android.widget.TextView get() = findViewById(R.id.instructions)
val androidx.fragment.app.Fragment.instructions: android.widget.TextView get() = requireView().findViewById(R.id.instructions)
val android.app.Activity.keypadView: com.melletix.view.KeypadView get() = findViewById(R.id.keypadView)
val androidx.fragment.app.Fragment.keypadView: com.melletix.view.KeypadView get() = requireView().findViewById(R.id.keypadView)
/**
 * Same id in both forms: an Activity reads it from its content view, a Fragment from its own view.
 */
val android.app.Activity.pin: android.widget.TextView get() = findViewById(R.id.pin)
val androidx.fragment.app.Fragment.pin: android.widget.TextView get() = requireView().findViewById(R.id.pin)
val android.app.Activity.confirm: android.widget.Button get() = findViewById(R.id.confirm)
val androidx.fragment.app.Fragment.confirm: android.widget.Button get() = requireView().findViewById(R.id.confirm)
val android.app.Activity.forgot_pin: android.view.View get() = findViewById(R.id.forgot_pin)
val androidx.fragment.app.Fragment.forgot_pin: android.view.View get() = requireView().findViewById(R.id.forgot_pin)
val android.app.Activity.progressBar: android.widget.ProgressBar get() = findViewById(R.id.progressBar)
val androidx.fragment.app.Fragment.progressBar: android.widget.ProgressBar get() = requireView().findViewById(R.id.progressBar)
val android.app.Activity.title_info: android.widget.TextView get() = findViewById(R.id.title_info)
val androidx.fragment.app.Fragment.title_info: android.widget.TextView get() = requireView().findViewById(R.id.title_info)
