/*
 * Feeds two UndeliverableExceptions into RxJavaPlugins.onError. It then reads Crashlytics' private
 * unsent list to check that the wrapped cause of the first is recorded and the I/O cause of the
 * second is not.
 */
package app.analytics

import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.IOException

/** Errors no stream handled reach crash reporting through the hook AndroidApplication installs; I/O errors don't. */
@RunWith(RobolectricTestRunner::class)
class CrashReporterTest {

    @Suppress("UNCHECKED_CAST")
    private fun recorded(): List<Throwable> {
        // Reads the private unsent field by reflection. The ArrayList copy is a snapshot, so later
        // recording doesn't change what a check sees.
        val field = FirebaseCrashlytics::class.java.getDeclaredField("unsent")
        field.isAccessible = true
        return ArrayList(field.get(FirebaseCrashlytics.getInstance()) as List<Throwable>)
    }

    @Test
    fun undeliverableErrorsAreRecordedUnlessTheyAreIoErrors() {
        val crash = IllegalStateException("boom")
        val offline = IOException("offline")

        RxJavaPlugins.onError(UndeliverableException(crash))
        RxJavaPlugins.onError(UndeliverableException(offline))

        // These are identity checks: the hook must record the cause itself, not the
        // UndeliverableException wrapping it.
        assertTrue(recorded().any { it === crash })
        assertFalse(recorded().any { it === offline })
    }
}
