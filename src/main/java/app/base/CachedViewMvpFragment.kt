/*
 * Same presenter-and-view-cache pattern, built on BaseTransactionsFragment with a layout id
 * defaulting to zero.
 */
package app.base

import android.view.View

import app.transactions.BaseTransactionsFragment

abstract class CachedViewMvpFragment<P : Presenter<*>>(layoutId: Int = 0) : BaseTransactionsFragment(layoutId) {

    val viewCache: MutableMap<Int, View> = mutableMapOf()

    override fun clearViewCache() {
        viewCache.clear()
    }

    abstract val presenter: P

    override fun onDestroyView() {
        // Presenter release precedes super.onDestroyView, and clearViewCache runs after it.
        presenter.release()
        super.onDestroyView()
        clearViewCache()
    }

}
