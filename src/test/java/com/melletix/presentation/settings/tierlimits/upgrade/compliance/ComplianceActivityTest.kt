package com.melletix.presentation.settings.tierlimits.upgrade.compliance

import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import app.base.RecordingView
import app.network.adapter.StubBackend
import app.repository.SettingsRepository
import app.verification2.VerificationPresenter
import app.network.adapter.waitFor
import com.melletix.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ComplianceActivityTest {

    /** onboarding-auth-34: updating the compliance data starts from what the server holds; the terms of service stand out in the sentence. */
    @Test
    fun updateShowsTheStoredDeclaration() {
        val app = RuntimeEnvironment.getApplication()
        StubBackend.start()
        StubBackend.login("+34600000002")
        val screen = Robolectric.buildActivity(ComplianceActivity::class.java, ComplianceActivity.createIntent(app, false)).setup().get()

        val pep = screen.findViewById<TextView>(R.id.selector_pep)
        waitFor("declaration loaded") { pep.text.toString() == app.getString(R.string.compliance_screen_pep_check_negative) }

        val terms = screen.findViewById<TextView>(R.id.terms_of_service).text as Spanned
        val span = terms.getSpans(0, terms.length, ForegroundColorSpan::class.java).single()
        assertEquals(app.getString(R.string.terms_of_service), terms.subSequence(terms.getSpanStart(span), terms.getSpanEnd(span)).toString())
    }

    /** onboarding-auth-34 / backend-12 / views-3: the compliance form offers the server's choices; an update sent with one reads back as that choice. */
    @Test
    fun choicesAreOfferedAndAnUpdateReadsBack() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        SettingsRepository.create().getSettings().blockingGet()  // the lists the start fetch caches
        waitFor("the cached lists") { SettingsRepository.create().getEmploymentStatuses().onErrorReturnItem(emptyList()).blockingGet().orEmpty().isNotEmpty() }
        val v = RecordingView(VerificationPresenter.View::class.java)
        val presenter = VerificationPresenter.create(v.view)
        presenter.initialize(ComplianceViewFlow.UPDATE)
        v.await("disableSubmit")
        presenter.getEmploymentStatuses()
        @Suppress("UNCHECKED_CAST") val jobs = v.await("showEmploymentStatuses")[0] as List<String>
        presenter.getPrimarySourcesOfIncome()
        presenter.getMainUsesOfVerse()
        presenter.setupExpectedIncomePicker()
        assertTrue(jobs.toString(), "Student" in jobs)
        assertTrue((v.await("showSourcesOfIncome")[0] as List<*>).isNotEmpty())
        assertTrue((v.await("showRelationshipSelector")[0] as List<*>).isNotEmpty())
        assertTrue((v.await("showExpectedIncomeOptions")[0] as List<*>).isNotEmpty())

        presenter.onEmploymentClicked(jobs.indexOf("Student"))
        presenter.onSourceOfIncomeClicked(0)
        presenter.onRelationshipClicked(0)
        presenter.onExpectedIncomeClicked(0)
        presenter.onSubmitClicked()
        v.await("showSuccess")

        val again = RecordingView(VerificationPresenter.View::class.java)
        VerificationPresenter.create(again.view).initialize(ComplianceViewFlow.UPDATE)
        assertEquals(listOf<Any?>("Student"), again.await("setEmploymentText"))
    }
}
