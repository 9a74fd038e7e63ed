// Stand-in for the removed Kotlin Android Extensions: the synthetic view properties of layout
// fragment_help_options that its users read, each a lookup by id.
package kotlinx.android.synthetic.main.fragment_help_options

import com.melletix.R

val android.app.Activity.help_faq: android.view.View get() = findViewById(R.id.help_faq)
val androidx.fragment.app.Fragment.help_faq: android.view.View get() = requireView().findViewById(R.id.help_faq)
val android.app.Activity.help_mail: android.view.View get() = findViewById(R.id.help_mail)
val androidx.fragment.app.Fragment.help_mail: android.view.View get() = requireView().findViewById(R.id.help_mail)
val android.app.Activity.help_phone: android.view.View get() = findViewById(R.id.help_phone)
val androidx.fragment.app.Fragment.help_phone: android.view.View get() = requireView().findViewById(R.id.help_phone)
