package app.base

/**
 * A presenter of a screen or view that holds the disposables its work is bound to.
 */
abstract class BasePresenter<V : Presenter.ViewHost>(ui: V) : Presenter<V>(ui) {

    open fun ui(): V? = ui

    interface BaseView : Presenter.ViewHost

    interface ViewHost : Presenter.ViewHost

}
