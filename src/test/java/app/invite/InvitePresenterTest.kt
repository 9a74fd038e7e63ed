package app.invite

import app.base.RecordingView
import app.network.adapter.StubBackend
import app.promo.PromoCodePresenter
import com.melletix.presentation.settings.ViewRecorder
import invite.ReferralContact
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InvitePresenterTest {

    /** rewards-7: once Ben redeems Ana's code, Ana's invite list shows him as a completed referral; inviting again uses his phone. */
    @Test
    fun redeemedFriendIsListedAndCanBeInvited() {
        StubBackend.start()
        StubBackend.login("+34600000002")
        val promo = ViewRecorder.of<PromoCodePresenter.PromoCodeView>()
        PromoCodePresenter.create(promo.view).onApplyCode("ANA", false)
        promo.await("showSheet")
        StubBackend.login("+34600000001")
        val v = RecordingView(InvitePresenter.InviteView::class.java)
        val presenter = InvitePresenter.create(v.view)

        presenter.fetchReferralData()
        val referrals = (v.await("showReferrals")[0] as List<*>).filterIsInstance<ReferralContact>().mapNotNull { it.referral }
        assertEquals(listOf("Ben Ruiz" to "COMPLETED"), referrals.map { it.referred?.name to it.state })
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
        v.await("showEmpty")
    }
}
