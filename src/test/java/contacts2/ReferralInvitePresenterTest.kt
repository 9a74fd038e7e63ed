/*
 * Uploads a three-entry address book to the stub backend, then drives ReferralInvitePresenter
 * through a recording view: load the suggestions, invite the first, exclude the second. One of the
 * three numbers belongs to an existing user, so only two are expected as suggestions. After one is
 * invited and the other excluded, none remain and the view is told to show its empty state.
 */
package contacts2

import app.contacts3.ContactsRepository
import app.network.adapter.StubBackend
import com.melletix.data.model.contacts.Contact
import com.melletix.data.model.contacts.PhoneContact
import com.melletix.presentation.settings.ViewRecorder
import invite.ReferralFriendsSection
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReferralInvitePresenterTest {

    /** The feed carousel suggests address-book friends who are no users; inviting one by WhatsApp records the invite and gives the referral link; leaving out the last one empties the carousel. */
    @Test
    fun suggestedFriendsAreInvitedOrLeftOut() {
        val server = StubBackend.start()
        StubBackend.login("+34600000001")
        val book = listOf(PhoneContact("Carla", phoneNumbers = arrayListOf("+34611111111")),
            PhoneContact("Dani", phoneNumbers = arrayListOf("+34622222222")),
            PhoneContact("Ben", phoneNumbers = arrayListOf("+34600000002")))
        // blockingGet makes the upload finish before the presenter loads, so the suggestions are
        // computed from the uploaded book.
        ContactsRepository.create().uploadAddressBook(book).blockingGet()

        val view = ViewRecorder.of<ReferralInvitePresenter.ReferralInviteView>()
        val presenter = ReferralInvitePresenter.create(view.view)
        presenter.loadInitialData()
        @Suppress("UNCHECKED_CAST")
        val shown = (view.await("showSuggestedFriends")[0] as List<ReferralFriendsSection>)
        assertEquals(listOf("Carla", "Dani"), shown.map { it.name })

        // With the flag set to true, the server records the invite under the channel name that the
        // map below checks.
        presenter.inviteContact2(shown[0], true)
        val link = view.await("showReferralLink")
        assertTrue("$link", (link[0] as Contact).name == "Carla" && link[1] == "https://short-links.example/promo?code=ANA")
        // pendingReferrals maps each invited number to its channel; only the first suggestion's
        // number must appear, with exactly one entry.
        assertEquals(mapOf("+34611111111" to "WHATSAPP"), server.pendingReferrals("u1"))

        presenter.excludeContact(shown[1])
        view.await("showEmptyState")
    }
}
