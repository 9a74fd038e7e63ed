/*
 * Base presenter bound to a view host whose CompositeDisposable it reuses, with release as an
 * empty hook for subclasses.
 */
package app.base

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

abstract class Presenter<V : Presenter.ViewHost>(open val ui: V) {

    open fun release() {

    }

    open val disposables: CompositeDisposable
        get() = ui.disposables

    // Runs the action through the main-thread scheduler
    protected fun postAction(action: () -> Unit) {
        // The returned Disposable is dropped, so the action cannot be cancelled here.
        AndroidSchedulers.mainThread().scheduleDirect { action() }
    }

    interface ViewHost {

        val disposables: CompositeDisposable

    }

}
