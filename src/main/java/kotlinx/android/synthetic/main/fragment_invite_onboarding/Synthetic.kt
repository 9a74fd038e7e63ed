// Stand-in for the removed Kotlin Android Extensions: the synthetic view properties of layout
// fragment_invite_onboarding that its users read, each a lookup by id.
package kotlinx.android.synthetic.main.fragment_invite_onboarding

import com.melletix.R

val android.app.Activity.continue_confirm_button: android.widget.Button get() = findViewById(R.id.continue_confirm_button)
val androidx.fragment.app.Fragment.continue_confirm_button: android.widget.Button get() = requireView().findViewById(R.id.continue_confirm_button)
val android.app.Activity.onboarding_title: android.widget.TextView get() = findViewById(R.id.onboarding_title)
val androidx.fragment.app.Fragment.onboarding_title: android.widget.TextView get() = requireView().findViewById(R.id.onboarding_title)
val android.app.Activity.rv_steps: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.rv_steps)
val androidx.fragment.app.Fragment.rv_steps: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById(R.id.rv_steps)
val android.app.Activity.toolbar: androidx.appcompat.widget.Toolbar get() = findViewById(R.id.toolbar)
val androidx.fragment.app.Fragment.toolbar: androidx.appcompat.widget.Toolbar get() = requireView().findViewById(R.id.toolbar)
