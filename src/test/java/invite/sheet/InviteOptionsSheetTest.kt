/*
 * Tests InviteOptionsSheet hosted in a plain activity. The tap helper shows a fresh sheet, checks
 * the option's words and taps it. It then checks that the sheet closed and returns what
 * ViewRecorder.started reports after the tap. The first test expects the invite option to open
 * ReferralsSelectorActivity and the share option to send a chooser with the disabled-referral link
 * text. The second uses up the referrals on the stub backend and checks that the settings'
 * referral row, once it shows the disabled call to action, opens the sheet.
 */
package invite.sheet

import android.content.Intent
import com.melletix.R
import com.melletix.presentation.error.AppUnavailableActivity
import com.melletix.presentation.invite.ReferralsSelectorActivity
import com.melletix.presentation.settings.ViewRecorder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import com.melletix.assertShowsWords
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.network.adapter.StubBackend
import app.network.adapter.waitFor
import com.melletix.presentation.settings.menu.SettingsActivity

@RunWith(RobolectricTestRunner::class)
class InviteOptionsSheetTest {

    /**
     * Lazy, so the activity is built only when a test first reads it; the settings test never
     * does.
     */
    private val activity by lazy { Robolectric.buildActivity(AppUnavailableActivity::class.java).setup().get() }

    private fun tap(id: Int): List<Intent> {
        val sheet = InviteOptionsSheet.create()
        sheet.show(activity.supportFragmentManager, "options")
        ShadowLooper.idleMainLooper()
        // Called before the tap as well; this first result is discarded.
        ViewRecorder.started(activity)
        assertShowsWords(sheet.requireView().findViewById(id))
        sheet.requireView().findViewById<android.view.View>(id).performClick()
        ShadowLooper.idleMainLooper()
        // Whichever option was tapped, the sheet must have dismissed itself by now.
        assertNull(activity.supportFragmentManager.findFragmentByTag("options"))
        return ViewRecorder.started(activity)
    }

    /** "invite from contacts" opens the friends picker, "share link" shares the link text; the sheet closes. */
    @Test
    fun optionsOpenThePickerOrShareTheLink() {
        assertTrue(tap(R.id.invite).any { it.component?.className == ReferralsSelectorActivity::class.java.name })

        // The chooser wraps the send intent in EXTRA_INTENT; single fails unless exactly one
        // chooser was started.
        val send = tap(R.id.share).single { it.action == Intent.ACTION_CHOOSER }.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(activity.getString(R.string.link_landing_new_referral_mgm_disabled), send.getStringExtra(Intent.EXTRA_TEXT))
    }

    /**
     * Collects, depth first, the text of every shown TextView under v, so the wait below finds the
     * row's label wherever it sits in the row.
     */
    private fun texts(v: View): List<String> =
        (if (v is TextView && v.isShown) listOf(v.text.toString()) else emptyList()) +
            (if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else emptyList())

    /** Ana has used up her referrals (ten friends redeemed her code): the settings' referral row opens these options. */
    @Test
    fun settingsReferralRowOpensTheOptionsWhenTheUserCantRefer() {
        StubBackend.start()
        // Ten logins, whose numbers differ only in the last digit, each redeem the code once.
        for (i in 0 until 10) {
            StubBackend.login("+3460000012$i")
            app.promocode.PromoCodeRepository.create().redeemPromoCode("ANA").blockingGet()
        }
        StubBackend.login("+34600000001")
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, SettingsActivity.createIntent(RuntimeEnvironment.getApplication(), null)).setup().visible().get()
        val row = settings.findViewById<View>(R.id.referrals)
        val disabled = settings.getString(R.string.profile_page_mgm_disabled_cta)
        // The label that marks a user who can't refer may come later, so the click waits until
        // that text is shown.
        waitFor("the referral row for a user who can't refer") { disabled in texts(row) }
        row.performClick()
        waitFor("the invite options") { settings.supportFragmentManager.fragments.any { it is InviteOptionsSheet && it.view != null } }
    }
}
