/*
 * Tests CreateEditGroupPresenter first in create mode and then in edit mode, with the server set
 * up by TestGroups. The create presenter gets one picked contact, and the saved group is read back
 * from the server. A second presenter, in EDIT mode, gets that group, checks isValid on several
 * forms and saves a new name.
 */
package app.groupedit

import app.base.RecordingView
import app.groups5.GroupRepository
import app.groups5.TestGroups
import com.melletix.data.model.contacts.Contact
import com.melletix.data.model.groups.GroupInfo
import com.melletix.presentation.home.tab.groups.create_edit.contacts.CreateEditGroupViewState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CreateEditGroupPresenterTest {

    /** A group made with a picked friend exists on the server with both members; the admin then renames it. */
    @Test
    fun createsGroupWithPickedFriendThenEditsIt() {
        TestGroups.start()
        val v = RecordingView(CreateEditGroupPresenter.CreateEditGroupView::class.java)
        val presenter = CreateEditGroupPresenter.create(v.view)
        // In create mode the group argument is null and the contact list holds the picked friend.
        presenter.initialize(CreateEditGroupViewState.CREATE, arrayListOf(Contact(id = "u2", name = "Ben", phone = "+34600000002")), null, false, false)
        v.await("showMembers")

        presenter.saveGroup("Trip", "Beach")
        val created = v.await("onGroupCreated")[0] as GroupInfo
        val group = GroupRepository.create().getRemoteGroup(created.id).blockingGet()
        // Two members means the creator plus the picked contact. Comparing a Pair shows both
        // values if the check fails.
        assertEquals("Trip" to 2, group.name to group.numberOfMembers)

        val edit = RecordingView(CreateEditGroupPresenter.CreateEditGroupView::class.java)
        val editor = CreateEditGroupPresenter.create(edit.view)
        editor.initialize(CreateEditGroupViewState.EDIT, null, group, true, false)
        edit.await("showEditControls")
        // isValid rejects a form whose name and description are both unchanged, and a name made
        // only of whitespace.
        assertFalse("unchanged form", editor.isValid("Trip", "Beach"))
        assertFalse("blank name", editor.isValid("  ", "Beach"))
        assertTrue(editor.isValid("Trip 2", "Beach"))
        editor.saveGroup("Trip 2", "Beach")
        edit.await("onGroupEdited")
        // The new name is read back from the server, not taken from the view's callback.
        assertEquals("Trip 2", GroupRepository.create().getRemoteGroup(created.id).blockingGet().name)
    }
}
