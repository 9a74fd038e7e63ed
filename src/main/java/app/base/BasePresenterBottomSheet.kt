/*
 * Bottom-sheet base that releases its presenter in onDestroyView, before the base class disposes
 * subscriptions.
 */
package app.base

abstract class BasePresenterBottomSheet<P : Presenter<*>>: BaseBottomSheet() {

    abstract val presenter: P

    override fun onDestroyView() {
        presenter.release()
        super.onDestroyView()
    }


}
