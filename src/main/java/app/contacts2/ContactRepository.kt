/*
 * Persists contacts through the contact id mapper taken from the DaoProvider. Each model is turned
 * into an entity first, and the write runs on the RxJava io scheduler so callers get a Maybe
 * instead of blocking.
 */
package app.contacts2

import app.contact.toEntities
import app.contact.toEntity
import app.data.DaoProvider
import com.melletix.data.model.contacts.Contact
import contact.ContactIdMapper
import kotlin.Pair
import io.reactivex.Maybe
import io.reactivex.schedulers.Schedulers

public class ContactRepository(daoFactory: DaoProvider) {
 
    private val dao: ContactIdMapper
    init {
        this.dao = daoFactory.contactIdMapper
    }
    
    companion object {
        public fun create(): ContactRepository {
            return ContactRepository(DaoProvider())
        }
    }
    
    public fun saveContact(item: Contact): Maybe<Pair<Contact, Boolean>> {
        // The mapper's return value is dropped, and the Maybe emits the input paired with true; if
        // the callable yields null, the Maybe completes empty instead.
        return Maybe.fromCallable {
            dao.toContactId(item.toEntity())
        }

        .subscribeOn(Schedulers.io())
        .map {
            Pair(item, true)
        }

    }
    
    public fun saveContacts(items: Collection<Contact>): Maybe<Collection<Contact>> {
        return Maybe.fromCallable {
            dao.toContactIds(items.toEntities().toList())
        }

        .subscribeOn(Schedulers.io())
        .map {
            items
        }

    }
}
