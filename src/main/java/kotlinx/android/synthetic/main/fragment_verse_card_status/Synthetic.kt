// Stand-in for the removed Kotlin Android Extensions: the synthetic view properties of layout
// fragment_verse_card_status that its users read, each a lookup by id.
package kotlinx.android.synthetic.main.fragment_verse_card_status

import com.melletix.R

val android.app.Activity.actionButton: android.widget.Button get() = findViewById(R.id.actionButton)
val androidx.fragment.app.Fragment.actionButton: android.widget.Button get() = requireView().findViewById(R.id.actionButton)
val android.app.Activity.detailText: android.widget.TextView get() = findViewById(R.id.detailText)
val androidx.fragment.app.Fragment.detailText: android.widget.TextView get() = requireView().findViewById(R.id.detailText)
val android.app.Activity.iconImage: android.widget.ImageView get() = findViewById(R.id.iconImage)
val androidx.fragment.app.Fragment.iconImage: android.widget.ImageView get() = requireView().findViewById(R.id.iconImage)
val android.app.Activity.titleText: android.widget.TextView get() = findViewById(R.id.titleText)
val androidx.fragment.app.Fragment.titleText: android.widget.TextView get() = requireView().findViewById(R.id.titleText)
