/*
 * Tests InviteShareSheet as AppNavigator.showInviteShare opens it from a bare host fragment. The
 * show helper adds the host and opens the sheet with a share context, a link, a code and an
 * amount. It then idles the main looper and finds the sheet by its tag. One test taps share link
 * and checks that the chooser's send intent carries both the amount and the link. The other taps
 * share image and expects ShareSocialSheet for the referral context and RewardShareSheet for a
 * granted reward.
 */
package invite.sheet

import android.content.Intent
import androidx.fragment.app.Fragment
import app.navigation.AppNavigator
import com.melletix.R
import com.melletix.presentation.error.AppUnavailableActivity
import com.melletix.presentation.invite.invite_friends.ShareContext
import com.melletix.presentation.settings.ViewRecorder
import com.melletix.view.SettingsView
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import share.social.RewardShareSheet
import share.social.ShareSocialSheet
import com.melletix.assertShowsWords

@RunWith(RobolectricTestRunner::class)
class InviteShareSheetTest {

    private val activity by lazy { Robolectric.buildActivity(AppUnavailableActivity::class.java).setup().get() }

    private fun show(context: ShareContext): InviteShareSheet {
        // The navigator opens the sheet from a fragment, so an empty one is committed
        // synchronously to serve as host.
        val host = Fragment()
        activity.supportFragmentManager.beginTransaction().add(host, "host").commitNow()
        AppNavigator.getInstance().showInviteShare(host, InviteShareIntentData(context, "https://short-links.example/promo?code=ANA", "ANA", "5,00 €"))
        // Lets the pending fragment transaction run, so the sheet can be found by its tag.
        ShadowLooper.idleMainLooper()
        return activity.supportFragmentManager.findFragmentByTag("InviteShareSheet") as InviteShareSheet
    }

    /** "share link" hands the system share sheet the referral text with the amount and the link. */
    @Test
    fun shareLinkSharesTheReferralText() {
        val sheet = show(ShareContext.REFERRAL)
        sheet.requireView().run { assertShowsWords(findViewById(R.id.share_link), findViewById(R.id.share_image)) }
        // Called before the click; its result is discarded.
        ViewRecorder.started(activity)
        sheet.requireView().findViewById<SettingsView>(R.id.share_link).performClick()

        val chooser = ViewRecorder.started(activity).single { it.action == Intent.ACTION_CHOOSER }
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val text = send.getStringExtra(Intent.EXTRA_TEXT)!!
        // The shared text doubles as the assertion message, so a failure prints what was actually
        // shared.
        assertTrue(text, Intent.ACTION_SEND == send.action && text.contains("5,00 €") && text.contains("https://short-links.example/promo?code=ANA"))
    }

    /** "Share as image" opens the referral image sheet, or the reward image sheet for a granted reward. */
    @Test
    fun shareImageOpensTheSheetOfItsContext() {
        show(ShareContext.REFERRAL).requireView().findViewById<SettingsView>(R.id.share_image).performClick()
        ShadowLooper.idleMainLooper()
        assertNotNull(activity.supportFragmentManager.fragments.filterIsInstance<ShareSocialSheet>().singleOrNull())

        // A second sheet on the same activity; singleOrNull also fails if more than one
        // RewardShareSheet is present.
        show(ShareContext.MGM_REWARD_GRANTED).requireView().findViewById<SettingsView>(R.id.share_image).performClick()
        ShadowLooper.idleMainLooper()
        assertNotNull(activity.supportFragmentManager.fragments.filterIsInstance<RewardShareSheet>().singleOrNull())
    }
}
