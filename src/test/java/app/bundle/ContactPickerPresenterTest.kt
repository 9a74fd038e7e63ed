package app.bundle

import app.base.RecordingView
import app.invite.model.ContactListItem
import app.network.adapter.StubBackend
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContactPickerPresenterTest {

    /** Searching "$ben" finds Ben on the server; picking him (he is in my contacts) opens the payment details for his phone. */
    @Test
    fun searchByUsernameThenPickOpensPaymentDetails() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val v = RecordingView(ContactPickerPresenter.ContactPickerView::class.java)
        val presenter = ContactPickerPresenter.create(v.view)

        presenter.searchContacts(emptyList(), "\$ben")
        val found = (v.await("showSearchResults")[0] as List<*>).map { it as ContactListItem }
        assertEquals(listOf("+34600000002"), found.map { it.destination })

        presenter.onContactToPayClick(found.single())
        assertEquals(listOf("+34600000002", "Ben Ruiz"), v.await("showPaymentDetails").take(2))
    }

    /** Short queries filter locally and make no search; an empty one shows no results. */
    @Test
    fun shortQueryFiltersLocallyAndEmptyShowsNothing() {
        StubBackend.start()
        val v = RecordingView(ContactPickerPresenter.ContactPickerView::class.java)
        val presenter = ContactPickerPresenter.create(v.view)
        presenter.searchContacts(emptyList(), "")
        presenter.searchContacts(emptyList(), "\$be")
        assertEquals(listOf("showNoResults", "showSearchResults"), v.calls.map { it.first })
    }
}
