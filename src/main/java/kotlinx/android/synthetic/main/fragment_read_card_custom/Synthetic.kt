// Stand-in for the removed Kotlin Android Extensions: the synthetic view properties of layout
// fragment_read_card_custom that its users read, each a lookup by id.
package kotlinx.android.synthetic.main.fragment_read_card_custom

import com.melletix.R

/**
 * Typed lookups for a card-reading camera screen. The Activity form searches the content view, and
 * the Fragment form searches requireView(), which throws IllegalStateException when the fragment
 * has no view. Each read searches afresh and casts the match to the declared type.
 */
val android.app.Activity.cont_root: android.view.View get() = findViewById(R.id.cont_root)
val androidx.fragment.app.Fragment.cont_root: android.view.View get() = requireView().findViewById(R.id.cont_root)
/**
 * flash_button is typed as ImageView, not Button, yet clicks still reach it through View
 * listeners.
 */
val android.app.Activity.flash_button: android.widget.ImageView get() = findViewById(R.id.flash_button)
val androidx.fragment.app.Fragment.flash_button: android.widget.ImageView get() = requireView().findViewById(R.id.flash_button)
val android.app.Activity.img_microblink_frame: android.widget.ImageView get() = findViewById(R.id.img_microblink_frame)
val androidx.fragment.app.Fragment.img_microblink_frame: android.widget.ImageView get() = requireView().findViewById(R.id.img_microblink_frame)
val android.app.Activity.manual_add_text: android.widget.TextView get() = findViewById(R.id.manual_add_text)
val androidx.fragment.app.Fragment.manual_add_text: android.widget.TextView get() = requireView().findViewById(R.id.manual_add_text)
/**
 * overlay_view and rec_recognizer use app and third-party view classes, and the cast fails on read
 * if the layout holds a different class under either id.
 */
val android.app.Activity.overlay_view: com.melletix.presentation.money.credit_card.blinkcard.MicroblinkOverlayView get() = findViewById(R.id.overlay_view)
val androidx.fragment.app.Fragment.overlay_view: com.melletix.presentation.money.credit_card.blinkcard.MicroblinkOverlayView get() = requireView().findViewById(R.id.overlay_view)
val android.app.Activity.toolbar: androidx.appcompat.widget.Toolbar get() = findViewById(R.id.toolbar)
val androidx.fragment.app.Fragment.toolbar: androidx.appcompat.widget.Toolbar get() = requireView().findViewById(R.id.toolbar)
val android.app.Activity.rec_recognizer: com.microblink.blinkcard.view.recognition.RecognizerRunnerView get() = findViewById(R.id.rec_recognizer)
val androidx.fragment.app.Fragment.rec_recognizer: com.microblink.blinkcard.view.recognition.RecognizerRunnerView get() = requireView().findViewById(R.id.rec_recognizer)
