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
import org.robolectric.shadows.ShadowLooper
import com.melletix.assertShowsWords

@RunWith(RobolectricTestRunner::class)
class InviteOptionsSheetTest {

    private val activity by lazy { Robolectric.buildActivity(AppUnavailableActivity::class.java).setup().get() }

    private fun tap(id: Int): List<Intent> {
        val sheet = InviteOptionsSheet.create()
        sheet.show(activity.supportFragmentManager, "options")
        ShadowLooper.idleMainLooper()
        ViewRecorder.started(activity)
        assertShowsWords(sheet.requireView().findViewById(id))
        sheet.requireView().findViewById<android.view.View>(id).performClick()
        ShadowLooper.idleMainLooper()
        assertNull(activity.supportFragmentManager.findFragmentByTag("options"))
        return ViewRecorder.started(activity)
    }

    /** rewards-13: "invite from contacts" opens the friends picker, "share link" shares the link text; the sheet closes. */
    @Test
    fun optionsOpenThePickerOrShareTheLink() {
        assertTrue(tap(R.id.invite).any { it.component?.className == ReferralsSelectorActivity::class.java.name })

        val send = tap(R.id.share).single { it.action == Intent.ACTION_CHOOSER }.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(activity.getString(R.string.link_landing_new_referral_mgm_disabled), send.getStringExtra(Intent.EXTRA_TEXT))
    }
}
