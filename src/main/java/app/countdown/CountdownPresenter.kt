/*
 * Drives a 300-second countdown view. startTimer subscribes to a one-second tick stream and passes
 * the remaining seconds to the view on each tick, then signals the end at zero. The other methods
 * hand clicks straight to the view.
 */
package app.countdown

import app.base.BasePresenter
import app.base.BasePresenter.BaseView
import app.extensions.applySchedulers
import app.rx.addTo
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class CountdownPresenter(ui: CountdownView) : BasePresenter<CountdownPresenter.CountdownView>(ui) {


    fun startTimer() {
        // Ticks once per second and reports the seconds left out of 300
        Flowable.intervalRange(0L, 300 + 1.toLong(), 0L, 1L, TimeUnit.SECONDS, Schedulers.computation())
            .applySchedulers()
            .subscribe({ elapsed ->
                val remaining = 300L - elapsed
                // intervalRange emits 301 values, 0 through 300, so remaining counts down from 300
                // to 0. Only the last tick, where elapsed is 300, reaches the else branch.
                if (remaining > 0) {
                    // The second argument is the same value, 300 minus 5, which is 295, on every
                    // tick. It does not follow elapsed.
                    ui.showRemaining(remaining, 300L - 5L)
                } else
                {
                    ui.showRemaining(remaining, 300L - 5L)
                    // onFinished comes after showRemaining(0, 295), so the view shows zero before
                    // it is told the countdown finished.
                    ui.onFinished()
                }
            }, { throwable ->
                ui.showError(throwable)
            }).addTo(disposables)
    }

    fun onCancel()
    {
        ui.close()
    }

    fun onRetryClicked() {
        ui.showRetry()
    }

    interface CountdownView : BaseView {
        fun showRemaining(remaining: Long, finishedTime: Long)
        fun onFinished()
        fun showError(throwable: Throwable)
        fun close()
        fun showRetry()
    }

    companion object {

        fun create(ui: CountdownView): CountdownPresenter {
            return CountdownPresenter(ui)
        }
    }
}
