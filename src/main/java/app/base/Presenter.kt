package app.base

abstract class Presenter<V : Presenter.ViewHost>(private val ui: V) {

    open fun release() {

    }

    open fun getUi(): V {
        return ui
    }

    /**
     * Delegates to the view host, so the presenter keeps no disposables of its own.
     */
    fun getDisposables(): jy.a_2 {
        return getUi().getDisposables()
    }

    // Runs the action through the scheduler returned by iy.a_2.a()
    protected fun postAction(action: () -> Unit) {
        iy.a_2.a().c { action() }
    }

    interface ViewHost {

        fun getDisposables(): jy.a_2

    }

}
