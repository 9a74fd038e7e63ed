package com.melletix.presentation.passcode

import android.view.View
import com.melletix.R
import com.melletix.presentation.home.container.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import com.melletix.assertShowsWords
import app.navigation.AppNavigator

@RunWith(RobolectricTestRunner::class)
class PasscodeExplanationActivityTest {

    /** onboarding-auth-14: the passcode explanation shows its two choices; skipping goes on to home. */
    @Test
    fun skippingGoesHome() {
        val app = RuntimeEnvironment.getApplication()
        val screen = Robolectric.buildActivity(PasscodeExplanationActivity::class.java, PasscodeExplanationActivity.createIntent(app)).setup().get()
        ShadowLooper.idleMainLooper()
        screen.findViewById<View>(R.id.skipPasscodeBtn).performClick()
        ShadowLooper.idleMainLooper()
        val next = shadowOf(screen).nextStartedActivity ?: shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
    }

    /** onboarding-auth-14: the mandatory-passcode screen the navigator opens says what it asks; its button opens passcode creation. */
    @Test
    fun mandatoryPasscodeOpensPasscodeCreation() {
        val app = RuntimeEnvironment.getApplication()
        val caller = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        AppNavigator.getInstance().openPasscodeMandatory(caller)
        val screen = Robolectric.buildActivity(PasscodeMandatoryActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        val button = screen.findViewById<View>(R.id.btn_create_passcode)
        assertShowsWords(button)

        button.performClick()
        ShadowLooper.idleMainLooper()
        val next = shadowOf(screen).nextStartedActivity ?: shadowOf(app).nextStartedActivity
        assertEquals(CreatePasscodeActivity::class.java.name, next.component?.className)
    }

    /** "Set passcode" opens the passcode creation, whose answer is read under 37181. */
    @Test
    fun setPasscodeOpensThePasscodeCreation() {
        val screen = Robolectric.buildActivity(PasscodeExplanationActivity::class.java,
            PasscodeExplanationActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get()
        ShadowLooper.idleMainLooper()
        screen.findViewById<View>(R.id.setPasscodeBtn).performClick()
        ShadowLooper.idleMainLooper()
        val next = shadowOf(screen).nextStartedActivityForResult
        assertEquals(CreatePasscodeActivity::class.java.name to 37181, next.intent.component?.className to next.requestCode)
    }
}
