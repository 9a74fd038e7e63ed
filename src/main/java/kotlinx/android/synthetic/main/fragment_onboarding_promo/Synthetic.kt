// Stand-in for the removed Kotlin Android Extensions: the synthetic view properties of layout
// fragment_onboarding_promo that its users read, each a lookup by id.
package kotlinx.android.synthetic.main.fragment_onboarding_promo

import com.melletix.R

/**
 * Typed lookups for a promo-code onboarding screen. The Activity form reads the content view, and
 * the Fragment form reads requireView(), which throws IllegalStateException when the fragment has
 * no view. Because apply is a property, a bare apply yields this Button, while apply { } still
 * calls the standard-library scope function, since a Button cannot be invoked.
 */
val android.app.Activity.apply: android.widget.Button get() = findViewById(R.id.apply)
val androidx.fragment.app.Fragment.apply: android.widget.Button get() = requireView().findViewById(R.id.apply)
val android.app.Activity.onboarding_description: android.widget.TextView get() = findViewById(R.id.onboarding_description)
val androidx.fragment.app.Fragment.onboarding_description: android.widget.TextView get() = requireView().findViewById(R.id.onboarding_description)
val android.app.Activity.progress_apply: android.view.View get() = findViewById(R.id.progress_apply)
val androidx.fragment.app.Fragment.progress_apply: android.view.View get() = requireView().findViewById(R.id.progress_apply)
/**
 * promo_code is typed as EditText, so its text is read from the live widget on each access.
 */
val android.app.Activity.promo_code: android.widget.EditText get() = findViewById(R.id.promo_code)
val androidx.fragment.app.Fragment.promo_code: android.widget.EditText get() = requireView().findViewById(R.id.promo_code)
val android.app.Activity.skip: android.view.View get() = findViewById(R.id.skip)
val androidx.fragment.app.Fragment.skip: android.view.View get() = requireView().findViewById(R.id.skip)
val android.app.Activity.toolbar: androidx.appcompat.widget.Toolbar get() = findViewById(R.id.toolbar)
val androidx.fragment.app.Fragment.toolbar: androidx.appcompat.widget.Toolbar get() = requireView().findViewById(R.id.toolbar)
val android.app.Activity.wrong_promo_layout: android.view.View get() = findViewById(R.id.wrong_promo_layout)
val androidx.fragment.app.Fragment.wrong_promo_layout: android.view.View get() = requireView().findViewById(R.id.wrong_promo_layout)
