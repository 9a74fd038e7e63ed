/*
 * Logs only the message of a stats failure, without the exception itself.
 */
package app.verse.home

import com.melletix.utils.Logger

object StatsErrorHandler : Function1<Throwable, Unit> {
    override fun invoke(p1: Throwable) {
        Logger.e("Stats error", p1.message)
    }
}
