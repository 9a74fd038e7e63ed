package app.base

import androidx.annotation.LayoutRes

abstract class BasePresenterActivity<P : Presenter<*>>(@LayoutRes layoutId: Int = 0) : BaseActivity(layoutId) {

    abstract fun getPresenter(): P

    /**
     * The presenter is released before the activity's own teardown.
     */
    override fun onDestroy() {
        getPresenter().release()
        super.onDestroy()
    }

}
