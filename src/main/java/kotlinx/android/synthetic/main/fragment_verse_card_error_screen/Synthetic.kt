// Stand-in for the removed Kotlin Android Extensions: the synthetic view properties of layout
// fragment_verse_card_error_screen that its users read, each a lookup by id.
package kotlinx.android.synthetic.main.fragment_verse_card_error_screen

import com.melletix.R

/**
 * Typed lookups for a card error screen. The Activity form searches the content view, and the
 * Fragment form searches requireView(), which throws IllegalStateException when the fragment has
 * no view. Each read repeats the search.
 */
val android.app.Activity.actionButton: android.widget.Button get() = findViewById(R.id.actionButton)
val androidx.fragment.app.Fragment.actionButton: android.widget.Button get() = requireView().findViewById(R.id.actionButton)
/**
 * contactButton is typed as an app cell class, not a Button, so Button-only calls on it won't
 * compile.
 */
val android.app.Activity.contactButton: com.melletix.bluerocket.view.group.GroupContactCell get() = findViewById(R.id.contactButton)
val androidx.fragment.app.Fragment.contactButton: com.melletix.bluerocket.view.group.GroupContactCell get() = requireView().findViewById(R.id.contactButton)
val android.app.Activity.errorSubtitle: android.widget.TextView get() = findViewById(R.id.errorSubtitle)
val androidx.fragment.app.Fragment.errorSubtitle: android.widget.TextView get() = requireView().findViewById(R.id.errorSubtitle)
val android.app.Activity.errorSubtitleSecondary: android.widget.TextView get() = findViewById(R.id.errorSubtitleSecondary)
val androidx.fragment.app.Fragment.errorSubtitleSecondary: android.widget.TextView get() = requireView().findViewById(R.id.errorSubtitleSecondary)
val android.app.Activity.errorTitle: android.widget.TextView get() = findViewById(R.id.errorTitle)
val androidx.fragment.app.Fragment.errorTitle: android.widget.TextView get() = requireView().findViewById(R.id.errorTitle)
