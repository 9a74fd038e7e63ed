/*
 * Checks the identity-verification screens under Robolectric: the payer screen, opened with a
 * pending flag, and the payee screen. Each test reads a text or a visibility and clicks a button.
 * It then idles the main looper so any navigation the click posted is carried out. Last, it reads
 * the next started activity from the application's shadow to see where the user was sent.
 */
package com.melletix.presentation.transfer.error

import android.view.View
import android.widget.TextView
import com.melletix.R
import com.melletix.presentation.home.container.MainActivity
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
class IdentityVerificationScreenFragmentTest {

    /**
     * A getter rather than a stored value, so each use reads the application of the test that is
     * running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * As the tests below use it, true opens the screen for a payer whose verification is pending
     * and false opens the one for an unverified payer.
     */
    private fun open(pending: Boolean): IdentityVerificationScreenActivity {
        val intent = IdentityVerificationScreenActivity.createIntent(app, pending)
        return Robolectric.buildActivity(IdentityVerificationScreenActivity::class.java, intent).setup().visible().get()
    }

    /** An unverified payer is asked to verify; going on opens the identity-verification start. */
    @Test
    fun unverifiedPayerIsSentToVerification() {
        val activity = open(false)
        val primary = activity.findViewById<TextView>(R.id.primaryButton)
        assertEquals(app.getString(R.string.IDV_context_continue), primary.text.toString())
        primary.performClick()
        // The next activity's start may be posted, so the looper runs before the started activity
        // is read.
        ShadowLooper.idleMainLooper()
        assertEquals(OnboardingPrepareIdvActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
        // The screen finishes itself as it hands over to verification.
        assertTrue(activity.isFinishing)
    }

    /** A payer whose verification is pending is told so and goes home; there is no "later" button. */
    @Test
    fun pendingPayerGoesHome() {
        val activity = open(true)
        assertEquals(app.getString(R.string.IDV_context_payer_pending_body_2), activity.findViewById<TextView>(R.id.bodyText2).text.toString())
        // GONE rather than INVISIBLE: the later button takes no space in the layout.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.secondaryButton).visibility)
        activity.findViewById<View>(R.id.primaryButton).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }

    /** An unverified payee's screen explains the check; cancel goes home. */
    @Test
    fun unverifiedPayeeIsExplainedAndCancelGoesHome() {
        // The payee side is its own activity, with its own createIntent.
        val activity = Robolectric.buildActivity(IdentityVerificationOthersActivity::class.java,
            IdentityVerificationOthersActivity.createIntent(app, false)).setup().visible().get()
        assertEquals(app.getString(R.string.IDV_context_payee_body_1), activity.findViewById<TextView>(R.id.bodyText1).text.toString())
        activity.findViewById<View>(R.id.cancelButton).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }
}
