// Stand-in for the removed Kotlin Android Extensions: the synthetic view properties of layout
// activity_reset_pin that its users read, each a lookup by id.
package kotlinx.android.synthetic.main.activity_reset_pin

import com.melletix.R

val android.app.Activity.stepsProgress: android.widget.ProgressBar get() = findViewById(R.id.stepsProgress)
val androidx.fragment.app.Fragment.stepsProgress: android.widget.ProgressBar get() = requireView().findViewById(R.id.stepsProgress)
