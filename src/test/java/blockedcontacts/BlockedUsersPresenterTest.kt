/*
 * Checks the blocked-users presenter against the stub backend, with a ViewRecorder as its view.
 * Its await(name) waits until that view method is called and returns the call's arguments. Each
 * test blocks "u2" through the contacts repository before the presenter exists, so the load
 * started by onContactsLoaded(null) has one blocked user to show.
 */
package blockedcontacts

import android.os.Looper
import app.contacts4.ContactsRepository
import app.network.adapter.StubBackend
import com.melletix.data.model.contacts.Contact
import com.melletix.presentation.settings.ViewRecorder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class BlockedUsersPresenterTest {

    /** A blocked user is listed; unblocking reaches the server and leaves the empty state. */
    @Test
    fun blockedUserIsListedAndUnblocked() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        ContactsRepository.create().blockUser("u2").blockingGet()
        val ui = ViewRecorder.of<BlockedUsersPresenter.View2>()
        val presenter = BlockedUsersPresenter.create(ui.view)

        presenter.onContactsLoaded(null)
        @Suppress("UNCHECKED_CAST")
        val listed = ui.await("showBlockedUsers")[0] as List<Contact>
        assertEquals(listOf("u2"), listed.map { it.id })

        // Unblocking the listed contact is expected to bring up the empty state and remove the
        // block on the stub server.
        presenter.unblockUser2(listed[0])
        ui.await("showEmptyState")
        assertFalse(StubServer.current().isBlocked("u1", "u2"))
    }

    /** Fetching the blocked users shows the progress on the main thread, where the screen's views may be touched. */
    @Test
    fun fetchShowsProgressOnMainThread() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        ContactsRepository.create().blockUser("u2").blockingGet()
        val ui = ViewRecorder.of<BlockedUsersPresenter.View2>()
        var progressThread: Thread? = null
        // Kotlin delegation forwards every other method to the recorder. The override records the
        // calling thread and still forwards, so the recorder sees showProgress too.
        val view = object : BlockedUsersPresenter.View2 by ui.view {
            override fun showProgress() {
                progressThread = Thread.currentThread()
                ui.view.showProgress()
            }
        }

        BlockedUsersPresenter.create(view).onContactsLoaded(null)
        ui.await("showBlockedUsers")
        // progressThread stays null if showProgress was never called, and that also fails this
        // assertion.
        assertEquals(Looper.getMainLooper().thread, progressThread)
    }
}
