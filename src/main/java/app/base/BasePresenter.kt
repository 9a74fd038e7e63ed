package app.base

/**
 * A presenter whose screen reports failures through [GenericErrorListener].
 */
abstract class BasePresenter<V : Presenter.ViewHost>(ui: V) : Presenter<V>(ui) {

    open fun ui(): V? = ui

    interface BaseView : GenericErrorListener

    interface ViewHost : Presenter.ViewHost

}
