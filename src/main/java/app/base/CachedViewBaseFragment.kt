/*
 * Container fragment base holding views keyed by integer and a presenter tied to the view
 * lifecycle.
 */
package app.base

import android.view.View

import app.ui.anim.BaseFragmentContainer

abstract class CachedViewBaseFragment<P: Presenter<*>>: BaseFragmentContainer.ContainerFragment() {

    val viewCache: MutableMap<Int, View> = mutableMapOf()

    override fun clearViewCache() {
        viewCache.clear()
    }

    abstract val presenter: P

    override fun onDestroyView() {
        // Release comes first and cache clearing comes last.
        presenter.release()
        super.onDestroyView()
        clearViewCache()
    }

}
