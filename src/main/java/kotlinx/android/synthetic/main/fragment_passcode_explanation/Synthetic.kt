// Stand-in for the removed Kotlin Android Extensions: the synthetic view properties of layout
// fragment_passcode_explanation that its users read, each a lookup by id.
package kotlinx.android.synthetic.main.fragment_passcode_explanation

import com.melletix.R

val android.app.Activity.setPasscodeBtn: android.widget.Button get() = findViewById(R.id.setPasscodeBtn)
val androidx.fragment.app.Fragment.setPasscodeBtn: android.widget.Button get() = requireView().findViewById(R.id.setPasscodeBtn)
val android.app.Activity.skipPasscodeBtn: android.widget.Button get() = findViewById(R.id.skipPasscodeBtn)
val androidx.fragment.app.Fragment.skipPasscodeBtn: android.widget.Button get() = requireView().findViewById(R.id.skipPasscodeBtn)
