/*
 * Runs a callback once, after timeVideoRecorderTimer seconds, by posting a runnable to a Handler
 * bound to the Looper of the thread that built this object; start must run first so the callback
 * is stored before the runnable fires.
 */
package app.onboarding.selfie

import android.os.Handler

class CountdownTimer(private val timeVideoRecorderTimer: Double) {

    private var countdownMs: Int = 1000000
    private val handler = Handler()
    private var onFinished: (() -> Unit)? = null

    fun start(onFinished: () -> Unit) {
        this.onFinished = onFinished
        // Seconds become milliseconds here, so a value of 2.5 gives a 2500 ms delay.
        handler.postDelayed(timeoutRunnable, (timeVideoRecorderTimer * 1000).toLong())
    }

    private val timeoutRunnable = Runnable {
        on_finish_countdown()
    }

    private fun on_finish_countdown() {
        onFinished?.invoke()

        // Drop any pending timeout
        handler.removeCallbacks(timeoutRunnable)
    }
}
