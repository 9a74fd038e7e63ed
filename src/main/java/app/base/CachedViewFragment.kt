/*
 * Same presenter-and-view-cache pattern on top of BaseFragment, with the layout id passed through
 * (zero by default).
 */
package app.base

import android.view.View

abstract class CachedViewFragment<P : Presenter<*>>(layoutId: Int = 0) : BaseFragment(layoutId) {

    val viewCache: MutableMap<Int, View> = mutableMapOf()

    override fun clearViewCache() {
        viewCache.clear()
    }

    abstract val presenter: P

    override fun onDestroyView() {
        presenter.release()
        super.onDestroyView()
        clearViewCache()
    }

}
