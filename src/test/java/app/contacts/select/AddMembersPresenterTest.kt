/*
 * Covers the two modes that AddMembersPresenter.setup chooses between. With an existing group's
 * id, picked contacts are added on the server and showMembersAdded receives the group id. While a
 * group is being created, the pick is handed to navigateToCreateGroup and no loading is shown,
 * because nothing is sent. Both tests start the group backend with TestGroups.start and read
 * results through a recording view.
 */
package app.contacts.select

import app.base.RecordingView
import app.groups5.GroupRepository
import app.groups5.TestGroups
import app.invite.model.ContactListItem
import com.melletix.data.model.contacts.Contact
import com.melletix.data.model.groups.GroupCreateRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AddMembersPresenterTest {

    /**
     * Id "u2" is what the member set must gain; "u1" is already in the group.
     */
    private val ben = Contact(id = "u2", name = "Ben", phone = "+34600000002")

    /** A friend picked for an existing group becomes its member on the server. */
    @Test
    fun pickedFriendJoinsTheGroup() {
        TestGroups.start()
        // The group is created on the server first, so setup gets a real id to add members to.
        val flat = GroupRepository.create().createGroup(GroupCreateRequest("Flat", "", null, "EUR", emptyList())).blockingGet()
        val v = RecordingView(AddMembersPresenter.AddMembersView::class.java)
        val presenter = AddMembersPresenter.createPresenter(v.view)
        // Existing member ids, the group id and false select the add-to-existing-group mode.
        presenter.setup(listOf("u1"), flat.id, false)

        presenter.onContactsSelected(listOf(ContactListItem(ben)))
        assertEquals(flat.id, v.await("showMembersAdded")[0])
        // Compared as a set, so the order in which the server lists members does not matter.
        assertEquals(setOf("u1", "u2"), GroupRepository.create().getMembers(flat.id).blockingGet().members.map { it.userId }.toSet())
    }

    /** While a group is being created, picked friends go on to the form (the user with them); nothing is sent. */
    @Test
    fun creatingAGroupHandsThePickOn() {
        TestGroups.start()
        val v = RecordingView(AddMembersPresenter.AddMembersView::class.java)
        val presenter = AddMembersPresenter.createPresenter(v.view)
        // No members and no group id, with true, select the create-group mode.
        presenter.setup(null, null, true)
        presenter.onContactsSelected(listOf(ContactListItem(ben)))
        val args = v.named("navigateToCreateGroup").single()
        assertEquals(listOf("u2"), (args[0] as List<*>).map { (it as Contact).id })
        assertEquals(true, args[1])
        // No loading shown means no request was made for the pick.
        assertTrue(v.named("showLoading").isEmpty())
    }
}
