package app.invite

import app.contacts3.ContactsRepository
import app.invite.model.ContactListItem
import app.network.adapter.StubBackend
import app.network.adapter.waitFor
import app.typed.Typed
import com.melletix.data.model.contacts.PhoneContact
import com.melletix.presentation.settings.ViewRecorder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SuggestedFriendsPresenterTest {

    /** The friends to refer are the address book's numbers that are no users, suggested ones first; inviting one by SMS
     *  records the invite on the server, sends the referral link, and that friend can't be referred again. */
    @Test
    fun addressBookFriendsAreReferredBySms() {
        val server = StubBackend.start()
        StubBackend.login("+34600000001")
        ContactsRepository.create().uploadAddressBook(listOf(
            PhoneContact("Carla", phoneNumbers = arrayListOf("+34611111111")),
            PhoneContact("Dani", phoneNumbers = arrayListOf("+34622222222")),
            PhoneContact("Ben", phoneNumbers = arrayListOf("+34600000002")))).blockingGet()

        val ui = ViewRecorder.of<SuggestedFriendsPresenter.SuggestedFriendsView>()
        val presenter = SuggestedFriendsPresenter.create(ui.view)
        presenter.initSuggestedFriends("Suggested")
        var shown: List<Typed> = emptyList()
        presenter.loadReferableSections("Suggested").subscribe { shown = it }
        fun people() = shown.filterIsInstance<ContactListItem>().filter { it.phone == "+34622222222" || it.phone == "+34611111111" || it.phone == "+34600000002" }
        waitFor("the friends to refer") { people().any { it.name == "Dani" && it.isReferable } }
        assertTrue("${people().map { it.name }}", people().none { it.name == "Ben" })
        waitFor("the referral code") { presenter.referralCode == "ANA" }

        presenter.verifyPhoneAndInvite("+34622222222", isSuggestedFriend = false, isRemind = false, isWhatsApp = false)
        val sms = ui.await("inviteBySms")
        assertEquals(listOf("+34622222222", "https://short-links.example/promo?code=ANA"), sms.take(2))
        waitFor("the list without Dani to refer") { people().any { it.name == "Dani" && !it.isReferable } }
        assertEquals(mapOf("+34622222222" to "SMS"), server.pendingReferrals("u1"))
    }

    /** Picked numbers are checked before inviting: one that is already a user comes back refused, a new one passes. */
    @Test
    fun pickedNumbersAreCheckedBeforeInviting() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val presenter = SuggestedFriendsPresenter.create(ViewRecorder.of<SuggestedFriendsPresenter.SuggestedFriendsView>().view)
        val errors = presenter.checkContacts(listOf("+34600000002", "+34622222222")).blockingGet().errors.orEmpty()
        assertEquals(listOf("+34600000002"), errors.map { it.destination })
    }
}
