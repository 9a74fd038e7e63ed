/*
 * Tests the plastic-card explainer and the PIN reminder it opens. The reminder is built as its own
 * activity from the intent the explainer started. Its result intent is then handed back to the
 * explainer, which must open the PIN screen for the CHANGE_PIN action.
 */
package com.melletix.presentation.galvoria.plastic

import android.app.Activity
import android.widget.Button
import app.network.adapter.StubBackend
import com.melletix.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The plastic explainer's order button opens the PIN reminder, whose chosen action comes back to it: "change PIN" opens the PIN screen. */
@RunWith(RobolectricTestRunner::class)
class GalvoRiaPlasticScreensTest {

    @Test
    fun theExplainerOpensTheReminderAndGoesOnWithItsChoice() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val app = RuntimeEnvironment.getApplication()
        // visible() attaches the window, so the buttons are clicked as on a shown screen.
        val explainer = Robolectric.buildActivity(GalvoRiaPhysicalTutorialActivity::class.java, GalvoRiaPhysicalTutorialActivity.createIntent(app)).setup().visible().get()
        assertEquals(app.getString(R.string.app_card_order_card), explainer.findViewById<Button>(R.id.orderCardButton).text.toString())
        explainer.findViewById<Button>(R.id.orderCardButton).performClick()
        ShadowLooper.idleMainLooper()
        val started = shadowOf(explainer).nextStartedActivityForResult
        assertEquals(GalvoRiaRememberPinActivity::class.java.name to 5139, started.intent.component?.className to started.requestCode)

        // Built from the started intent, so it carries whatever extras the explainer put on it.
        val reminder = Robolectric.buildActivity(GalvoRiaRememberPinActivity::class.java, started.intent).setup().visible().get()
        reminder.findViewById<Button>(R.id.changePinButton).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(reminder.isFinishing)
        // The reminder finishes and reports its choice as a result, rather than starting the PIN
        // screen itself.
        assertEquals("CHANGE_PIN", shadowOf(reminder).resultIntent.getStringExtra(GalvoRiaRememberPinActions.ARG_ACTION))

        shadowOf(explainer).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(reminder).resultIntent)
        ShadowLooper.idleMainLooper()
        // The ?. chain turns a missing start into a null class name, so the assertion fails
        // instead of throwing.
        assertEquals(com.melletix.presentation.galvoria.pin.GalvoRiaCreatePinActivity::class.java.name,
            shadowOf(explainer).nextStartedActivityForResult?.intent?.component?.className)
    }
}
