/*
 * Tests GroupJoinPresenter loading a group by its link token and joining it, and shows that an
 * unknown token ends in an error. TestGroups adds u2 to each group it creates, so u2 first leaves.
 * Joining then shows up as the group coming back into u2's list.
 */
package app.groupjoin

import app.base.RecordingView
import app.groups5.GroupRepository
import app.groups5.TestGroups
import app.network.adapter.StubBackend
import com.melletix.data.model.error.APIError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GroupJoinPresenterTest {

    /** A friend opens the group's link, sees its name and joins it. */
    @Test
    fun friendSeesGroupFromLinkAndJoins() {
        TestGroups.start()
        val trip = TestGroups.group("Trip")
        // The token is read while the creator is logged in, before switching users. The !! fails
        // the test if the server returns no token.
        val token = GroupRepository.create().getRemoteGroup(trip.id).blockingGet().token!!
        StubBackend.login("+34600000002")
        GroupRepository.create().leaveGroup3(trip.id).blockingGet()
        assertTrue(GroupRepository.create().getGroupsWithoutRefresh().blockingGet().none { it.id == trip.id })
        val v = RecordingView(GroupJoinPresenter.GroupView::class.java)
        val presenter = GroupJoinPresenter.create(v.view)

        presenter.loadGroupIfEnabled(token)
        assertEquals("Trip", v.await("setTitle")[0])
        presenter.joinGroup()
        assertEquals(trip.id, v.await("onJoinedGroup")[0])
        assertTrue(GroupRepository.create().getGroupsWithoutRefresh().blockingGet().any { it.id == trip.id })
    }

    /** A link whose group doesn't exist shows the server's error. */
    @Test
    fun unknownLinkShowsError() {
        TestGroups.start()
        val v = RecordingView(GroupJoinPresenter.GroupView::class.java)
        // "nope" matches no group, so the first argument of showError must be an APIError.
        GroupJoinPresenter.create(v.view).loadGroupIfEnabled("nope")
        assertTrue(v.await("showError")[0] is APIError)
    }
}
