/*
 * Checks that the missing-nationality notice passes its country list and frequent codes,
 * unchanged, into the IDV nationality flow, and that it finishes.
 */
package com.melletix.presentation.settings.tierlimits.missingnationality

import com.melletix.R
import com.melletix.data.model.country.Country
import com.melletix.presentation.idv.IdvActivity
import nationality.MissingNationalityActivityIntentData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MissingNationalityActivityTest {

    /** The notice hands the countries whose documents are accepted on to the nationality choice in the IDV flow. */
    @Test
    fun actionOpensNationalityChoiceWithTheAllowedCountries() {
        val app = RuntimeEnvironment.getApplication()
        // Full Country objects go in, so the equality check later catches a flow that keeps only
        // the codes.
        val countries = listOf(Country("Spain", "ES", "ESP"), Country("Portugal", "PT", "PRT"))
        val data = MissingNationalityActivityIntentData(countries, listOf("ES"))
        val screen = Robolectric.buildActivity(MissingNationalityActivity::class.java, MissingNationalityActivity.newIntent(app, data)).setup().get()

        screen.findViewById<android.view.View>(R.id.btn_action).performClick()

        // The start may go through the application or the activity, so both shadows are tried.
        val next = shadowOf(app).nextStartedActivity ?: shadowOf(screen).nextStartedActivity
        assertEquals(IdvActivity::class.java.name, next.component?.className)
        // The flow data travels as a Serializable extra under this key; the cast fails if another
        // flow type is sent.
        val flow = next.getSerializableExtra("arg.country_selection_info") as IdvActivity.FlowData.SelectNationalityFlowData
        assertEquals(countries, flow.allowedDocuments) // with their names, not bare codes
        assertEquals(listOf("ES"), flow.frequentCountries)
        assertTrue(screen.isFinishing)
    }
}
