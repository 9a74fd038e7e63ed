/*
 * Shows DorbeNixFragment as a dialog whose result goes, through the deprecated target-fragment
 * mechanism, to a Host fragment that keeps it. Each test then clicks an option and checks the
 * Intent that was started and the extras the host received. show() builds the picker with an
 * invite text and a number, removing the picker's args.phone argument when no number is wanted. It
 * then idles the main looper so the dialog's view exists. The tests read ViewRecorder.started
 * before a click and expect exactly one Intent on the read that follows it.
 */
package app.dorbenix

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.fragment.app.Fragment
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

@RunWith(RobolectricTestRunner::class)
class DorbeNixFragmentTest {

    /** Host fragment that keeps the result the picker hands back. */
    class Host : Fragment() {
        /**
         * Stays null unless an OK result arrives, which is what the no-number case relies on.
         */
        var result: Intent? = null
        @Deprecated("test host")
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            // Results other than RESULT_OK are ignored.
            if (resultCode == Activity.RESULT_OK) result = data
        }
    }

    /**
     * Created on first use and shared by every show() call in a test, so both pickers in the SMS
     * test sit on the same activity.
     */
    private val activity by lazy { Robolectric.buildActivity(AppUnavailableActivity::class.java).setup().get() }

    private fun show(phone: String?): Pair<Host, DorbeNixFragment> {
        val host = Host()
        // commitNow attaches the host before it is set as the picker's target.
        activity.supportFragmentManager.beginTransaction().add(host, "host").commitNow()
        val picker = DorbeNixFragment.newInstance("WhatsApp", "SMS", "+34 600 000 002", "Join me: ANA", true, false)
        // Removing the argument after newInstance stands for a friend without a number.
        if (phone == null) picker.requireArguments().remove("args.phone")
        @Suppress("DEPRECATION") picker.setTargetFragment(host, 7)
        picker.show(activity.supportFragmentManager, "picker")
        // Runs the dialog's pending transaction, so requireView succeeds on the returned picker.
        shadowOf(Looper.getMainLooper()).idle()
        return host to picker
    }

    /** WhatsApp sends the invite text to the friend's number and tells the host the channel. */
    @Test
    fun whatsAppSendsTheInviteToTheFriend() {
        val (host, picker) = show("+34 600 000 002")
        ViewRecorder.started(activity)
        picker.requireView().findViewById<android.view.View>(R.id.whatsAppOption).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val sent = ViewRecorder.started(activity).single()
        assertEquals("com.whatsapp", sent.`package`)
        assertEquals("Join me: ANA", sent.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals("34600000002@s.whatsapp.net", sent.getStringExtra("jid"))
        assertTrue(host.result!!.getBooleanExtra("args.is_whatsapp", false))
        // The dismissal may still be in progress after idling, so either state counts as closed.
        assertTrue(picker.isRemoving || !picker.isAdded)
    }

    /** SMS goes to the number's SMS thread; without a number nothing is sent and the picker stays. */
    @Test
    fun smsNeedsAPhoneNumber() {
        val (host, picker) = show(null)
        ViewRecorder.started(activity)
        picker.requireView().findViewById<android.view.View>(R.id.smsOption).performClick()
        // Checked right after the click: no Intent is started, no result is set and the picker is
        // still added.
        assertTrue(ViewRecorder.started(activity).isEmpty() && host.result == null && picker.isAdded)

        val (host2, picker2) = show("+34 600 000 002")
        picker2.requireView().findViewById<android.view.View>(R.id.smsOption).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sms = ViewRecorder.started(activity).single()
        // The smsto URI keeps the number exactly as given, spaces included.
        assertEquals("smsto:+34 600 000 002", sms.data.toString())
        assertEquals("Join me: ANA", sms.getStringExtra("sms_body"))
        // The default is true, so reading false proves the extra was set to false.
        assertEquals(false, host2.result!!.getBooleanExtra("args.is_whatsapp", true))
    }
}
