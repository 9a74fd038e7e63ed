/*
 * Lists currencies in a filterable RecyclerView: the base adapter keeps in filteredData the items
 * that pass matches, and each visible row is bound by CurrencyViewHolder with the click callback
 * given here.
 */
package app.payments.actions

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melletix.R
import com.melletix.data.model.currency.Currency
import com.melletix.utils.BaseFilterableAdapter
import com.melletix.utils.StringUtils

class CurrencyAdapter(
    dataset: List<Currency>,
    private val onClickAction: (Currency) -> Unit,
    onResultsFound: () -> Unit,
    onResultsNotFound: () -> Unit
) : BaseFilterableAdapter<Currency>(dataset, onResultsFound, onResultsNotFound) {

    /**
     * A query matches when the accent-stripped name contains it, ignoring case, or when the code
     * or symbol contains it; code and symbol are not accent-stripped, and a null symbol never
     * matches. For example, "usd" matches code "USD".
     */
    override fun matches(data: Currency, charSequence: CharSequence): Boolean {
        val normalizedData = StringUtils.removeAccents(data.name)
        val normalizedCharSequence = StringUtils.removeAccents(charSequence.toString())
        return normalizedData.contains(normalizedCharSequence, true)
                || data.code.contains(normalizedCharSequence, true)
                || data.symbol?.contains(normalizedCharSequence, true) == true
    }

    /**
     * Positions index filteredData, not the full dataset; holders of any other type are skipped.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? CurrencyViewHolder)?.bind(filteredData[position], onClickAction)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        CurrencyViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.row_generic_flags_bottom_sheet, parent, false)
        )

}
