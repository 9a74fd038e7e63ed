/*
 * Drives the profile screen at a fixed 360 by 640 dp size from a logged-in stub session. A click
 * on the avatar opens the sheet tagged photo_pick. Each of its camera, gallery and remove rows
 * must show its title and neither a radio nor a toggle. A click on gallery must start a
 * get-content picker. A result carrying a file URI is then fed back to the activity, which must
 * answer by starting the cropper. settle runs after each UI step so posted work lands before the
 * next lookup.
 */
package app.photopick

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import app.network.adapter.StubBackend
import com.melletix.R
import com.melletix.bluerocket.view.cells.ActionCell
import com.melletix.presentation.profile.ProfileActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import com.melletix.assertSeenOnScreen
import org.junit.Assert.assertFalse
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File

/** On the profile screen, the avatar opens the photo sheet, whose rows show their words; "gallery" opens the picker, and the picked photo goes to the cropper. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class PhotoPickBottomSheetTest {

    /**
     * Runs the main looper twenty times with a 20 ms sleep between runs, about 400 ms in all. This
     * lets work posted from other threads, such as stub backend replies, reach the main thread
     * before the next lookup.
     */
    private fun settle() { for (i in 0 until 20) { ShadowLooper.idleMainLooper(); Thread.sleep(20) } }

    @Test
    fun galleryPhotoIsPickedAndSentToTheCropper() {
        StubBackend.start(); StubBackend.login("+34600000001")
        val app = RuntimeEnvironment.getApplication()
        // Both image-read permissions are granted up front, so no permission request stands
        // between the gallery click and the picker intent.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE)
        val activity = Robolectric.buildActivity(ProfileActivity::class.java, ProfileActivity.createIntent(app)).setup().visible().get()
        settle()
        activity.findViewById<View>(R.id.avatar).performClick()
        settle()
        val sheet = activity.supportFragmentManager.findFragmentByTag("photo_pick") as PhotoPickBottomSheet
        val gallery = sheet.requireView().findViewById<ActionCell>(R.id.gallery)
        assertEquals(app.getString(R.string.photo_pick_gallery), gallery.titleText)
        for (row in listOf(R.id.camera, R.id.gallery, R.id.remove).map { sheet.requireView().findViewById<ActionCell>(it) }) {
            assertSeenOnScreen(row.findViewById(R.id.detail)) // the row's title, inside its 64 dp row
            assertFalse(row.findViewById<View>(R.id.radio).isShown || row.findViewById<View>(R.id.toggle).isShown)
        }
        gallery.performClick()
        settle()
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)

        val photo = File(app.cacheDir, "picked.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        settle()
        val crop = shadowOf(activity).nextStartedActivityForResult
        assertEquals("com.canhub.cropper.CropImageActivity", crop.intent.component!!.className)
    }
}
