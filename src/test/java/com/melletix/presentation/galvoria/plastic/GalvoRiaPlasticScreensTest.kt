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

/** cards-banks-16: the PIN reminder hands the chosen action back to its caller; the plastic explainer's order button moves on to home. */
@RunWith(RobolectricTestRunner::class)
class GalvoRiaPlasticScreensTest {

    @Test
    fun theReminderReturnsTheChosenActionAndTheExplainerMovesOnToHome() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val app = RuntimeEnvironment.getApplication()
        val reminder = Robolectric.buildActivity(GalvoRiaRememberPinActivity::class.java, GalvoRiaRememberPinActivity.createIntent(app)).setup().visible().get()
        reminder.findViewById<Button>(R.id.changePinButton).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(reminder.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(reminder).resultCode)
        assertEquals("CHANGE_PIN", shadowOf(reminder).resultIntent.getStringExtra(GalvoRiaRememberPinActions.ARG_ACTION))

        val explainer = Robolectric.buildActivity(GalvoRiaPhysicalTutorialActivity::class.java, GalvoRiaPhysicalTutorialActivity.createIntent(app)).setup().visible().get()
        assertEquals(app.getString(R.string.app_card_order_card), explainer.findViewById<Button>(R.id.orderCardButton).text.toString())
        explainer.findViewById<Button>(R.id.orderCardButton).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(com.melletix.presentation.home.container.MainActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }
}
