/*
 * Activity base that owns a presenter and releases it in onDestroy, before the activity's own
 * teardown.
 */
package app.base

import androidx.annotation.LayoutRes

abstract class BasePresenterActivity<P : Presenter<*>>(@LayoutRes layoutId: Int = 0) : BaseActivity(layoutId) {

    abstract val presenter: P

    override fun onDestroy() {
        presenter.release()
        super.onDestroy()
    }

}
