package app.emotional

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.melletix.R
import com.melletix.presentation.error.AppUnavailableActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.melletix.shownWords

/** A screen told an update is needed shows the mandatory-update message; its button opens the store. */
@RunWith(RobolectricTestRunner::class)
class DismissListenerDialogFragmentTest {

    @Test
    fun mandatoryUpdateOnlyClosesThroughItsButtonWhichOpensTheStore() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(AppUnavailableActivity::class.java).setup().get()
        activity.onUpdateNeeded()
        var dialog: DismissListenerDialogFragment? = null
        // The dialog may appear later, so the tag is polled every 100 ms for up to 5 s, idling the
        // looper each round; dialog!! fails if it never shows.
        val end = System.currentTimeMillis() + 5000
        while (dialog == null && System.currentTimeMillis() < end) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
            dialog = activity.supportFragmentManager.findFragmentByTag("dialog.update.mandatory") as DismissListenerDialogFragment?
        }
        val view = dialog!!.requireView()
        assertEquals(app.getString(R.string.in_app_mandatory_update_title), view.findViewById<TextView>(R.id.title).text.toString())
        // Drains the activities started so far, so the next one read can only be the store's
        // Intent.
        generateSequence { shadowOf(app).nextStartedActivity }.toList()

        // If the layout has no background view, the click is skipped; either way the dialog must
        // still be there.
        view.findViewById<android.view.View>(R.id.background)?.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("dialog.update.mandatory"))

        view.findViewById<TextView>(R.id.action).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag("dialog.update.mandatory"))
        // Read from the activity first, then from the application, since the Intent may be started
        // from either context.
        val store = shadowOf(activity).nextStartedActivity ?: shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        // The store link names the running app's package, whatever that package is.
        assertEquals("market://details?id=${app.packageName}", store.dataString)
    }

    /** The full-action message shows its title and action; a tap on the background closes it. */
    @Test
    fun fullActionShowsItsTextsAndClosesOnTap() {
        val activity = Robolectric.buildActivity(AppUnavailableActivity::class.java).setup().get()
        FullActionDialogFragment.newInstance("info", "Card ready", "Your card is on its way", "Got it", R.drawable.ic_amount_br)
            .show(activity.supportFragmentManager, "full")
        shadowOf(Looper.getMainLooper()).idle()
        val view = (activity.supportFragmentManager.findFragmentByTag("full") as FullActionDialogFragment).requireView()
        // The title, message and button text must be shown in this order.
        assertEquals(listOf("Card ready", "Your card is on its way", "Got it"), view.shownWords())

        view.findViewById<android.view.View>(R.id.background).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag("full"))
    }
}
