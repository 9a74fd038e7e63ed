/*
 * Indexes delegates by viewType in a SparseArrayCompat. It then finds a delegate in one of two
 * ways: by that key, or by asking each delegate whether it accepts an item. Both lookups throw
 * IllegalStateException when nothing matches.
 */
package adapter.delegate

import androidx.recyclerview.widget.RecyclerView

/**
 * Manager that maps ItemViewType with AdapterDelegate.
 *
 * @see AdapterDelegate
 */
class DelegateManager(delegates: List<AdapterDelegate<out ListItem, out RecyclerView.ViewHolder>>) {

    private val delegatesByViewType = indexByViewType(delegates)

    private fun indexByViewType(delegates: List<AdapterDelegate<out ListItem, out RecyclerView.ViewHolder>>): ArrayIterable<AdapterDelegate<out ListItem, out RecyclerView.ViewHolder>> {
        val sparse = androidx.collection.SparseArrayCompat<AdapterDelegate<out ListItem, out RecyclerView.ViewHolder>>( delegates.size)
        for (delegate in delegates) {
            // A later delegate with the same viewType replaces the earlier one.
            sparse.put(delegate.viewType, delegate)
        }

        return sparse.asIterable()
    }

    fun getDelegate(viewType: Int): AdapterDelegate<out ListItem, out RecyclerView.ViewHolder> {
        return delegatesByViewType[viewType]
            ?: throw IllegalStateException("No delegate found for viewType $viewType")
    }

    fun getViewType(position: Int, data: Any): Int {
        // Delegates are tried in ascending viewType order, not list order, so the matching
        // delegate with the smallest viewType wins.
        val delegate = delegatesByViewType.firstOrNull {
            it.isForViewType(position, data)
        } ?: throw IllegalStateException("No delegate found for position $position and object $data ")
        return delegate.viewType
    }
}
