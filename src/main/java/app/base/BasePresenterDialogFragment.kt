package app.base

import androidx.annotation.LayoutRes

abstract class BasePresenterDialogFragment<P : Presenter<*>>(@LayoutRes layoutId: Int = 0) : BaseDialogFragment(layoutId) {

    abstract fun getPresenter(): P

    /**
     * The presenter is released with the view, before base teardown runs.
     */
    override fun onDestroyView() {
        getPresenter().release()
        super.onDestroyView()
    }



}
