package com.melletix.presentation.invite

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.navigation.AppNavigator
import app.network.adapter.StubBackend
import app.network.adapter.waitFor
import app.promo.PromoCodePresenter
import com.melletix.R
import com.melletix.presentation.settings.ViewRecorder
import app.preferences.UserPreferences
import app.user.AuthManager
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InviteActivityTest {

    /** The user preferences and the user cache are statics that outlive the test: the next test starts on a fresh device. */
    @After
    fun forgetTheDevice() {
        UserPreferences.instance = null
        AuthManager.clearCache()
    }

    /** rewards-7: after Ben redeems Ana's code, "My invites" in the invite hub lists him as a completed referral. */
    @Test
    fun myInvitesListsTheRedeemedFriend() {
        StubBackend.start()
        StubBackend.login("+34600000002")
        val promo = ViewRecorder.of<PromoCodePresenter.PromoCodeView>()
        PromoCodePresenter.create(promo.view).onApplyCode("ANA", false)
        promo.await("showSheet")
        StubBackend.login("+34600000001")

        val app = RuntimeEnvironment.getApplication()
        AppNavigator.getInstance().openInvite(app)
        val intent = generateSequence { shadowOf(app).nextStartedActivity }.toList().single { it.component?.className == InviteActivity::class.java.name }
        val screen = Robolectric.buildActivity(InviteActivity::class.java, intent).setup().visible().get()
        // the hub sets its pages once the referral status has come (showReferralEnabled)
        waitFor("the invite pages") { screen.findViewById<ViewPager2>(R.id.pager).adapter != null }
        screen.findViewById<ViewPager2>(R.id.pager).setCurrentItem(1, false)
        waitFor("Ben in my invites") {
            screen.findViewById<RecyclerView>(R.id.recycler_view)?.let { list ->
                (0 until list.childCount).any { list.getChildAt(it).findViewById<TextView>(R.id.contactName)?.text?.toString() == "Ben Ruiz" }
            } == true
        }
    }
}
