/*
 * Opens the promotion detail screen for an id against the stub backend, logged in as one phone
 * number. A known id must show its title, description and action labels among the recorded texts.
 * An unknown id must raise an alert dialog, and confirming that dialog must finish the screen.
 */
package com.melletix.presentation.promotions

import androidx.appcompat.app.AlertDialog
import app.network.adapter.StubBackend
import com.melletix.presentation.settings.ViewRecorder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PromotionDetailActivityTest {

    /**
     * Starts the stub backend and logs in before the activity is built, so whatever the screen
     * fetches during setup goes to the stub. The intent comes from the activity's own
     * createIntent, so the id travels under the key the screen reads. The recorder settles before
     * returning, and both tests rely on that before reading texts or the dialog.
     */
    private fun open(id: String): PromotionDetailActivity {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val intent = PromotionDetailActivity.createIntent(RuntimeEnvironment.getApplication(), id)
        return Robolectric.buildActivity(PromotionDetailActivity::class.java, intent).setup().get()
            .also { ViewRecorder.settle() }
    }

    /** The detail fetched by its id shows its title, description and one button per action. */
    @Test
    fun showsThePromotionFromTheServer() {
        val texts = ViewRecorder.texts(open("p1"))

        assertTrue("$texts", texts.containsAll(listOf("Invite and earn", "Invite friends", "See rewards")))
        // Only the start of the description is matched, so the rest of its wording may change
        // freely.
        assertTrue("$texts", texts.any { it.startsWith("Each friend who joins") })
    }

    /** An id the server does not know: its message in a dialog, and confirming it closes the screen. */
    @Test
    fun unknownPromotionIsToldAndClosed() {
        val screen = open("nope")

        // The cast fails if the latest dialog is not an appcompat AlertDialog. Its title is then
        // read through appcompat's alertTitle view id.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val title = dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString()
        assertEquals("This promotion does not exist", title)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ViewRecorder.settle(200)
        assertTrue(screen.isFinishing)
    }
}
