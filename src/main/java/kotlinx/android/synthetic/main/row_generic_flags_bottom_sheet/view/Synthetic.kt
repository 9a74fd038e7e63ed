// Stand-in for the removed Kotlin Android Extensions: the synthetic view properties of layout
// row_generic_flags_bottom_sheet that its users read, each a lookup by id.
package kotlinx.android.synthetic.main.row_generic_flags_bottom_sheet.view

import com.melletix.R

val android.view.View.flag: android.widget.ImageView get() = findViewById(R.id.flag)
val android.view.View.name: android.widget.TextView get() = findViewById(R.id.name)
val android.view.View.right_icon: android.widget.ImageView get() = findViewById(R.id.right_icon)
