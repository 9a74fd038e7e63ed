package com.melletix.presentation.idv

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import app.network.adapter.StubBackend
import app.network.adapter.waitFor
import com.melletix.R
import com.melletix.assertSeenOnScreen
import com.melletix.data.model.country.Country
import com.melletix.data.model.tier_limits.VerificationIdv
import com.melletix.presentation.settings.tierlimits.missingnationality.MissingNationalityActivity
import nationality.MissingNationalityActivityIntentData
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import upload.id.UploadIdFragment

@RunWith(RobolectricTestRunner::class)
class IdvActivityTest {

    @Before
    fun setUp() {
        StubBackend.start()
        // as the login keeps it: the user's country picks the documents the upload step lists
        app.login.SessionPresenter.create().saveLoginDetails(StubBackend.login("+34600000001"))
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

    /** onboarding-auth-23/36: Back and the toolbar's arrow on the first step close the identity check; on its "Other document" view
     *  the arrow goes back to the documents and Back closes it; the nationality step opened from the missing-nationality notice closes
     *  on either. None leaves a blank page behind. */
    @Test
    fun backAndTheArrowOnTheFirstStepCloseIt() {
        val app = RuntimeEnvironment.getApplication()
        fun open(intent: android.content.Intent) = Robolectric.buildActivity(IdvActivity::class.java, intent).setup().visible().get()
            .also { ShadowLooper.idleMainLooper() }
        fun IdvActivity.arrow() = findViewById<Toolbar>(R.id.toolbar).children.filterIsInstance<ImageButton>().single().also { assertSeenOnScreen(it) }
        fun IdvActivity.closes(press: IdvActivity.() -> Unit) {
            press()
            ShadowLooper.idleMainLooper()
            assertTrue("left on ${supportFragmentManager.findFragmentById(R.id.fragment_container)}", isFinishing)
        }
        fun IdvActivity.otherDocument() {
            val rows = findViewById<android.view.ViewGroup>(R.id.document_list)
            waitFor("the documents") { rows.isShown && rows.childCount > 0 }
            rows.children.single { it.findViewById<TextView>(R.id.documentName)?.text == getString(R.string.upload_id_other) }.performClick()
            ShadowLooper.idleMainLooper()
            assertSeenOnScreen(findViewById(R.id.layout_select_id))
        }
        val full = IdvActivity.createIntent(app, IdvActivity.FlowData.FullIdvFlowData(VerificationIdv()))
        open(full).closes { onBackPressed() }
        open(full).closes { arrow().performClick() }
        open(full).run {
            otherDocument()
            arrow().performClick()
            ShadowLooper.idleMainLooper()
            assertSeenOnScreen(findViewById(R.id.document_list))
            assertFalse(isFinishing)
            otherDocument()
            closes { onBackPressed() }
        }

        val data = MissingNationalityActivityIntentData(listOf(Country("Spain", "ES", "ESP"), Country("Portugal", "PT", "PRT")), listOf("ES"))
        for (press in listOf<IdvActivity.() -> Unit>({ onBackPressed() }, { arrow().performClick() })) {
            val notice = Robolectric.buildActivity(MissingNationalityActivity::class.java, MissingNationalityActivity.newIntent(app, data)).setup().get()
            notice.findViewById<View>(R.id.btn_action).performClick()
            open(shadowOf(app).nextStartedActivity ?: shadowOf(notice).nextStartedActivity).run {
                assertSeenOnScreen(findViewById(R.id.layout_select_id))
                closes(press)
            }
        }
    }
}
