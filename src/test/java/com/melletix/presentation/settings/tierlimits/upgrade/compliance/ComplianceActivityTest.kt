package com.melletix.presentation.settings.tierlimits.upgrade.compliance

import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import app.network.adapter.StubBackend
import app.network.adapter.waitFor
import com.melletix.R
import org.junit.Assert.assertEquals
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
}
