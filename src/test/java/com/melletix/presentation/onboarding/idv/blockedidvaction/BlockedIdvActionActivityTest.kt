/*
 * Checks that the blocked-action screen shows the right texts for a reason and action type, and
 * where its primary button leads. texts() flattens the view tree into its visible strings, and the
 * assertions look labels up in that list. The third test reaches the screen through
 * LanvaVoGate.verifyAction, after caching the tier limits of an unverified account. The last two
 * tests start the stub backend; the first runs without it.
 */
package com.melletix.presentation.onboarding.idv.blockedidvaction

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.lanvavo.BlockedIdvActionViewState
import app.lanvavo.LanvaVoGate
import app.verification4.TierLimitsDataStore
import io.reactivex.disposables.CompositeDisposable
import org.junit.Assert.assertFalse
import app.network.adapter.StubBackend
import app.network.adapter.waitFor
import com.melletix.R
import com.melletix.assertSeenOnScreen
import com.melletix.assertShowsWords
import org.robolectric.annotation.Config
import com.melletix.data.model.tier_limits.blockedactions.LanvaVoReason
import com.melletix.data.model.tier_limits.blockedactions.LanvaVoType
import com.melletix.presentation.onboarding.idv.OnboardingPrepareIdvActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class BlockedIdvActionActivityTest {

    /**
     * A getter, so each use reads the current application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Walks the tree depth-first in child order and collects the text of every TextView, which
     * includes buttons. Other leaf views add nothing. For example, a layout holding TextView "A"
     * and a FrameLayout with TextView "B" yields ["A", "B"].
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** A card blocked for a missing IDV says why, with its verify button and its more-info link; the button starts the verification and leaves. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun missingIdvExplainsAndStartsVerification() {
        val state = BlockedIdvActionViewState(LanvaVoReason.MISSING_IDV, LanvaVoType.ADD_CARD)
        val screen = Robolectric.buildActivity(BlockedIdvActionActivity::class.java,
            BlockedIdvActionActivity.createIntent(app, state)).setup().get()
        val shown = texts(screen.window.decorView)
        // The whole list is the failure message, so a miss shows what was actually displayed.
        assertTrue(shown.toString(), app.getString(R.string.pending_idv_screen_title) in shown)
        assertTrue(shown.toString(), app.getString(R.string.pending_idv_screen_add_card) in shown)
        assertSeenOnScreen(screen.findViewById(R.id.primary_action), screen.findViewById(R.id.more_info))
        assertShowsWords(screen.findViewById(R.id.primary_action), screen.findViewById(R.id.more_info))

        screen.findViewById<View>(R.id.primary_action).performClick()
        ShadowLooper.idleMainLooper()
        // The verification screen is expected on the application's queue rather than the
        // activity's.
        assertEquals(OnboardingPrepareIdvActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
        assertTrue(screen.isFinishing)
    }

    /** Accepting the terms at 18 sends the acceptance, refreshes the tier limits and hands RESULT_OK back. */
    @Test
    fun acceptingTermsReturnsOk() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val state = BlockedIdvActionViewState(LanvaVoReason.PENDING_PARENTAL_CONSENT_TC, LanvaVoType.TX_TRANSFER)
        // Built with createResultIntent, so the screen can return a result code to its caller.
        val screen = Robolectric.buildActivity(BlockedIdvActionActivity::class.java,
            BlockedIdvActionActivity.createResultIntent(app, state)).setup().get()
        assertTrue(app.getString(R.string.minor_odd_18_accept_terms_title) in texts(screen.window.decorView))

        screen.findViewById<View>(R.id.primary_action).performClick()
        // Acceptance goes through the backend, so the test polls until the screen finishes instead
        // of idling once.
        waitFor("terms accepted") { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }

    /** A new, unverified user adding a bank account is stopped by the gate, which opens this screen for the missing IDV. */
    @Test
    fun unverifiedUserIsStoppedAtTheGate() {
        StubBackend.start()
        StubBackend.login("+34600000055")
        TierLimitsDataStore.create().getTierLimitsFromRemoteAndSaveInCache().blockingGet()  // as DataStoreRefresher does after login
        val host = Robolectric.buildActivity(com.melletix.presentation.error.AppUnavailableActivity::class.java).setup().get()
        var added = false
        // The last lambda flips added; the test expects the gate not to call it for this account.
        LanvaVoGate.verifyAction(host, CompositeDisposable(), LanvaVoType.ADD_BANK_ACCOUNT, {}, { added = true })
        // Peeking leaves the launch queued, so the next line can still take it.
        waitFor("the blocked screen") { shadowOf(host).peekNextStartedActivity() != null }
        assertEquals(BlockedIdvActionActivity::class.java.name, shadowOf(host).nextStartedActivity.component?.className)
        assertFalse(added)
    }
}
