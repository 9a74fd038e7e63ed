/*
 * Forwards an Rx error to the view's logError, for use as a method reference.
 */
package app.verse.home

class LogErrorRef(private val receiver: HomePresenter.HomeView) :
    Function1<Throwable, Unit> {
    override fun invoke(p1: Throwable) {
        receiver.logError(p1)
    }
}
