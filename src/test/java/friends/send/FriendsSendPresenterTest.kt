package friends.send

import app.base.RecordingView
import app.invite.model.ContactListItem
import app.network.adapter.StubBackend
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The friends already in the app are listed under the header, and sending one a cent asks to confirm it. */
@RunWith(RobolectricTestRunner::class)
class FriendsSendPresenterTest {

    /** The balance the app stored locally stays in the shared database; cleared as logout does. */
    @After
    fun clearLocalData() = Thread { app.data.DatabaseHolder.database.clearAllTables() }.run { start(); join() }

    @Test
    fun listsTheFriendsInTheAppAndConfirmsTheCent() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val v = RecordingView(FriendsSendPresenter.FriendsSendView::class.java)
        val p = FriendsSendPresenter.create(v.view)
        p.start("Friends in the app", 1)

        assertEquals(listOf(1), v.await("showFriendsCount"))
        @Suppress("UNCHECKED_CAST")
        val list = v.await("showFriendsList")[0] as List<Any>
        val ben = list.filterIsInstance<ContactListItem>().single()
        assertEquals("Ben Ruiz", ben.name)

        val end = System.currentTimeMillis() + 10_000
        while (p.currency == null && System.currentTimeMillis() < end) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
        p.onSendCentClick(ben)
        assertEquals(listOf(ben.destination, 1L, "EUR"), v.named("showSendConfirmation").single())
    }
}
