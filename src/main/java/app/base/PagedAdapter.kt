/*
 * Tracks the highest page the user has scrolled to and publishes it through pageFlow, so a
 * subscriber can load more data. Binding a row past the current maximum page emits the new page.
 * setPage overrides both the stored maximum and the emitted value, while resetPage lowers only the
 * maximum and emits nothing.
 */
package app.base

import androidx.recyclerview.widget.RecyclerView
import app.state.BehaviorValue
import app.state.toFlowable
import com.melletix.utils.ListSyncAdapter

abstract class PagedAdapter<T>(dataset: List<T>) : ListSyncAdapter<T>(dataset) {

    private val pageSubject = BehaviorValue(0)
    private var maxPage = 0

    fun setPage(page: Int) {
        // May lower the maximum, after which binding rows re-emits pages from there.
        this.maxPage = page
        pageSubject.setValue(page)
    }

    fun pageFlow() = pageSubject.toFlowable()

    open fun resetPage() {
        // No value is emitted, so pageFlow keeps its last page until binding passes page 0 again.
        maxPage = 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // a page holds 25 items
            val currentPage = position / 25
            if (currentPage > maxPage) {
                maxPage = currentPage
                pageSubject.setValue(currentPage)
            }
    }

}
