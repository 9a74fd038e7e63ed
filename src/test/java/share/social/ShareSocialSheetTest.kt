package share.social

import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.StrictMode
import android.view.View
import android.widget.TextView
import androidx.core.content.FileProvider
import app.network.adapter.waitFor
import com.melletix.R
import com.melletix.presentation.error.AppUnavailableActivity
import com.melletix.presentation.settings.ViewRecorder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ShareSocialSheetTest {

    /** FileProvider keeps the folders it read first for the whole run, but each test has folders of its own. */
    @Before
    fun forgetSharedFolders() {
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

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
        val image = story.data!!
        assertTrue("$image", image.lastPathSegment == "mgm_share.png" && activity.contentResolver.openInputStream(image)!!.use { it.readBytes().isNotEmpty() })
    }

    /** "More" hands the code image to the chooser in a form another app may open on Android 7 and later. */
    @Test
    fun codeImageIsSharedWithOtherApps() {
        val activity = Robolectric.buildActivity(AppUnavailableActivity::class.java).setup().visible().get()
        val sheet = ShareSocialSheet.newInstance("ANA", "5,00 €")
        sheet.show(activity.supportFragmentManager, "share")
        ShadowLooper.idleMainLooper()
        waitFor("the image") { File(activity.externalCacheDir, "mgm_share.png").length() > 0 }
        ViewRecorder.settle(300)
        ViewRecorder.started(activity)
        sheet.requireView().findViewById<View>(R.id.more).performClick()

        val chooser = ViewRecorder.started(activity).single()
        // What the platform does to an intent leaving an app that targets Android 7 or later.
        StrictMode.enableDeathOnFileUriExposure()
        try {
            chooser.migrateExtraStreamToClipData(activity)
            chooser.prepareToLeaveProcess(activity)
        } finally {
            StrictMode.disableDeathOnFileUriExposure()
        }
        val image = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertTrue("$image", activity.contentResolver.openInputStream(image)!!.use { it.readBytes().isNotEmpty() })
    }
}
