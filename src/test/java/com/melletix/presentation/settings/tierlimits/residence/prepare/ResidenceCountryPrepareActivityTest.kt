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
import com.melletix.presentation.settings.tierlimits.residence.changecountry.ResidenceCountryChangeFlow
import com.melletix.presentation.settings.tierlimits.residence.changecountry.ResidenceCountryChangeActivity
import com.melletix.assertShowsWords
import app.network.adapter.waitFor
import app.network.adapter.StubBackend
import android.widget.TextView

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

    /** onboarding-auth-37: the change screen the navigator opens shows the user's country of residence from the server. */
    @Test
    fun changeScreenShowsTheCurrentCountry() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        // the countries are on the device, as after the app's start
        app.country.CountryRepository.create().observeCountries().blockingLast()
        val app = RuntimeEnvironment.getApplication()
        AppNavigator.getInstance().openResidenceChange(app, ResidenceCountryChangeFlow.EU_EEA_CITIZEN)
        val intent = generateSequence { shadowOf(app).nextStartedActivity }.toList()
            .single { it.component?.className == ResidenceCountryChangeActivity::class.java.name }
        val screen = Robolectric.buildActivity(ResidenceCountryChangeActivity::class.java, intent).setup().get()
        waitFor("the country of residence") { screen.findViewById<TextView>(R.id.country_of_residence).text.isNotBlank() }
        assertShowsWords(screen.findViewById(R.id.confirm))
    }
}
