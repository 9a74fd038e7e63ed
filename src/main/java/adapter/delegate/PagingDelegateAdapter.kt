/*
 * Delegating adapter that turns bound positions into page numbers. Each page higher than any seen
 * so far is emitted through a BehaviorValue, which positionFlow exposes as a Flowable.
 */
package adapter.delegate

import androidx.recyclerview.widget.RecyclerView
import app.state.BehaviorValue
import app.state.toFlowable
import io.reactivex.Flowable

class PagingDelegateAdapter(delegates: List<AdapterDelegate<out ListItem, out RecyclerView.ViewHolder>>) : DelegatingAdapter(delegates) {

    constructor(vararg delegates: AdapterDelegate<out ListItem, out RecyclerView.ViewHolder>) : this(delegates.toList())

    private var maxPosition = 0
    private var prefetchDistance = 30
    private var pageSize = 5

    private val positionState = BehaviorValue<Int>(0)

    override fun submitItems(items: List<ListItem>) {
        // A fresh copy makes the differ run a diff even when the caller resubmits the same list
        // instance after changing it.
        super.submitItems(ArrayList(items))
    }

    fun updatePosition(position: Int) {
        // This value becomes the threshold that later bound pages must exceed.
        maxPosition = position
        positionState.setValue(position)

    }

    val positionFlow: Flowable<Int>
        get() = positionState.toFlowable()

    fun reset() {
        // Lets pages from zero upward emit again, while positionState keeps its last value.
        maxPosition = 0
    }

    fun setPrefetchDistance(distance: Int) {
        prefetchDistance = distance
    }

    fun setPageSize(size: Int) {
        pageSize = size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        super.onBindViewHolder(holder, position, payloads)
        // Emit the page of the bound position once it goes past the highest page seen so far
        val page = position / (prefetchDistance - pageSize)

        if (page > maxPosition) {
            maxPosition = page
            positionState.setValue(page)
        }

    }
}
