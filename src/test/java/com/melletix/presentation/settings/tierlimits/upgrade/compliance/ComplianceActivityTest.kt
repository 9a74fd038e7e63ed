/*
 * Tests the compliance form both through its screens and through VerificationPresenter directly.
 * Presenter tests pass a RecordingView, whose await blocks until the named view method is called
 * and returns that call's arguments, so each step follows what the presenter calls. Screen tests
 * log into the stubbed backend, build ComplianceActivity or IdvActivity, and check what the form
 * shows before anything is sent.
 */
package com.melletix.presentation.settings.tierlimits.upgrade.compliance

import android.text.Spanned
import android.view.View
import com.melletix.assertSeenOnScreen
import com.melletix.assertShowsWords
import com.melletix.data.model.tier_limits.VerificationIdv
import com.melletix.data.model.tier_limits.VerificationIdvBundle
import com.melletix.presentation.idv.IdvActivity
import com.rengwuxian.materialedittext.MaterialEditText
import org.junit.Assert.assertFalse
import org.robolectric.annotation.Config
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

    /** Updating the compliance data starts from what the server holds; the terms of service stand out in the sentence. */
    @Test
    fun updateShowsTheStoredDeclaration() {
        val app = RuntimeEnvironment.getApplication()
        StubBackend.start()
        StubBackend.login("+34600000002")
        val screen = Robolectric.buildActivity(ComplianceActivity::class.java, ComplianceActivity.createIntent(app, false)).setup().get()

        val pep = screen.findViewById<TextView>(R.id.selector_pep)
        // Polls until the PEP selector shows the negative answer expected for this account.
        waitFor("declaration loaded") { pep.text.toString() == app.getString(R.string.compliance_screen_pep_check_negative) }

        val terms = screen.findViewById<TextView>(R.id.terms_of_service).text as Spanned
        // single() requires exactly one coloured span in the terms sentence.
        val span = terms.getSpans(0, terms.length, ForegroundColorSpan::class.java).single()
        assertEquals(app.getString(R.string.terms_of_service), terms.subSequence(terms.getSpanStart(span), terms.getSpanEnd(span)).toString())
    }

    /** The compliance form offers the server's choices; an update sent with one reads back as that choice. */
    @Test
    fun choicesAreOfferedAndAnUpdateReadsBack() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        SettingsRepository.create().getSettings().blockingGet()  // the lists the start fetch caches
        // The cached lists may fill after getSettings returns, so the test waits for a non-empty
        // employment list; a failed read counts as empty.
        waitFor("the cached lists") { SettingsRepository.create().getEmploymentStatuses().onErrorReturnItem(emptyList()).blockingGet().orEmpty().isNotEmpty() }
        val v = RecordingView(VerificationPresenter.View::class.java)
        val presenter = VerificationPresenter.create(v.view)
        presenter.initialize(ComplianceViewFlow.UPDATE)
        // Waiting for disableSubmit makes sure initialize has run before the lists are asked for.
        v.await("disableSubmit")
        presenter.getEmploymentStatuses()
        // The statuses come as the first argument of showEmploymentStatuses.
        @Suppress("UNCHECKED_CAST") val jobs = v.await("showEmploymentStatuses")[0] as List<String>
        presenter.getPrimarySourcesOfIncome()
        presenter.getMainUsesOfVerse()
        presenter.setupExpectedIncomePicker()
        // Student must be offered, because the update below picks it by name.
        assertTrue(jobs.toString(), "Student" in jobs)
        assertTrue((v.await("showSourcesOfIncome")[0] as List<*>).isNotEmpty())
        assertTrue((v.await("showRelationshipSelector")[0] as List<*>).isNotEmpty())
        assertTrue((v.await("showExpectedIncomeOptions")[0] as List<*>).isNotEmpty())

        // The position of Student in the offered list is passed, as a tap on that row would pass
        // it.
        presenter.onEmploymentClicked(jobs.indexOf("Student"))
        presenter.onSourceOfIncomeClicked(0)
        presenter.onRelationshipClicked(0)
        presenter.onExpectedIncomeClicked(0)
        presenter.onSubmitClicked()
        // showSuccess confirms the server took the choices before they are read back.
        v.await("showSuccess")

        // A fresh view and presenter load from the server, so setEmploymentText must carry
        // Student.
        val again = RecordingView(VerificationPresenter.View::class.java)
        VerificationPresenter.create(again.view).initialize(ComplianceViewFlow.UPDATE)
        assertEquals(listOf<Any?>("Student"), again.await("setEmploymentText"))
    }

    /** In the identity check the form opens with its header on top, each field named, no spinner
     *  running and Submit off: nothing chosen yet, nothing can be sent. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun identityCheckFormStartsWithSubmitOff() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val verified = VerificationIdv(firstName = "Ana", lastName = "Lopez", address = "Calle Mayor 1",
            addressZipCode = "28013", addressCity = "Madrid", addressCountry = "ES")
        val screen = Robolectric.buildActivity(IdvActivity::class.java,
            IdvActivity.createIntent(RuntimeEnvironment.getApplication(), IdvActivity.FlowData.FullIdvFlowData(verified))).setup().get()
        // The PEP selector shows once the form's choices are in; the safe call covers the view not
        // existing yet.
        waitFor("the form's choices") { screen.findViewById<View>(R.id.selector_pep)?.isShown == true }
        val complete = screen.findViewById<View>(R.id.complete)

        val toolbar = screen.findViewById<View>(R.id.toolbar)
        val fields = listOf(R.id.selector_employment_status, R.id.selector_primary_source_of_income, R.id.selector_main_use_of_verse, R.id.selector_pep)
            .map { screen.findViewById<MaterialEditText>(it) }
        assertSeenOnScreen(toolbar, complete, *fields.toTypedArray())
        assertShowsWords(complete)
        // Each field needs a non-blank hint as its label; resources names the field in the failure
        // message.
        fields.forEach { assertTrue("${resources(it)} has no label", !it.hint.isNullOrBlank()) }
        // getLocationOnScreen fills [x, y], so index 1 is the view's top on screen.
        fun top(v: View) = IntArray(2).also { v.getLocationOnScreen(it) }[1]
        assertTrue("toolbar at ${top(toolbar)}, first field at ${top(fields[0])}", top(toolbar) < top(fields[0]))
        assertFalse(screen.findViewById<View>(R.id.loading).isShown)
        assertFalse(complete.isEnabled)
    }

    /** An identity check the server turns down with a reason but no instructions still shows the failure. */
    @Test
    fun aRefusedIdentityCheckShowsItsFailure() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val v = RecordingView(VerificationPresenter.View::class.java)
        val presenter = VerificationPresenter.create(v.view)
        presenter.initialize(ComplianceViewFlow.IDV)
        // The bundle holds only a name, with no document type and no documents.
        presenter.verificationBundle = VerificationIdvBundle(VerificationIdv(firstName = "Ana", lastName = "Lopez"))
        presenter.onSubmitClicked()
        // The second argument of showFailure is the message shown.
        assertEquals("Name, document type and documents are needed", v.await("showFailure")[1])
    }

    /**
     * The entry name of the view's id, for example selector_pep, used in failure messages.
     */
    private fun resources(v: View) = v.resources.getResourceEntryName(v.id)
}
