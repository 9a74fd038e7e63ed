/*
 * Opens the country picker with a two-item list, finds its rows by their shown text through
 * ViewRecorder, taps one, and checks that the activity finished with RESULT_OK and handed back
 * that same Country in its result intent.
 */
package com.melletix.view.country

import android.app.Activity
import com.melletix.data.model.country.Country
import com.melletix.presentation.settings.ViewRecorder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CountrySelectorActivityTest {

    /** The picker lists the countries it was given; tapping one hands it back. */
    @Test
    fun tappedCountryIsHandedBack() {
        val countries = arrayListOf(Country("Spain", "ES", "ESP", "+34"), Country("Portugal", "PT", "PRT", "+351"))
        val intent = CountrySelectorActivity.createIntent(RuntimeEnvironment.getApplication(),
            CountrySelectorActivity.CountrySelectorIntentData(countries, null, 1))
        val activity = Robolectric.buildActivity(CountrySelectorActivity::class.java, intent).setup().visible().get()
        // Gives the list 200 ms to lay out its rows before their texts are read.
        ViewRecorder.settle(200)
        assertTrue(ViewRecorder.texts(activity).toString(), ViewRecorder.texts(activity).containsAll(listOf("Spain", "Portugal")))

        ViewRecorder.click(activity, "Portugal")
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // Collects every extra that is a Country, whatever its key, so the assert holds for any
        // key the picker uses; a single PT entry means only the tapped country came back.
        val picked = shadowOf(activity).resultIntent.extras!!.let { b -> b.keySet().map { b.get(it) } }.filterIsInstance<Country>()
        assertEquals(listOf("PT"), picked.map { it.code })
    }
}
