/*
 * Builds two error screens in Robolectric and checks what their buttons do. The FAQ button on the
 * app-unavailable screen is checked by the intent it starts. The generic error screen, built from
 * a config, is checked by the texts it shows, the place of its action and the result code it
 * finishes with.
 */
package com.melletix.presentation.error

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.screens.ErrorScreenConfig
import com.melletix.R
import com.melletix.data.model.credit_cards.WebViewInfo
import com.melletix.presentation.secure_web.SecureWebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import android.widget.Button
import com.melletix.assertSeenOnScreen
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ErrorScreensTest {

    /**
     * Collects the text of each TextView in the tree, hidden ones too; buttons are TextViews, so
     * the action's label is included.
     */
    private fun texts(v: View): List<String> =
        (if (v is TextView) listOf(v.text.toString()) else emptyList()) +
            (if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else emptyList())

    /** The app-unavailable screen's FAQ button opens the support page in the secure web screen. */
    @Test
    fun appUnavailableFaqOpensSupport() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(AppUnavailableActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.btn_action_faq).performClick()
        ShadowLooper.idleMainLooper()

        val next = shadowOf(app).nextStartedActivity
        assertEquals(SecureWebActivity::class.java.name, next.component?.className)
        // The page travels as a serialized WebViewInfo under "arg.webview", and its url must match
        // the support address.
        assertEquals("https://support.example/", (next.getSerializableExtra("arg.webview") as WebViewInfo).url)
    }

    /** The error screen shows its config's texts, with its action as a button under them; the action returns the config's code and closes. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun errorScreenShowsConfigAndReturnsItsCode() {
        val app = RuntimeEnvironment.getApplication()
        val config = ErrorScreenConfig.serverError()
        val controller = Robolectric.buildActivity(ErrorScreenActivity::class.java, ErrorScreenActivity.createIntent(app, config)).setup()
        val activity = controller.get()
        val shown = texts(activity.window.decorView)
        // The list shown on screen is the failure message, so a missing text shows what was there
        // instead.
        assertTrue(shown.toString(), shown.containsAll(listOf(app.getString(R.string.vc_rewards_error_main_title),
            app.getString(R.string.vc_rewards_error_programs_retry_body), app.getString(R.string.action_close))))

        val action = activity.findViewById<View>(R.id.action)
        val texts = activity.findViewById<View>(R.id.texts)
        assertTrue("the action is a button", action is Button)
        assertSeenOnScreen(action, texts)
        // Compares the action's top edge with the bottom of the texts: with texts at y 100 and 200
        // px high, the action must start at 300 or lower.
        assertTrue("the action stands under the texts", IntArray(2).also { action.getLocationOnScreen(it) }[1] >= IntArray(2).also { texts.getLocationOnScreen(it) }[1] + texts.height)
        activity.findViewById<View>(R.id.action).performClick()
        ShadowLooper.idleMainLooper()

        // 17128 is the code this serverError config carries, returned as the activity's result
        // code.
        assertEquals(17128, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }
}
