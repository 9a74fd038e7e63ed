package app.promo

import app.network.adapter.StubBackend
import com.melletix.data.model.error.APIError
import com.melletix.presentation.settings.ViewRecorder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class PromoCodePresenterTest {

    /** A friend's code rewards both users and shows the success sheet. */
    @Test
    fun friendsCodeIsRedeemed() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val ui = ViewRecorder.of<PromoCodePresenter.PromoCodeView>()

        PromoCodePresenter.create(ui.view).onApplyCode("BEN", false)

        ui.await("showSheet")
        assertEquals(500L, StubServer.current().rewards("u1"))
        assertEquals(500L, StubServer.current().rewards("u2"))
    }

    /** An unknown code and the user's own code come back as the errors the screen explains (3.1, 2.2). */
    @Test
    fun rejectedCodesMapToTheirErrors() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val ui = ViewRecorder.of<PromoCodePresenter.PromoCodeView>()
        val presenter = PromoCodePresenter.create(ui.view)

        presenter.onApplyCode("NOPE", false)
        val unknown = ui.await("manageError")[0] as APIError
        assertEquals("3.1", presenter.toErrorModel(unknown.error.error)?.number)
        ui.calls.clear()
        presenter.onApplyCode("ANA", false)
        val own = ui.await("manageError")[0] as APIError
        assertEquals("2.2", presenter.toErrorModel(own.error.error)?.number)
        assertEquals(0L, StubServer.current().rewards("u1"))
    }

    /** Editing the own referral code saves it on the server; a friend then redeems the new code. */
    @Test
    fun ownCodeIsEditedAndRedeemable() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val edit = ViewRecorder.of<promocode.PromoCodePresenter.PromoCodeView>()
        promocode.PromoCodePresenter.create(edit.view).submitCode("ANITA")
        edit.await("onCodeApplied")

        StubBackend.login("+34600000002")
        val ui = ViewRecorder.of<PromoCodePresenter.PromoCodeView>()
        PromoCodePresenter.create(ui.view).onApplyCode("anita", false)
        ui.await("showSheet")
        assertEquals(500L, StubServer.current().rewards("u1"))
    }
}
