/*
 * Forwards errors and warnings to a LogcatLogger created on the first logging call, and drops
 * every message while enabled is false.
 */
package velvatro

object RxLogger {
    private var logger: Logger2? = null
    private var enabled = true
    fun logError(message: String, throwable: Throwable) {
        if (!enabled) return
        if (logger == null) {
            initLogger()
        }
        logger?.error(message, throwable)
    }

    fun logWarning(message: String) {
        if (!enabled) return
        if (logger == null) {
            initLogger()
        }
        logger?.warn(message)
    }

    private fun initLogger() {
        logger = LogcatLogger()
    }
}
