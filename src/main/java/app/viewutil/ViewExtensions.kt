/*
 * Kotlin extension helpers for Android views: visibility toggles, RxBinding click and long-click
 * streams, and attach/detach callbacks. Most helpers accept a null receiver, where they do nothing
 * or return an empty Flowable.
 */
package app.viewutil

import android.view.View
import android.widget.TextView
import io.reactivex.Flowable
import java.util.concurrent.TimeUnit

fun View?.hide() {
    this?.visibility = View.GONE
}

fun View?.show() {
    this?.visibility = View.VISIBLE
}

/**
 * Uses GONE, not INVISIBLE, so the view also gives up its layout space.
 */
fun View?.gone() = hide()

fun View.clickEvents(): Flowable<Any> =
    com.jakewharton.rxbinding2.view.RxView.clicks(this).toFlowable(io.reactivex.BackpressureStrategy.BUFFER)

fun View.longClicks(): io.reactivex.Observable<Any> = com.jakewharton.rxbinding2.view.RxView.longClicks(this).map { it }

fun View?.setVisible(visible: Boolean) {
    if (visible) this?.show() else this?.hide()
}

/**
 * Null, empty, or whitespace-only text hides the view and leaves its previous text in place.
 */
fun TextView?.setTextOrHide(text: CharSequence?) {
    if (text.isNullOrBlank()) {
        this.hide()
    } else {
        this?.text = text
        this.show()
    }
}

/**
 * throttleFirst passes the first long click and drops the rest for one second; BUFFER queues
 * events when downstream is slow.
 */
fun View?.throttledLongClicks(): Flowable<Any> {
    return if (this != null) {
        com.jakewharton.rxbinding2.view.RxView.longClicks(this)
            .throttleFirst(1, TimeUnit.SECONDS)
            .toFlowable(io.reactivex.BackpressureStrategy.BUFFER)
    } else {
        Flowable.empty()
    }
}

/**
 * With the defaults, taps at 0 ms, 400 ms and 1200 ms emit at 0 and 1200 ms, since the tap at 400
 * ms falls inside the first one-second window.
 */
fun View?.throttledClicks(throttleDuration: Long = 1, timeUnit: TimeUnit = TimeUnit.SECONDS): Flowable<Any> {
    return if (this != null) {
        com.jakewharton.rxbinding2.view.RxView.clicks(this).throttleFirst(throttleDuration, timeUnit).toFlowable(io.reactivex.BackpressureStrategy.BUFFER)
    } else {
        Flowable.empty()
    }
}

/**
 * Each call adds another listener that is never removed here, so calling it twice runs both
 * callbacks twice.
 */
fun View?.setAttachCallbacks(
    onAttach: () -> Unit,
    onDetach: () -> Unit
) {
    if (this != null) {
        this.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                onAttach()
            }

            override fun onViewDetachedFromWindow(v: View) {
                onDetach()
            }
        })
    }
}
