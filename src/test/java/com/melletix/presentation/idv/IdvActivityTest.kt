package com.melletix.presentation.idv

import app.network.adapter.StubBackend
import com.melletix.data.model.tier_limits.VerificationIdv
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import upload.id.UploadIdFragment

@RunWith(RobolectricTestRunner::class)
class IdvActivityTest {

    @Before
    fun setUp() {
        StubBackend.start()
        StubBackend.login("+34600000001")
    }

    private fun firstStep(info: VerificationIdv): Any? {
        val screen = Robolectric.buildActivity(
            IdvActivity::class.java,
            IdvActivity.createIntent(RuntimeEnvironment.getApplication(), IdvActivity.FlowData.FullIdvFlowData(info))
        ).setup().get()
        ShadowLooper.idleMainLooper()
        return screen.supportFragmentManager.fragments.lastOrNull()
    }

    /** onboarding-auth-23: the identity check starts where the user's verification stands: nothing yet → the ID upload. */
    @Test
    fun aNewVerificationStartsWithTheIdUpload() {
        val step = firstStep(VerificationIdv())
        assertTrue("$step", step is UploadIdFragment)
    }

    /** onboarding-auth-23: the upload step's countries (by ISO code, the served ones first) each carry their document types. */
    @Test
    fun theUploadStepListsCountriesWithTheirDocuments() {
        val countries = app.verification4.TierLimitsDataStore.create().ocrDocumentTypes().blockingGet()
        org.junit.Assert.assertEquals(listOf("ES", "PT", "IT"), countries.take(3).map { it.code })
        assertTrue(countries.first().documentTypes.any { it.id == "ID_CARD" })
    }
}
