/*
 * Renders typed items as header rows, radio-selectable document rows, or an "other document" row,
 * choosing the holder by each item's type value. Both onCreateViewHolder and onBindViewHolder map
 * that value through UploadIdViewType, and any type other than HEADER or DOCUMENT falls to the
 * other-document branch. Document rows share one selection: their radio buttons are collected
 * while binding, and a click unchecks every collected button before checking the tapped one and
 * calling onDocumentClick.
 */
package upload.id

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RadioButton

import androidx.recyclerview.widget.RecyclerView

import app.res.ViewIds
import app.base.TitleViewHolder
import app.typed.Typed

import com.melletix.R
import com.melletix.presentation.settings.tierlimits.upgrade.uploadid.UploadIdViewType
import com.melletix.utils.ListSyncAdapter

class DocumentListAdapter(
    data: List<Typed>,
    private val onDocumentClick: (Int) -> Unit,
    private val onOtherDocumentClick: () -> Unit
) : ListSyncAdapter<Typed>(data) {

    /**
     * Appended on every document-row bind, including rebinds of recycled views, so the same button
     * can appear more than once.
     */
    private val radioButtons = mutableListOf<RadioButton?>()

    // Keeps a single radio button checked across all bound rows.
    private fun onRadioButtonClick(button: RadioButton, i: Int) {
        // A RadioButton is already checked when its click listener runs, so this pass also
        // unchecks the tapped button.
        radioButtons
            .filterNotNull()
            .filter { it.isChecked }
            .forEach { it.isChecked = false }

        // Re-checks the tapped button after the clearing pass above.
        button.isChecked = true
        onDocumentClick(i)
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        when (UploadIdViewType.fromValue(holder.itemViewType)) {
            UploadIdViewType.HEADER -> {
                val item = items[i] as DocumentHeaderListItemType
                (holder as TitleViewHolder).setTitleClause(item.text)
            }
            UploadIdViewType.DOCUMENT -> {
                val item = items[i] as DocumentListItemType
                val documentRadioViewHolder = holder as DocumentRadioViewHolder
                // The index handed on is shifted down by one, so with a single header at position
                // 0 the document at position 1 reports index 0.
                documentRadioViewHolder.bindDocument(item.document, i - 1) { button, position ->
                    onRadioButtonClick(button, position)
                }
                radioButtons.add(documentRadioViewHolder.getRowView().findViewById<RadioButton>(ViewIds.radiobutton))
            }
            else -> {
                val item = items[i] as OtherDocumentListItemType
                (holder as OtherDocumentViewHolder).bind(
                    document = item.document,
                    onOtherButtonClick = onOtherDocumentClick
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (UploadIdViewType.fromValue(viewType)) {
            UploadIdViewType.HEADER -> TitleViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_simple_header_title, parent, false))
            // The other-document row below inflates this same layout and changes its widgets in
            // OtherDocumentViewHolder.bind.
            UploadIdViewType.DOCUMENT -> DocumentRadioViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_upload_id, parent, false))
            else -> OtherDocumentViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_upload_id, parent, false))
        }
    }

}
