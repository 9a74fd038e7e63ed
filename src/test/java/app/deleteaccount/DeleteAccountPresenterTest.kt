package app.deleteaccount

import app.data.auth.AuthRepository
import app.network.adapter.StubBackend
import balance.BalanceRepository
import com.melletix.data.model.balance.Balance
import com.melletix.presentation.settings.ViewRecorder
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class DeleteAccountPresenterTest {

    /** Money left makes the server refuse, so the withdraw step is offered; deleting needs the right PIN. */
    @Test
    fun accountWithMoneyGoesToWithdrawAndDeletionNeedsThePin() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        BalanceRepository.create().saveBalance(Balance(10000, "EUR")).blockingGet() // as the home screen stores it
        val ui = ViewRecorder.of<DeleteAccountPresenter.DeleteAccountView>()
        val presenter = DeleteAccountPresenter.createPresenter(ui.view)
        presenter.init(arrayOf("delete_account"))
        ViewRecorder.settle(500)

        presenter.onDeleteAccount()
        ui.await("showNotDeletable")

        AuthRepository.create().deleteUserAccount("0000", true).blockingGet()
        assertTrue(StubServer.current().hasUser("u1"))
        AuthRepository.create().deleteUserAccount("1234", true).blockingGet()
        assertFalse(StubServer.current().hasUser("u1"))
    }

    /** Without the delete_account flag only a zero local balance may be deleted: money left blocks it. */
    @Test
    fun withoutTheFlagABalanceBlocksDeletion() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        BalanceRepository.create().saveBalance(Balance(10000, "EUR")).blockingGet() // as the home screen stores it
        val ui = ViewRecorder.of<DeleteAccountPresenter.DeleteAccountView>()
        val presenter = DeleteAccountPresenter.createPresenter(ui.view)
        presenter.init(arrayOf())
        ViewRecorder.settle(500)

        presenter.onDeleteAccount()
        ui.await("showDeleteBlocked")
    }
}
