/*
 * Drives the invite screen presenter against StubBackend, switching the logged user to set up
 * referral state. In some tests one user redeems another's promo code through PromoCodePresenter;
 * in others a pending SMS referral is created through ReferralService. Then the inviting user's
 * presenter fetches and renders the list. Each test waits on a named view call and reads its
 * arguments, so the assertions depend on the order and shape of what the presenter sends to the
 * view.
 */
package app.invite

import app.base.RecordingView
import app.network.adapter.StubBackend
import app.promo.PromoCodePresenter
import com.melletix.presentation.invite.adapter.ReferralAdapterViewType
import com.melletix.presentation.settings.ViewRecorder
import invite.ReferralContact
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InvitePresenterTest {

    /** Once Ben redeems Ana's code, Ana's invite list shows him as a completed referral; inviting again uses his phone. */
    @Test
    fun redeemedFriendIsListedAndCanBeInvited() {
        // Login order matters: the redeeming user logs in first to apply the code, then the
        // session switches to the code's owner, whose invite list is read.
        StubBackend.start()
        StubBackend.login("+34600000002")
        val promo = ViewRecorder.of<PromoCodePresenter.PromoCodeView>()
        PromoCodePresenter.create(promo.view).onApplyCode("ANA", false)
        // Applying a code runs asynchronously; waiting for showSheet makes sure the redemption
        // reached the server before the session switches.
        promo.await("showSheet")
        StubBackend.login("+34600000001")
        val v = RecordingView(InvitePresenter.InviteView::class.java)
        val presenter = InvitePresenter.create(v.view)

        presenter.fetchReferralData()
        // showReferrals gets the whole adapter list; mapNotNull drops every ReferralContact whose
        // referral is null, leaving only real referrals.
        val referrals = (v.await("showReferrals")[0] as List<*>).filterIsInstance<ReferralContact>().mapNotNull { it.referral }
        assertEquals(listOf("Ben Ruiz" to "COMPLETED"), referrals.map { it.referred?.name to it.state })
        // submitReferral is handed the referred user; the first two arguments of the sendReferral
        // call it makes must be that user's id and phone.
        presenter.submitReferral(referrals.single().referred)
        assertEquals(listOf("u2", "+34600000002"), v.named("sendReferral").single().take(2))
    }

    /** Without referrals the empty view shows. */
    @Test
    fun noReferralsShowsTheEmptyView() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val v = RecordingView(InvitePresenter.InviteView::class.java)
        InvitePresenter.create(v.view).fetchReferralData()
        // A fresh backend holds no referrals for this user, so the presenter must call showEmpty.
        v.await("showEmpty")
    }

    /** A friend invited by SMS who has not joined yet is listed as a pending invite. */
    @Test
    fun invitedFriendIsListedAsPending() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        // The pending invite is made on the server directly, and blockingGet makes sure it exists
        // before the fetch.
        app.referral.ReferralService.create().createPendingReferral("+34699999999", "SMS", true).blockingGet()
        val v = RecordingView(InvitePresenter.InviteView::class.java)
        InvitePresenter.create(v.view).fetchReferralData()
        val referrals = (v.await("showReferrals")[0] as List<*>).filterIsInstance<ReferralContact>().mapNotNull { it.referral }
        // A pending referral is matched by its destination, since the invited number has no user
        // name yet.
        assertEquals(listOf("+34699999999" to "PENDING"), referrals.map { it.referred?.destination to it.state })
    }

    /** Each header heads its own group: the pending invite under the pending header, the redeemed referral under the completed one. */
    @Test
    fun eachHeaderHeadsItsGroup() {
        StubBackend.start()
        StubBackend.login("+34600000002")
        val promo = ViewRecorder.of<PromoCodePresenter.PromoCodeView>()
        PromoCodePresenter.create(promo.view).onApplyCode("ANA", false)
        promo.await("showSheet")
        StubBackend.login("+34600000001")
        app.referral.ReferralService.create().createPendingReferral("+34699999999", "SMS", true).blockingGet()
        val v = RecordingView(InvitePresenter.InviteView::class.java)
        InvitePresenter.create(v.view).fetchReferralData()
        // viewType is an ordinal into ReferralAdapterViewType, so reordering that enum changes
        // what this reads.
        val types = (v.await("showReferrals")[0] as List<*>).filterIsInstance<ReferralContact>().map { ReferralAdapterViewType.values()[it.viewType] }
        // Expected order: the pending section first, and each header directly before its one row.
        assertEquals(listOf(ReferralAdapterViewType.HEADER_PENDING, ReferralAdapterViewType.PENDING,
            ReferralAdapterViewType.HEADER_COMPLETED, ReferralAdapterViewType.COMPLETED), types)
    }

    /** The steps of a friend who redeemed my code come from the server for that friend. */
    @Test
    fun referredFriendsStepsAreShown() {
        StubBackend.start()
        StubBackend.login("+34600000002")
        val promo = ViewRecorder.of<PromoCodePresenter.PromoCodeView>()
        PromoCodePresenter.create(promo.view).onApplyCode("ANA", false)
        promo.await("showSheet")
        StubBackend.login("+34600000001")
        val v = RecordingView(app.referral4.ReferralPresenter.ReferralView::class.java)
        // ReferralPresenter from another package takes the referred user's id and phone plus the
        // remote referral status, which is fetched synchronously here.
        app.referral4.ReferralPresenter.create(v.view).submitReferral("u2", "+34600000002", app.referral2.ReferralRepository.create().getRemoteReferralStatus().blockingGet())
        @Suppress("UNCHECKED_CAST") val steps = v.await("showSteps")[0] as List<com.melletix.data.model.gamification.Step>
        // The server returns four steps for this friend.
        assertEquals(4, steps.size)
    }
}
