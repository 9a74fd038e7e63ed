/*
 * Opens the order error screen twice under Robolectric after logging in on the stub backend. The
 * first time it checks the shown texts and taps close, which answers over the network. The second
 * time it taps the action button, which ends the screen on the main looper.
 */
package com.melletix.presentation.galvoria.order.intro

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.network.adapter.StubBackend
import com.melletix.R
import com.melletix.presentation.home.container.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The card-order error shows the failure for a paid order; close goes to the card tab, the action closes with OK. */
@RunWith(RobolectricTestRunner::class)
class GalvoRiaOrderErrorActivityTest {

    /**
     * Walks the view tree depth first and returns the root and every descendant. Each caller
     * filters the result for shown views.
     */
    private fun views(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    private fun open(): GalvoRiaOrderErrorActivity {
        val app = RuntimeEnvironment.getApplication()
        // Each call builds a fresh, visible screen, because a tapped button finishes the one
        // before.
        return Robolectric.buildActivity(GalvoRiaOrderErrorActivity::class.java, GalvoRiaOrderErrorActivity.createIntent(app, false)).setup().visible().get()
    }

    @Test
    fun aPaidOrderErrorShowsTheFailureAndItsButtonsLeaveTheScreen() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val app = RuntimeEnvironment.getApplication()
        val screen = open()
        // Only shown views count, so a text set on a hidden view does not satisfy the checks
        // below.
        val shown = views(screen.window.decorView).filter { it.isShown }
        assertTrue(shown.filterIsInstance<TextView>().any { it.text.toString() == app.getString(R.string.galvoria_order_fail_subtitle) })
        assertFalse(screen.findViewById<View>(R.id.caption).isShown)
        assertTrue(shown.filterIsInstance<TextView>().any { it.text.toString() == app.getString(R.string.galvoria_order_error_title) })

        screen.findViewById<View>(R.id.close_button).performClick()
        var next = shadowOf(app).nextStartedActivity
        val end = System.currentTimeMillis() + 15000
        // the close button's answer comes on the network thread: it starts home, then finishes the screen
        while ((next == null || !screen.isFinishing) && System.currentTimeMillis() < end) {
            // The loop ends once home has started and the screen is finishing, or after 15
            // seconds. An intent already found is kept, so later polls cannot lose it.
            Thread.sleep(10)
            ShadowLooper.idleMainLooper()
            next = next ?: shadowOf(app).nextStartedActivity
        }
        assertEquals(MainActivity::class.java.name, next?.component?.className)
        assertTrue(screen.isFinishing)

        // A second screen is needed, because the first is already finishing after close.
        val again = open()
        again.findViewById<View>(R.id.action_button).performClick()
        // A single idle is enough here; unlike close, the action does not wait on the network.
        ShadowLooper.idleMainLooper()
        assertTrue(again.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(again).resultCode)
    }
}
