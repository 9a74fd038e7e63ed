/*
 * Checks both exits of the image review screen, each on a fresh instance built with an image URI
 * extra: "use" returns OK with that URI, and "take again" returns cancelled.
 */
package com.melletix.presentation.settings.tierlimits.review

import android.app.Activity
import android.content.Intent
import android.view.View
import com.melletix.R
import com.melletix.assertShowsWords
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ImageReviewActivityTest {

    private fun review(): ImageReviewActivity {
        // The URI is a plain string extra; the OK result must carry it back unchanged under the
        // same key.
        val intent = Intent(RuntimeEnvironment.getApplication(), ImageReviewActivity::class.java).putExtra("arg.image_uri", "file:///tmp/scan.jpg")
        return Robolectric.buildActivity(ImageReviewActivity::class.java, intent).setup().get()
    }

    /** The scanned image is reviewed: "use" returns it with OK, "take again" returns it cancelled. */
    @Test
    fun scannedImageIsKeptOrTakenAgain() {
        val kept = review()
        // Both actions must show readable words before either is tapped.
        assertShowsWords(kept.findViewById(R.id.action_take_again), kept.findViewById(R.id.btn_action))
        kept.findViewById<View>(R.id.btn_action).performClick()
        assertTrue(kept.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(kept).resultCode)
        assertEquals("file:///tmp/scan.jpg", shadowOf(kept).resultIntent.getStringExtra("arg.image_uri"))

        // A second screen is built because the first one has already finished.
        val retaken = review()
        retaken.findViewById<View>(R.id.action_take_again).performClick()
        assertTrue(retaken.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(retaken).resultCode)
    }
}
