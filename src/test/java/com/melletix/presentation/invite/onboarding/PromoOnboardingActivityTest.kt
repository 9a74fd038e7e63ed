package com.melletix.presentation.invite.onboarding

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import app.network.adapter.StubBackend
import com.melletix.R
import com.melletix.presentation.settings.ViewRecorder
import app.base.RecordingView
import app.onboarding.promo.PromoCodePresenter
import com.melletix.data.model.promocode.Reward
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.server.StubServer
import com.melletix.assertShowsWords
import com.melletix.assertSeenOnScreen
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class PromoOnboardingActivityTest {

    private fun enter(code: String): PromoOnboardingActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), PromoOnboardingActivity::class.java).putExtra("unused", true)
        val activity = Robolectric.buildActivity(PromoOnboardingActivity::class.java, intent).setup().visible().get()
        activity.findViewById<EditText>(R.id.promo_code).setText(code)
        activity.findViewById<View>(R.id.apply).performClick()
        ViewRecorder.settle(1000)
        return activity
    }

    /** A friend's code typed at sign-up rewards both and goes on to the invite onboarding; a wrong one shows the error. */
    @Test
    fun friendsCodeRewardsBothAndWrongCodeShowsTheError() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val wrong = enter("NOPE")
        assertShowsWords(wrong.findViewById(R.id.wrong_promo_layout), wrong.findViewById(R.id.skip))
        assertEquals(0L, StubServer.current().rewards("u1"))

        val right = enter("BEN")
        assertEquals(500L, StubServer.current().rewards("u1"))
        val started = ViewRecorder.started(right).map { it.component?.className.orEmpty() }
        assertTrue(started.toString(), started.any { it.endsWith("InviteOnboardingActivity") })
    }

    /** The views are seen on the screen, each drawn below the one before. */
    private fun assertReadDown(screen: Activity, vararg ids: Int) {
        val views = ids.map { screen.findViewById<View>(it) }
        assertSeenOnScreen(*views.toTypedArray())
        fun View.top() = IntArray(2).also { getLocationInWindow(it) }[1]
        views.zipWithNext { a, b ->
            val (above, below) = listOf(a, b).map { it.resources.getResourceEntryName(it.id) }
            assertTrue("$above (${a.top()}-${a.top() + a.height}) is not above $below (${b.top()})", a.top() + a.height <= b.top())
        }
    }

    /** The promo step reads top-down, its toolbar above the code field it names, Apply above Skip; the invite
     *  onboarding its code leads to, its toolbar above the heading, the steps and GET STARTED. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun thePromoStepAndTheInviteOnboardingReadTopDown() {
        StubBackend.start()
        StubBackend.login("+34600000002")
        val app = RuntimeEnvironment.getApplication()
        val promo = Robolectric.buildActivity(PromoOnboardingActivity::class.java, PromoOnboardingActivity.createIntent(app, null)).setup().visible().get()
        val code = promo.findViewById<EditText>(R.id.promo_code)
        code.setText("ANA")
        assertReadDown(promo, R.id.toolbar, R.id.onboarding_description, R.id.promo_code, R.id.apply, R.id.skip)
        assertEquals(app.getString(R.string.promo_code_title), code.hint?.toString())

        promo.findViewById<View>(R.id.apply).performClick()
        ViewRecorder.settle(1000)
        val next = ViewRecorder.started(promo).single { it.component?.className == InviteOnboardingActivity::class.java.name }
        val onboarding = Robolectric.buildActivity(InviteOnboardingActivity::class.java, next).setup().visible().get()
        ViewRecorder.settle(500)
        assertReadDown(onboarding, R.id.toolbar, R.id.onboarding_title, R.id.rv_steps, R.id.continue_confirm_button)
    }

    /** A friend's code detected in the invite (MGM) flow goes on to the reward steps with the reward the server grants. */
    @Test
    fun friendsCodeInTheMgmFlowShowsTheRewardSteps() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val v = RecordingView(PromoCodePresenter.PromoCodeView::class.java)
        PromoCodePresenter.create(v.view).apply { mgm = true }.onApplyCode("BEN")
        val reward = v.await("showRewardSteps")[0] as Reward
        assertEquals("Ben", reward.referrerName)
    }

    /** A campaign's promo code (no friend's) rewards the user and goes on without a referral; an ended campaign's code is refused. */
    @Test
    fun campaignCodeRewardsWithoutAReferral() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val v = RecordingView(PromoCodePresenter.PromoCodeView::class.java)
        val presenter = PromoCodePresenter.create(v.view)
        presenter.onApplyCode("SUMMER")
        assertEquals("ERR_PROMO_CODE_DISABLED", (v.await("showError")[0] as com.melletix.data.model.error.APIError).error.error)
        assertEquals(0L, StubServer.current().rewards("u1"))

        presenter.onApplyCode("WELCOME")
        assertEquals(listOf<Any?>(false, null), v.await("navigateToReferralSteps"))
        assertEquals(300L, StubServer.current().rewards("u1"))
    }
}
