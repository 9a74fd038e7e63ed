/*
 * Thin repository over the contacts API. Username search, contact listing and phone checks pass
 * straight through. The address-book upload first attaches a country code resolved from the
 * application context. Instances come from create(), which uses the API's own factory.
 */
package app.contacts3

import com.melletix.data.model.EmptyResponse
import com.melletix.data.model.contacts.AddressBookRequest
import com.melletix.data.model.contacts.CheckUserPhoneResponse
import com.melletix.data.model.contacts.Contact
import com.melletix.data.model.contacts.ContactsResponse
import com.melletix.data.model.contacts.PhoneContact

import io.reactivex.Maybe

import app.contacts6.ContactsRepository as ContactsApi
import app.bootstrap.AppHolder
import app.bootstrap.CountryResolver

class ContactsRepository(private val api: ContactsApi) {

    fun findContactsByUsername(username: String): Maybe<List<Contact>> {
        return api.searchUsername(username)
    }

    fun getContacts(): Maybe<ContactsResponse> {
        return api.contacts()
    }

    fun checkUserPhones(destinations: List<String>): Maybe<CheckUserPhoneResponse> {
        return api.checkUserPhones(destinations)
    }

    fun uploadAddressBook(phoneContacts: List<PhoneContact>): Maybe<EmptyResponse> {
        // The context comes from the global AppHolder rather than from a caller, so no Context
        // parameter is needed.
        val applicationContext = AppHolder.application.applicationContext
        val country = CountryResolver.getCountryCode(applicationContext)
        // The request pairs the given contacts with that code, and an empty list is sent as it is.
        val addressBook = AddressBookRequest(phoneContacts, country)
        return api.sendContacts(addressBook)
    }

    companion object {
        fun create(): ContactsRepository {
            return ContactsRepository(ContactsApi.create())
        }
    }

}
