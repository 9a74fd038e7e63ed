// Stand-in for the removed Kotlin Android Extensions: the synthetic view properties of layout
// row_expense_history that its users read, each a lookup by id.
package kotlinx.android.synthetic.main.row_expense_history.view

import com.melletix.R

val android.view.View.changesInfo: android.widget.TextView get() = findViewById(R.id.changesInfo)
