package app.contacts

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import app.network.adapter.StubBackend
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContactsRepositoryTest {

    /** The phone's address book: one contact, Ben, with a phone number and an email. */
    class AddressBook : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
            val c = MatrixCursor(projection)
            when (uri.pathSegments[0]) {
                "raw_contacts" -> c.addRow(arrayOf(3L))
                "contacts" -> c.addRow(arrayOf(7L, name, null))
                "data" -> {
                    c.addRow(arrayOf(7L, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "+34600000002", null))
                    c.addRow(arrayOf(7L, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, "ben@mail.es", "ben@mail.es")) // Phone.NUMBER and Email.DATA are both data1
                }
            }
            return c
        }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
        companion object { var name = "Ben" }
    }

    /** Syncing reads the phone's address book and uploads its numbers and emails; the contacts come back from the server. */
    @Test
    fun syncUploadsTheAddressBook() {
        AddressBook.name = "Ben"
        val server = StubBackend.start()
        StubBackend.login("+34600000001")
        Robolectric.setupContentProvider(AddressBook::class.java, ContactsContract.AUTHORITY)

        val contacts = ContactsRepository.create().syncAddressBookAndContacts().blockingGet()
        val uploaded = server.addressBook("u1")
        assertTrue(uploaded, uploaded.contains("Ben") && uploaded.contains("+34600000002") && uploaded.contains("ben@mail.es"))
        assertTrue(contacts.sections.orEmpty().flatMap { it.contacts.orEmpty() }.any { it.name == "Ben Ruiz" })
    }

    /** An address book whose version is unchanged since the last upload is not uploaded again. */
    @Test
    fun unchangedAddressBookIsNotUploadedAgain() {
        AddressBook.name = "Ben"
        val server = StubBackend.start()
        StubBackend.login("+34600000001")
        Robolectric.setupContentProvider(AddressBook::class.java, ContactsContract.AUTHORITY)
        val repository = ContactsRepository.create()
        repository.syncAddressBookAndContacts().blockingGet()

        AddressBook.name = "Benjamin" // same raw-contact version: the phone reports no change
        repository.uploadAddressBookIfNeeded().blockingGet()
        assertFalse(server.addressBook("u1"), server.addressBook("u1").contains("Benjamin"))
    }
}
