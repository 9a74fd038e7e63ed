/*
 * Copies the filters of a transaction filters response into a new ArrayList, or returns an empty
 * list when the response has none; one shared instance serves as an Rx map function.
 */
package referral

import com.melletix.data.model.profile_settings.TransactionFilter
import com.melletix.data.model.settings.TransactionFiltersResponse

internal class FilterListMapper private constructor() : (TransactionFiltersResponse) -> ArrayList<TransactionFilter> {

    override fun invoke(response: TransactionFiltersResponse): ArrayList<TransactionFilter> {
        val rates = response.transactionFilters ?: return arrayListOf()
        // Wrapping in a new ArrayList gives callers their own mutable list.
        return ArrayList<TransactionFilter>(rates)
    }

    companion object {
        val instance = FilterListMapper()
    }
}
