/*
 * Opens the event "more" sheet through AppNavigator on a bare fragment in a logged-in session. It
 * checks that the validators row stays hidden without the flag, and that tapping edit sends
 * ARG_EDIT_CLICKED to a fragment result listener on the activity and then closes the sheet.
 */
package app.event.detail

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.navigation.AppNavigator
import app.network.adapter.StubBackend
import com.melletix.R
import com.melletix.presentation.event.EventsTestKit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class EventDetailMoreSheetTest {

    /** The "more" sheet opened by the navigator answers its host with the chosen action; validators stay hidden without the flag. */
    @Test
    fun editAnswersTheHostAndValidatorsNeedTheFlag() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.setTheme(R.style.AppTheme)
        val page = Fragment()
        host.supportFragmentManager.beginTransaction().add(page, "page").commitNow()
        var chosen: Any? = null
        // The listener is tied to the host's lifecycle and reads the chosen action as a
        // Serializable under the same key the result is sent with.
        host.supportFragmentManager.setFragmentResultListener(EventDetailMoreSheet.ARG_MORE_RESULT, host) { _, b -> chosen = b.getSerializable(EventDetailMoreSheet.ARG_MORE_RESULT) }

        AppNavigator.getInstance().openEventMoreOptions(page)
        ShadowLooper.idleMainLooper()
        // Exactly one sheet must have been added by the navigator call.
        val sheet = host.supportFragmentManager.fragments.filterIsInstance<EventDetailMoreSheet>().single()
        // Passes a condition that never holds, so the call lasts its whole 1500 ms limit before
        // visibility is read.
        EventsTestKit.await(1500) { false }
        assertEquals(View.GONE, sheet.requireView().findViewById<View>(R.id.validators).visibility)

        sheet.requireView().findViewById<View>(R.id.edit).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(EventDetailMoreSheet.ARG_EDIT_CLICKED, chosen)
        // After the click no sheet is left in the fragment manager.
        assertTrue(host.supportFragmentManager.fragments.none { it is EventDetailMoreSheet })
    }
}
