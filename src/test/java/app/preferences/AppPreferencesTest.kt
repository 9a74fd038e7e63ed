/*
 * Writes a custom base URL and its enabled flag through one AppPreferences, then reads both back
 * through a second instance on the same context. The values must therefore be persisted, not just
 * held in the first object.
 */
package app.preferences

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AppPreferencesTest {

    @Test
    fun customBaseUrlIsKeptAcrossInstances() {
        val context = RuntimeEnvironment.getApplication()
        AppPreferences(context).apply {
            setCustomBaseUrl("http://127.0.0.1:8089/")
            setCustomBaseUrlEnabled(true)
        }

        val reread = AppPreferences(context)
        assertEquals("http://127.0.0.1:8089/", reread.getCustomBaseUrl())
        assertTrue(reread.isCustomBaseUrlEnabled())
    }
}
