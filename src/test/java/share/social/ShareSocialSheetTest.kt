package share.social

import android.content.Intent
import android.content.pm.PackageInfo
import android.view.View
import android.widget.TextView
import app.network.adapter.waitFor
import com.melletix.R
import com.melletix.presentation.error.AppUnavailableActivity
import com.melletix.presentation.settings.ViewRecorder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ShareSocialSheetTest {

    /** The referral code is drawn into an image, which goes to the Instagram story when Instagram is installed. */
    @Test
    fun codeImageIsSharedToInstagramStory() {
        val activity = Robolectric.buildActivity(AppUnavailableActivity::class.java).setup().visible().get()
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.instagram.android" })
        val sheet = ShareSocialSheet.newInstance("ANA", "5,00 €")
        sheet.show(activity.supportFragmentManager, "share")
        ShadowLooper.idleMainLooper()
        val view = sheet.requireView()
        assertEquals("ANA", view.findViewById<TextView>(R.id.code).text.toString())
        val instagram = view.findViewById<View>(R.id.instagram)

        waitFor("the image") { File(activity.externalCacheDir, "mgm_share.png").length() > 0 }
        ViewRecorder.settle(300)
        ViewRecorder.started(activity)
        instagram.performClick()

        val story = ViewRecorder.started(activity).single()
        assertEquals("com.instagram.share.ADD_TO_STORY", story.action)
        val file = File(story.data!!.path!!)
        assertTrue("$file", file.name == "mgm_share.png" && file.length() > 0)
    }
}
