package app.base

abstract class BasePresenterBottomSheet<P : Presenter<*>>: BaseBottomSheet() {

    abstract fun getPresenter(): P

    /**
     * The presenter is released with the view, before base teardown runs.
     */
    override fun onDestroyView() {
        getPresenter().release()
        super.onDestroyView()
    }


}
