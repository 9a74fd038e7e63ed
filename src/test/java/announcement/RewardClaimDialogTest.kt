/*
 * Drives RewardClaimDialog under Robolectric against the stub backend. The tests cover the
 * dialog's amount title, sharing through InviteShareSheet to the system chooser, opening the
 * invite screen, showing the dialog from the money tab, and the server's reward grant after a
 * referred user's steps. showClaim hosts the dialog in a plain activity and idles the main looper
 * before any test reads its view. Tests that reach the server start StubBackend and log in first;
 * invitingOpensTheInviteScreen checks only the started intent.
 */
package announcement

import android.content.Intent
import android.view.View
import android.widget.TextView
import app.network.adapter.StubBackend
import app.network.adapter.waitFor
import com.melletix.R
import com.melletix.presentation.error.AppUnavailableActivity
import com.melletix.presentation.invite.InviteActivity
import com.melletix.presentation.settings.ViewRecorder
import com.melletix.view.SettingsView
import invite.sheet.InviteShareSheet
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNotNull
import app.promo.PromoCodePresenter
import app.payment.cards.CardsRepository
import app.transaction3.TransactionService
import com.melletix.data.model.credit_cards.CardInfo
import com.melletix.data.model.transaction.TransactionRequest
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import com.melletix.assertShowsWords
import androidx.fragment.app.FragmentManager
import com.melletix.presentation.home.container.MainActivity

@RunWith(RobolectricTestRunner::class)
class RewardClaimDialogTest {

    /**
     * Returns the host activity together with the dialog, so tests can read the activity's
     * fragment manager and the screens it started.
     */
    private fun showClaim(): Pair<AppUnavailableActivity, RewardClaimDialog> {
        val activity = Robolectric.buildActivity(AppUnavailableActivity::class.java).setup().get()
        val dialog = RewardClaimDialog.newInstance("5,00 €")
        dialog.show(activity.supportFragmentManager, "claim")
        // Idling lets the dialog's fragment transaction commit, so requireView works right after
        // this returns.
        ShadowLooper.idleMainLooper()
        return activity to dialog
    }

    /** Sharing a granted reward offers the share sheet; its link text holds the amount, the user's code from the server and the link. */
    @Test
    fun sharingTheRewardSharesTheUsersCode() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val (activity, dialog) = showClaim()
        assertTrue(dialog.requireView().findViewById<TextView>(R.id.title).text.contains("5,00 €"))
        dialog.requireView().run { assertShowsWords(findViewById(R.id.share_action), findViewById(R.id.invite_action)) }

        dialog.requireView().findViewById<View>(R.id.share_action).performClick()
        // The sheet is added asynchronously, so the test polls for its tag, then idles once more
        // so its view exists before requireView.
        waitFor("share sheet") { activity.supportFragmentManager.findFragmentByTag("InviteShareSheet") != null }
        ShadowLooper.idleMainLooper()
        val sheet = activity.supportFragmentManager.findFragmentByTag("InviteShareSheet") as InviteShareSheet
        // The result is thrown away here; the call after the share-link tap must then hold exactly
        // one chooser.
        ViewRecorder.started(activity)
        sheet.requireView().findViewById<SettingsView>(R.id.share_link).performClick()

        // single fails the test if there are no chooser intents or more than one.
        val chooser = ViewRecorder.started(activity).single { it.action == Intent.ACTION_CHOOSER }
        // The shared text sits inside the chooser's EXTRA_INTENT; each !! fails the test if that
        // part is missing.
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        // Passing text as the message prints the whole shared text when any of the three parts is
        // absent.
        assertTrue(text, text.contains("5,00 €") && text.contains("ANA") && text.contains("https://short-links.example/promo?code=ANA"))
    }

    /** Inviting instead opens the invite hub. */
    @Test
    fun invitingOpensTheInviteScreen() {
        val (activity, dialog) = showClaim()
        dialog.requireView().findViewById<View>(R.id.invite_action).performClick()
        val started = ViewRecorder.started(activity).map { it.component?.className }
        assertTrue("$started", InviteActivity::class.java.name in started)
    }

    /** Ben, invited with Ana's code, has done every step: claiming the reward is granted on the server. */
    @Test
    fun claimingAfterTheStepsGrantsTheReward() {
        StubBackend.start()
        // The second stub user is the invited one; the steps below are done as that user.
        StubBackend.login("+34600000002")
        val promo = ViewRecorder.of<PromoCodePresenter.PromoCodeView>()
        PromoCodePresenter.create(promo.view).onApplyCode("ANA", false)
        // Waits until the view receives showSheet, so the code has been applied before the later
        // steps run.
        promo.await("showSheet")
        CardsRepository.create().addCard(CardInfo("4111111111111111", "123", "12", "2030", "Ben Ruiz")).blockingGet()
        // Amounts are in cents, the same unit the money tab test uses for its balance of 10000, so
        // this deposits 10.00 and the next line sends 5.00 to the first user; both use PIN 5678.
        TransactionService.create().deposit(TransactionRequest(amount = 1000L, asset = "EUR", real = true), "5678").blockingGet()
        TransactionService.create().performTransaction(TransactionRequest(to = "+34600000001", amount = 500L, asset = "EUR", message = "thanks"), "5678", null).blockingGet()

        app.referral2.ReferralRepository.create().resetReferrals().blockingGet()
        // Only the presence of a reward-granted date is checked, not its value.
        assertNotNull(gamification.GamificationRepository.create().gamification2().blockingGet().rewardGrantedDate)
    }

    /**
     * Flattens the tree depth-first, each fragment followed by its child fragments, so a dialog or
     * tab nested in a child manager is found.
     */
    private fun FragmentManager.all(): List<androidx.fragment.app.Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    /** The money tab's claimed reward opens this dialog with the amount. */
    @Test
    fun theMoneyTabsClaimShowsTheRewardWithItsAmount() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        var tab: MoneyTabFragment? = null
        waitFor("the money tab") { tab = activity.supportFragmentManager.all().firstNotNullOfOrNull { it as? MoneyTabFragment }; tab?.view != null }
        // Calls the tab directly with the amount; the dialog may appear at any level, so the next
        // line searches the whole tree.
        tab!!.showClaimSuccess("5,00 €")
        var dialog: RewardClaimDialog? = null
        waitFor("the reward dialog") { dialog = activity.supportFragmentManager.all().firstNotNullOfOrNull { it as? RewardClaimDialog }; dialog?.view != null }
        assertTrue(dialog!!.requireView().findViewById<TextView>(R.id.title).text.contains("5,00 €"))
    }
}
