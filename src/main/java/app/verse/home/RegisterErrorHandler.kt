/*
 * Logs the push-registration failure message, then records the full exception with the crash
 * reporter.
 */
package app.verse.home

import com.melletix.utils.Logger
import app.analytics.CrashReporter

object RegisterErrorHandler : Function1<Throwable, Unit> {
    override fun invoke(p1: Throwable) {
        Logger.d("--- PUSH FCM", "Error: Could not register ${p1.message}")
        CrashReporter.recordException(p1)
    }
}
