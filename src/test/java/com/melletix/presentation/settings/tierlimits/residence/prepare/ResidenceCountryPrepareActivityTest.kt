package com.melletix.presentation.settings.tierlimits.residence.prepare

import android.app.Activity
import android.view.View
import app.navigation.AppNavigator
import com.melletix.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ResidenceCountryPrepareActivityTest {

    /** onboarding-auth-37: the prepare screen the navigator opens returns OK to its caller once confirmed. */
    @Test
    fun confirmReturnsOk() {
        val app = RuntimeEnvironment.getApplication()
        generateSequence { shadowOf(app).nextStartedActivity }.toList()
        AppNavigator.getInstance().openResidencePrepare(app)
        val intent = generateSequence { shadowOf(app).nextStartedActivity }.toList()
            .single { it.component?.className == ResidenceCountryPrepareActivity::class.java.name }
        val screen = Robolectric.buildActivity(ResidenceCountryPrepareActivity::class.java, intent).setup().get()

        screen.findViewById<View>(R.id.confirm).performClick()
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }
}
