/*
 * Tests the card status screen for two statuses, comparing the shown texts and buttons with the
 * strings the GalvoRiaStatus value carries. A helper builds the visible screen, flattens its view
 * tree and keeps only the shown views. Text checks leave buttons out, so titles and button labels
 * are checked apart.
 */
package com.melletix.presentation.galvoria.status

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import app.network.adapter.StubBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** The card status screen shows the status's texts, and its button only where the status has an action. */
@RunWith(RobolectricTestRunner::class)
class GalvoRiaStatusActivityTest {

    /**
     * Walks the tree depth-first, putting each view before its children; a plain View adds only
     * itself.
     */
    private fun views(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    private fun show(status: GalvoRiaStatus): List<View> {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val app = RuntimeEnvironment.getApplication()
        val screen = Robolectric.buildActivity(GalvoRiaStatusActivity::class.java, GalvoRiaStatusActivity.createIntent(app, status)).setup().visible().get()
        ShadowLooper.idleMainLooper()
        return views(screen.window.decorView).filter { it.isShown }
    }

    /**
     * Button extends TextView, so buttons are dropped here to keep their labels out of the text
     * list.
     */
    private fun texts(shown: List<View>) = shown.filterIsInstance<TextView>().filter { it !is Button }.map { it.text.toString() }

    @Test
    fun maintenanceShowsItsTextsAndNoButton() {
        val shown = show(GalvoRiaStatus.MAINTENANCE)
        val app = RuntimeEnvironment.getApplication()
        assertTrue(texts(shown).containsAll(listOf(app.getString(GalvoRiaStatus.MAINTENANCE.title), app.getString(GalvoRiaStatus.MAINTENANCE.detail))))
        // An empty list means no button is shown at all.
        assertEquals(emptyList<String>(), shown.filterIsInstance<Button>().map { it.text.toString() })
    }

    @Test
    fun unableToOrderShowsItsActionButton() {
        val shown = show(GalvoRiaStatus.UNABLE_TO_ORDER)
        val app = RuntimeEnvironment.getApplication()
        assertTrue(texts(shown).contains(app.getString(GalvoRiaStatus.UNABLE_TO_ORDER.title)))
        // action!! fails the test if this status has no action string.
        assertEquals(listOf(app.getString(GalvoRiaStatus.UNABLE_TO_ORDER.action!!)), shown.filterIsInstance<Button>().map { it.text.toString() })
    }
}
