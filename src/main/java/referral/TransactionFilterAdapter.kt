/*
 * Adapter for a single-choice list of transaction filters that binds each row through
 * TransactionFilterViewHolder. A tap stores the row position, reports it through onSelect and
 * redraws every row, so only the tapped row stays checked. The preselected filter is matched by
 * equality during binding and then forgotten.
 */
package referral

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melletix.R
import com.melletix.data.model.profile_settings.TransactionFilter
import com.melletix.utils.ListSyncAdapter

internal class TransactionFilterAdapter(
    private var transactionFilterList: List<TransactionFilter>,
    private var initialSelection: TransactionFilter?,
    private val onSelect: (position: Int) -> Unit
) : ListSyncAdapter<TransactionFilter>(transactionFilterList) {

    /** remember selected position **/
    private var selectedPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.row_select_transaction_filter, parent, false)
        return TransactionFilterViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as? TransactionFilterViewHolder
        // A null item returns before binding, so the holder keeps whatever it showed before.
        val filter = items[position] ?: return
        vh?.bind(filter) {
            selectedPosition = position
            onSelect(position)
            // A full refresh is needed because the previously checked row must also be unchecked,
            // not only the tapped one.
            notifyDataSetChanged()
        }
        /** the row that represents [initialSelection] is checked once,
         * afterwards the checked row follows [selectedPosition].
         */
        if (filter == initialSelection) {
            vh?.setChecked(true)
            selectedPosition = position
            initialSelection = null
        } else {
            vh?.setChecked(selectedPosition == position)
        }
    }
}
