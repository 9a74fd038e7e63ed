/*
 * Tests the PIN tutorial screen in its two modes. A helper opens the tutorial, taps its action
 * button and returns the screen together with the intent it started for a result. Each test then
 * feeds a result back by hand and checks what the tutorial does with it: a success screen in
 * change mode, or the chosen PIN passed back in create mode.
 */
package com.melletix.presentation.galvoria.pin

import android.app.Activity
import android.content.Intent
import android.view.View
import com.melletix.R
import com.melletix.presentation.confirmation.blue_rocket.SuccessOperationActivity
import com.melletix.presentation.settings.ViewRecorder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class GalvoRiaPinTutorialActivityTest {

    private fun open(mode: String): Pair<Activity, Intent> {
        val screen = Robolectric.buildActivity(GalvoRiaPinTutorialActivity::class.java,
            GalvoRiaPinTutorialActivity.createIntent(RuntimeEnvironment.getApplication(), mode)).setup().get()
        // This call comes before any tap; the later call on the same screen is searched for the
        // success screen.
        ViewRecorder.started(screen)
        screen.findViewById<View>(R.id.btn_action).performClick()
        return screen to shadowOf(screen).nextStartedActivityForResult.intent
    }

    /** The change-PIN tutorial opens the PIN screen in change mode; a PIN saved there shows the success screen. */
    @Test
    fun changePinOpensThePinScreenThenTheSuccessScreen() {
        val (screen, pin) = open("CHANGE_PIN")
        assertTrue(ViewRecorder.texts(screen).contains(screen.getString(R.string.verse_card_change_pin_tutorial_title)))
        assertEquals(GalvoRiaCreatePinActivity::class.java.name, pin.component?.className)
        assertEquals("CHANGE_PIN", pin.getStringExtra("arg.verse_pin.mode"))

        // The PIN screen's answer is given as result code 25139, not RESULT_OK, and this code
        // leads the tutorial on to the success screen.
        shadowOf(screen).receiveResult(pin, 25139, null)
        ShadowLooper.idleMainLooper()
        assertTrue(ViewRecorder.started(screen).any { it.component?.className == SuccessOperationActivity::class.java.name })
        assertTrue(screen.isFinishing)
    }

    /** During the card order the PIN chosen on the PIN screen goes back to the order screen. */
    @Test
    fun createPinHandsThePinBackToTheOrder() {
        val (screen, pin) = open("CREATE")
        // Create mode sets this boolean extra on the PIN screen's intent; false is the default
        // read when the extra is missing.
        assertTrue(pin.getBooleanExtra("arg.verse_pin.external", false))

        shadowOf(screen).receiveResult(pin, Activity.RESULT_OK, Intent().putExtra("arg.galvoria.pin", "4321"))
        ShadowLooper.idleMainLooper()
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals("4321", shadowOf(screen).resultIntent.getStringExtra("arg.galvoria.pin"))
        assertTrue(screen.isFinishing)
    }
}
