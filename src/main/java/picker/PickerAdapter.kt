/*
 * Adapts a list of strings to picker rows, binding each row with its index and the click callback.
 */
package picker

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melletix.R
import com.melletix.utils.ListSyncAdapter

class PickerAdapter(
    dataset: List<String>,
    private val onDocumentClick: (Int) -> Unit)
    : ListSyncAdapter<String>(dataset) {

    private var documents: List<String> = dataset

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates PickerItemViewHolder; position
        // indexes the list captured at construction.
        documents[position].apply {
            (holder as PickerItemViewHolder).bind(this, position, onDocumentClick)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // attachToRoot false leaves attaching the row to RecyclerView.
        val view = inflater.inflate(R.layout.row_bottom_sheet_picker, parent, false)
        return PickerItemViewHolder(view)
    }
}
