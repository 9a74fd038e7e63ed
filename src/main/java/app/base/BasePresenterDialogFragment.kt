/*
 * Dialog-fragment base that releases its presenter in onDestroyView, ahead of the base teardown
 * that disposes subscriptions and completes the destroy stream.
 */
package app.base

import androidx.annotation.LayoutRes

abstract class BasePresenterDialogFragment<P : Presenter<*>>(@LayoutRes layoutId: Int = 0) : BaseDialogFragment(layoutId) {

    abstract val presenter: P

    override fun onDestroyView() {
        presenter.release()
        super.onDestroyView()
    }



}
