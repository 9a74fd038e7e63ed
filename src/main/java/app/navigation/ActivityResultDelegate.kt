/*
 * Turns activity results pushed through publishResult into a shared Flowable stream that logs each
 * result as subscribers receive it.
 */
package app.navigation

import io.reactivex.subjects.PublishSubject
import android.content.Intent
import com.melletix.utils.Logger
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable

class ActivityResultDelegate {
    private val resultSubject = PublishSubject.create<ActivityResultBundle>()
    /**
     * share gives all subscribers one upstream subscription, and results published while nobody
     * subscribes are not replayed because PublishSubject keeps none.
     */
    private val _results = resultSubject.toFlowable(BackpressureStrategy.BUFFER).share()
    val results: Flowable<ActivityResultBundle>
        get() = _results
            .doOnNext { bundle ->
                Logger.d("ResultDelegate", "-- request ${bundle.requestCode} result ${bundle.resultCode}")
            }


    fun publishResult(requestCode: Int, resultCode: Int, data: Intent?) {
        resultSubject.onNext(ActivityResultBundle(requestCode, resultCode, data))
    }
}
