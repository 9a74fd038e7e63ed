// Stand-in for the removed Kotlin Android Extensions: the synthetic view properties of layout
// fragment_verse_card_order_details that its users read, each a lookup by id.
package kotlinx.android.synthetic.main.fragment_verse_card_order_details

import com.melletix.R

val android.app.Activity.btnAction: android.view.View get() = findViewById(R.id.btnAction)
val androidx.fragment.app.Fragment.btnAction: android.view.View get() = requireView().findViewById(R.id.btnAction)
val android.app.Activity.shippingAddress: com.melletix.view.SettingsView get() = findViewById(R.id.shippingAddress)
val androidx.fragment.app.Fragment.shippingAddress: com.melletix.view.SettingsView get() = requireView().findViewById(R.id.shippingAddress)
val android.app.Activity.toolbar: androidx.appcompat.widget.Toolbar get() = findViewById(R.id.toolbar)
val androidx.fragment.app.Fragment.toolbar: androidx.appcompat.widget.Toolbar get() = requireView().findViewById(R.id.toolbar)
