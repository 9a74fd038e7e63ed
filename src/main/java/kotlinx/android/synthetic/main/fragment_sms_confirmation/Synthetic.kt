// Stand-in for the removed Kotlin Android Extensions: the synthetic view properties of layout
// fragment_sms_confirmation that its users read, each a lookup by id.
package kotlinx.android.synthetic.main.fragment_sms_confirmation

import com.melletix.R

/**
 * Typed lookups for an SMS code confirmation screen. The Activity form reads the content view, and
 * the Fragment form reads requireView(), which throws IllegalStateException when the fragment has
 * no view. Nothing is stored, and each read searches the tree again.
 */
val android.app.Activity.code: android.widget.TextView get() = findViewById(R.id.code)
val androidx.fragment.app.Fragment.code: android.widget.TextView get() = requireView().findViewById(R.id.code)
val android.app.Activity.countdown_action: android.widget.TextView get() = findViewById(R.id.countdown_action)
val androidx.fragment.app.Fragment.countdown_action: android.widget.TextView get() = requireView().findViewById(R.id.countdown_action)
/**
 * keypad carries an app view type, so its own members are reachable without a cast.
 */
val android.app.Activity.keypad: com.melletix.view.KeypadView get() = findViewById(R.id.keypad)
val androidx.fragment.app.Fragment.keypad: com.melletix.view.KeypadView get() = requireView().findViewById(R.id.keypad)
val android.app.Activity.next: android.widget.Button get() = findViewById(R.id.next)
val androidx.fragment.app.Fragment.next: android.widget.Button get() = requireView().findViewById(R.id.next)
val android.app.Activity.next_progress: android.view.View get() = findViewById(R.id.next_progress)
val androidx.fragment.app.Fragment.next_progress: android.view.View get() = requireView().findViewById(R.id.next_progress)
val android.app.Activity.sms_code_hint: android.view.View get() = findViewById(R.id.sms_code_hint)
val androidx.fragment.app.Fragment.sms_code_hint: android.view.View get() = requireView().findViewById(R.id.sms_code_hint)
/**
 * verification_time_text_view and countdown_action are separate TextViews, so code refreshing both
 * does two lookups, one per read.
 */
val android.app.Activity.verification_time_text_view: android.widget.TextView get() = findViewById(R.id.verification_time_text_view)
val androidx.fragment.app.Fragment.verification_time_text_view: android.widget.TextView get() = requireView().findViewById(R.id.verification_time_text_view)
/**
 * toolbar has the AppCompat Toolbar type here, unlike the packages that type the same id as plain
 * View.
 */
val android.app.Activity.toolbar: androidx.appcompat.widget.Toolbar get() = findViewById(R.id.toolbar)
val androidx.fragment.app.Fragment.toolbar: androidx.appcompat.widget.Toolbar get() = requireView().findViewById(R.id.toolbar)
