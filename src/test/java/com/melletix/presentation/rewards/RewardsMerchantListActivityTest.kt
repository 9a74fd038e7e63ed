/*
 * Opens the rewards merchant list against the stub backend as the first test user, with the layout
 * test on a fixed 360 by 640 dp screen. It checks that each merchant card's title and subtitle are
 * on screen and apart, that the three stub programs are named, and that tapping one starts its
 * program info screen with its id. A second test waits for the programs to appear, then checks
 * that the refresh spinner has stopped.
 */
package com.melletix.presentation.rewards

import android.view.ViewGroup
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.network.adapter.StubBackend
import app.network.adapter.waitFor
import com.melletix.R
import com.melletix.assertApart
import com.melletix.assertSeenOnScreen
import com.melletix.presentation.settings.ViewRecorder
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class RewardsMerchantListActivityTest {

    /** The merchant list shows every rewards program, each name apart from its cashback; tapping one opens its program info. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun merchantListOpensTheProgram() {
        StubBackend.start()
        StubBackend.login("+34600000001")

        val screen = Robolectric.buildActivity(RewardsMerchantListActivity::class.java).setup().visible().get()
        ViewRecorder.settle()
        // each merchant's card shows its name apart from its cashback
        val cards = screen.findViewById<ViewGroup>(R.id.rewards_merchants)
        // Only cards that are children of the list at this moment are checked. If there are none,
        // the loop checks nothing, and the name check below still has to pass.
        for (card in (0 until cards.childCount).map { cards.getChildAt(it) }) {
            assertSeenOnScreen(card.findViewById(R.id.title), card.findViewById(R.id.subtitle))
            assertApart(card.findViewById(R.id.title), card.findViewById(R.id.subtitle))
        }
        val texts = ViewRecorder.texts(screen)
        assertTrue("$texts", texts.containsAll(listOf("Cafe Sol", "Libros Mar", "Gym Norte")))

        ViewRecorder.click(screen, "Gym Norte")
        // The check expects each description to begin with the started class name and to hold the
        // program id as arg.program_id=gym-norte.
        val started = ViewRecorder.started(screen).map { ViewRecorder.describe(it) }
        assertTrue("$started", started.any { it.startsWith(RewardsProgramInfoActivity::class.java.name) && it.contains("arg.program_id=gym-norte") })
    }

    /** Once the programs are shown, the list no longer shows its loading spinner. */
    @Test
    fun merchantListStopsLoadingOnceShown() {
        StubBackend.start()
        StubBackend.login("+34600000001")

        val screen = Robolectric.buildActivity(RewardsMerchantListActivity::class.java).setup().visible().get()
        // Waits for a program name to appear rather than settling for a fixed time, so the spinner
        // is read only after the list has shown its content.
        waitFor("the programs") { ViewRecorder.texts(screen).contains("Cafe Sol") }
        assertFalse(screen.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing)
    }
}
