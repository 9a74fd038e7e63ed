/*
 * Checks the groups tab presenter against the backend started by TestGroups. RecordingView records
 * each view call, so the test can wait for a call by name and read its arguments. The groups it
 * lists are those created before start, and archiving one makes the presenter push a second list.
 */
package app.groups7

import app.base.RecordingView
import app.groups5.GroupRepository
import app.groups5.TestGroups
import groups.ArchivedGroupsButtonListItemType
import groups.GroupListItemType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GroupsPresenterTest {

    /** The groups tab lists the user's groups; an archived one leaves the list for the archived-groups button. */
    @Test
    fun listsGroupsAndArchivingMovesOneBehindTheArchivedButton() {
        // TestGroups.start comes before the groups are made so they land in a fresh backend; they
        // are expected back in creation order.
        TestGroups.start()
        val trip = TestGroups.group("Trip")
        TestGroups.group("Flat")
        val v = RecordingView(GroupsPresenter.GroupsView::class.java)
        val presenter = GroupsPresenter.create(v.view)

        presenter.start()
        val first = v.await("showGroupItems")[0] as List<*>
        assertEquals(listOf("Trip", "Flat"), first.map { (it as GroupListItemType).group.name })

        presenter.archiveGroup(trip.id)
        // The count 2 waits for the second showGroupItems call, the one made after archiving.
        val after = v.await("showGroupItems", 2)[0] as List<*>
        assertEquals(listOf("Flat"), after.filterIsInstance<GroupListItemType>().map { it.group.name })
        // The archived-groups button comes last and carries the archived count, one here.
        assertEquals(ArchivedGroupsButtonListItemType(1), after.last())
        // Archiving keeps the group on the server: a refreshed repository read still returns it.
        assertTrue(GroupRepository.create().getGroupsWithRefresh().blockingGet().any { it.id == trip.id })
    }
}
