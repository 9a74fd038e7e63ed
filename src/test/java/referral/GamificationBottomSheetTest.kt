/*
 * Shows the referral steps sheet through the app navigator from a bare host fragment inside an
 * AppUnavailableActivity. It then checks the list size, the button text and what the button opens.
 * The main looper is idled after showing the sheet and again after the click, so queued work such
 * as the fragment transaction runs before the checks.
 */
package referral

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.navigation.AppNavigator
import com.melletix.R
import com.melletix.data.model.gamification.GamificationResponse
import com.melletix.data.model.gamification.ReferralStepType
import com.melletix.data.model.gamification.Step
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
class GamificationBottomSheetTest {

    /** The steps sheet lists the steps; its button names the next pending step and opens that step's link. */
    @Test
    fun nextPendingStepIsOfferedAndOpened() {
        val activity = Robolectric.buildActivity(AppUnavailableActivity::class.java).setup().get()
        // An empty Fragment is added with commitNow, so it is attached at once and can be passed
        // as the host to showGamificationSheet.
        val host = Fragment()
        activity.supportFragmentManager.beginTransaction().add(host, "host").commitNow()
        // Only the KYC step carries a link, to transaction tx9. The button is expected to show the
        // KYC label and to lead to TransactionDetailActivity.
        val steps = listOf(Step(ReferralStepType.KYC, false, "applink://transaction/tx9"), Step(ReferralStepType.DEPOSIT, true, null))

        AppNavigator.getInstance().showGamificationSheet(host, null, GamificationResponse(steps = steps, asset = "EUR"))
        shadowOf(Looper.getMainLooper()).idle()
        // The sheet is looked up by the tag GamificationBottomSheet in the activity's fragment
        // manager. The cast fails if it was added under another tag or manager.
        val sheet = activity.supportFragmentManager.findFragmentByTag("GamificationBottomSheet") as GamificationBottomSheet
        val view = sheet.requireView()
        assertEquals(2, view.findViewById<RecyclerView>(R.id.stepsList).adapter!!.itemCount)
        val button = view.findViewById<TextView>(R.id.nextStepButton)
        assertEquals(activity.getString(R.string.welcome_box_kyc_button), button.text.toString())

        // ViewRecorder.started is called before the click and again after it. The second result is
        // reduced to simple class names, which must include TransactionDetailActivity.
        ViewRecorder.started(activity)
        button.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val started = ViewRecorder.started(activity).map { it.component!!.className.substringAfterLast('.') }
        assertTrue(started.toString(), "TransactionDetailActivity" in started)
    }
}
