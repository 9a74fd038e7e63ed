package pausing

import com.melletix.utils.daysBetween
import java.util.Date
import java.util.concurrent.TimeUnit.MILLISECONDS
import java.util.concurrent.TimeUnit.SECONDS

object PauseTimeCalculator {

    /**
     * Calculate remaining pause days
     * @param pauseAt Timestamp in seconds of the expiry of a pause
     * @param expiringSoon Whether a pause is expiring soon
     * @return Days remaining of a pause or null if pause isn't expiring soon
     */
    fun calculatePauseRemaining(pauseAt: Long?, expiringSoon: Boolean?): Int? {
        // A null expiringSoon counts as not expiring soon.
        if (pauseAt == null || expiringSoon != true) return null

        // pauseAt is in seconds, so it is scaled to milliseconds to match currentTimeMillis, e.g.
        // 1_000 s becomes 1_000_000 ms.
        return daysBetween(
                System.currentTimeMillis(),
                MILLISECONDS.convert(pauseAt, SECONDS)
        )
    }

    /**
     * Get whether a pause is already expired
     * @param pauseAt Timestamp in seconds of the expiry of a pause
     * @return Whether a pause is already expired
     */
    fun isPauseExpired(pauseAt: Long?): Boolean {
        if (pauseAt == null) return false

        // The comparison is in whole seconds with now truncated, e.g. now 5_999 ms is 5 s, so
        // pauseAt 5 is not yet expired.
        return pauseAt < MILLISECONDS.toSeconds(Date().time)
    }
}
