/*
 * Builds a minimal BaseActivity subclass with one container and pushes two fragment replacements
 * onto the back stack. It then presses back twice: the first press must pop to one entry and keep
 * the activity open, and the second must finish it.
 */
package app.base

import android.os.Bundle
import android.os.Looper
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import app.analytics.AnalyticsTracker
import com.melletix.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BaseActivityBackPressTest {

    class HostActivity : BaseActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before super.onCreate, as a theme changed after the window's views
            // are made doesn't apply to them.
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
            setContentView(FrameLayout(this).apply { id = CONTAINER_ID })
        }
    }

    @Test
    fun backPressPopsTheFragmentStackBeforeFinishing() {
        AnalyticsTracker.initialize(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        // a first step and a second, each put on the back stack as the fragment navigators do
        repeat(2) {
            activity.supportFragmentManager.beginTransaction()
                .replace(CONTAINER_ID, Fragment())
                .addToBackStack(null)
                .commit()
            activity.supportFragmentManager.executePendingTransactions()
        }

        activity.onBackPressed()
        // Runs what the back press posted to the main looper before checking.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, activity.supportFragmentManager.backStackEntryCount)
        assertFalse(activity.isFinishing)

        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()

        // Two entries: back once leaves 1, and back again with one step left finishes the
        // activity.
        assertTrue(activity.isFinishing)
    }

    private companion object {
        /**
         * Used only as the FrameLayout's id and as the replace target, so both must agree.
         */
        const val CONTAINER_ID = 0x7f0f0001
    }
}
