/*
 * Tests ArchivedGroupsPresenter against groups set up by TestGroups. The first test archives one
 * of two groups and checks that only that group is listed. It then unarchives it and expects an
 * empty archive, with both groups back in the active list. The second test checks that a refused
 * unarchive ends with hideLoading as the last loading call.
 */
package groups.archive

import app.base.RecordingView
import app.groups5.GroupRepository
import app.groups5.TestGroups
import groups.GroupListItemType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ArchivedGroupsPresenterTest {

    /** The archive lists archived groups only; unarchiving one brings it back among the active ones. */
    @Test
    fun listsArchivedGroupsAndUnarchiveBringsOneBack() {
        TestGroups.start()
        val trip = TestGroups.group("Trip")
        TestGroups.group("Flat")
        GroupRepository.create().archiveGroup3(trip.id).blockingGet()
        val v = RecordingView(ArchivedGroupsPresenter.ArchivedGroupsView::class.java)
        val presenter = ArchivedGroupsPresenter.create(v.view)

        presenter.refreshGroups()
        val archived = v.await("showArchivedGroups")[0] as List<*>
        assertEquals(listOf("Trip"), archived.map { (it as GroupListItemType).group.name })

        presenter.unarchiveGroup(trip.id)
        // The count of 2 waits for the second showArchivedGroups call, the one after unarchiving.
        assertEquals(emptyList<Any>(), v.await("showArchivedGroups", 2)[0])
        // The active list is compared in order, with the unarchived group expected first.
        assertEquals(listOf("Trip", "Flat"), GroupRepository.create().getGroupsWithoutRefresh().blockingGet().map { it.name })
    }

    /** An unarchive the server refuses (the group is gone) shows the error and stops the spinner. */
    @Test
    fun aRefusedUnarchiveStopsTheSpinner() {
        TestGroups.start()
        val v = RecordingView(ArchivedGroupsPresenter.ArchivedGroupsView::class.java)
        val presenter = ArchivedGroupsPresenter.create(v.view)

        presenter.unarchiveGroup("no-such-group")
        v.await("showError")
        // Only the last of the showLoading and hideLoading calls is compared, so any number of
        // spinner toggles pass as long as hideLoading comes last.
        assertEquals("hideLoading", v.calls.map { it.first }.last { it == "showLoading" || it == "hideLoading" })
    }
}
