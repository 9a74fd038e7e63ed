/*
 * Binds the "other document" row. It reuses the document-row layout but hides the radio button and
 * shows the icon. Row taps go to onOtherButtonClick and do not touch the selection.
 */
package upload.id

import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.res.ViewIds

class OtherDocumentViewHolder(
    private val rowView: View
) : RecyclerView.ViewHolder(rowView) {

    fun bind(
        document: String,
        onOtherButtonClick: () -> Unit
    ) {
        rowView.findViewById<TextView>(ViewIds.documentName).text = document
        rowView.setOnClickListener {
            onOtherButtonClick()
        }
        // INVISIBLE rather than GONE keeps the button's layout space.
        rowView.findViewById<RadioButton>(ViewIds.radiobutton).visibility = View.INVISIBLE
        rowView.findViewById<ImageView>(ViewIds.icon).visibility = View.VISIBLE
    }
}
