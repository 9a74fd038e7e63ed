/*
 * Binds one document row by setting its name and sending clicks on its radio button, and on the
 * whole row, to the supplied callback with the given index.
 */
package upload.id

import android.view.View
import android.widget.RadioButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.res.ViewIds

class DocumentRadioViewHolder(
    private val rowView: View
) : RecyclerView.ViewHolder(rowView) {

    fun bindDocument(document: String, i: Int, onRadioButtonClick: (RadioButton, Int) -> Unit) {
        rowView.findViewById<TextView>(ViewIds.documentName).text = document
        rowView.findViewById<RadioButton>(ViewIds.radiobutton).setOnClickListener {
            val radioButton = rowView.findViewById<RadioButton>(ViewIds.radiobutton)
            onRadioButtonClick(radioButton, i)
        }
        // A row tap is forwarded through performClick, so it checks the button and runs the same
        // listener as a direct tap.
        rowView.setOnClickListener {
            rowView.findViewById<RadioButton>(ViewIds.radiobutton).performClick()
        }
    }

    fun getRowView(): View {
        return rowView
    }
}
