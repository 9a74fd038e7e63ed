// Stand-in for the removed Kotlin Android Extensions: the synthetic view properties of layout
// fragment_identity_verification_screen that its users read, each a lookup by id.
package kotlinx.android.synthetic.main.fragment_identity_verification_screen

import com.melletix.R

/**
 * Typed lookups for an identity-verification screen. The Activity form searches the content view,
 * and the Fragment form reaches it via requireView(), which throws IllegalStateException when the
 * fragment has no view. Each read repeats the search and casts the match to the declared type.
 */
val android.app.Activity.bodyText1: android.widget.TextView get() = findViewById(R.id.bodyText1)
val androidx.fragment.app.Fragment.bodyText1: android.widget.TextView get() = requireView().findViewById(R.id.bodyText1)
val android.app.Activity.bodyText2: android.widget.TextView get() = findViewById(R.id.bodyText2)
val androidx.fragment.app.Fragment.bodyText2: android.widget.TextView get() = requireView().findViewById(R.id.bodyText2)
val android.app.Activity.bodyText3: android.widget.TextView get() = findViewById(R.id.bodyText3)
val androidx.fragment.app.Fragment.bodyText3: android.widget.TextView get() = requireView().findViewById(R.id.bodyText3)
/**
 * bodyText1 to bodyText3 above differ only in their id, and each read returns the view holding
 * that id now rather than a reference stored earlier.
 */
val android.app.Activity.primaryButton: android.widget.Button get() = findViewById(R.id.primaryButton)
val androidx.fragment.app.Fragment.primaryButton: android.widget.Button get() = requireView().findViewById(R.id.primaryButton)
val android.app.Activity.secondaryButton: android.widget.Button get() = findViewById(R.id.secondaryButton)
val androidx.fragment.app.Fragment.secondaryButton: android.widget.Button get() = requireView().findViewById(R.id.secondaryButton)
val android.app.Activity.titleText: android.widget.TextView get() = findViewById(R.id.titleText)
val androidx.fragment.app.Fragment.titleText: android.widget.TextView get() = requireView().findViewById(R.id.titleText)
