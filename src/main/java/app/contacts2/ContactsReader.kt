/*
 * Reads the device address book through the Android contacts provider. readVersionHash joins every
 * raw contact's version into one string and digests it, giving a value that changes when any raw
 * contact is edited. readPhoneContacts makes two passes. The first pass reads the Contacts table
 * into a map from contact id to a PhoneContact with name and photo. The second pass reads the Data
 * table and adds phone numbers and emails to those entries by id, so the first pass must finish
 * before it starts. Each cursor is closed in a finally block, and query errors are printed and
 * rethrown.
 */
package app.contacts2

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.ContactsContract
import android.text.TextUtils
import android.util.LongSparseArray
import com.melletix.data.model.contacts.PhoneContact
import digest.digestHex

public class ContactsReader {
 
    /**
     * Flattens the id-keyed sparse array into a list; LongSparseArray keeps its keys sorted, so
     * contacts come out in ascending id order.
     */
    public class PhoneContactList(contacts: LongSparseArray<PhoneContact>) : ArrayList<PhoneContact>() {
        private val serialVersionUID: Long = -6349417563061284621
    
        init {
            val contactCount: Int = contacts.size()
            var i: Int = 0
            while (i < contactCount) {
                this.add(contacts.get(contacts.keyAt(i)))
                i++
            }
        }
    }

    
    public fun readVersionHash(context: Context): String {
        val rawContactsVersionCursor: Cursor? = context.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI, arrayOf(ContactsContract.RawContacts.VERSION), null, null, null)
        val hashBuilder: StringBuilder = StringBuilder()
        // A null cursor skips the loop, so only an empty builder reaches the digest.
        if (rawContactsVersionCursor != null) {
            val versionColumn: Int = rawContactsVersionCursor.getColumnIndex(ContactsContract.RawContacts.VERSION)
            try {
                while (rawContactsVersionCursor.moveToNext()) {
                    // Versions are appended with no separator, so the digest depends on both the
                    // values and the order in which the provider returns rows.
                    hashBuilder.append(rawContactsVersionCursor.getLong(versionColumn))
                }
            } catch (e: Exception) {
            
                e.printStackTrace()
                throw e
            } finally {
                rawContactsVersionCursor.close()
            }
        }
        return hashBuilder.toString().digestHex("MD5")
    }
    
    public fun readPhoneContacts(context: Context): List<PhoneContact> {
        val contactsList: LongSparseArray<PhoneContact> = LongSparseArray<PhoneContact>()
        val contentResolver: ContentResolver = context.getContentResolver()
        val contactsCursor: Cursor? = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, arrayOf(ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.PHOTO_URI), null, null, null)
        if (contactsCursor != null) {
            try {
                val indexId: Int =contactsCursor.getColumnIndex(ContactsContract.Contacts._ID)
                val indexName: Int = contactsCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)
                val indexPhotoUri: Int = contactsCursor.getColumnIndex(ContactsContract.Contacts.PHOTO_URI)
                while (contactsCursor.moveToNext()) {
                val contact: PhoneContact = PhoneContact()
                contact.name = contactsCursor.getString(indexName)
                val photoUri: String? = contactsCursor.getString(indexPhotoUri)
                if (!TextUtils.isEmpty(photoUri)) {
                    contact.avatarUri = Uri.parse(photoUri)
                }
                // Keyed by contact id so the second pass can find the entry by a binary search on
                // that id.
                contactsList.put(contactsCursor.getLong(indexId), contact)
            }
            } catch (e: Exception) {
            
                e.printStackTrace()
                throw e
            } finally {
                contactsCursor.close()
            }
        }
        // One query covers both data kinds by matching MIMETYPE to either the phone or the email
        // item type, so rows of any other kind never reach the loop.
        val extraCursor: Cursor? = contentResolver.query(ContactsContract.Data.CONTENT_URI, arrayOf(ContactsContract.Data.CONTACT_ID, ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Email.DATA), ContactsContract.Data.MIMETYPE + "=\'" + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "\' OR " + ContactsContract.Data.MIMETYPE + "=\'" + ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE + "\'", null, null)
        if (extraCursor != null) {
            try {
                val indexId: Int = extraCursor.getColumnIndex(ContactsContract.Data.CONTACT_ID)
                val indexAccountType: Int = extraCursor.getColumnIndex(ContactsContract.Data.MIMETYPE)
                val indexPhoneNumber: Int = extraCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                val indexEmail: Int = extraCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA)
                while (extraCursor.moveToNext()) {
                val currentContact: PhoneContact? = contactsList.get(extraCursor.getLong(indexId))
                // Data rows whose contact was not returned by the first query are skipped, so this
                // pass never creates new entries.
                if (currentContact == null)continue
                // The fifth and sixth components are the lists that receive numbers and emails;
                // they are changed in place on the entry stored in the map.
                val numberList = currentContact.component5()
                val emailList = currentContact.component6()
                val type: String? = extraCursor.getString(indexAccountType)
                if (type == ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE) {
                    val number = extraCursor.getString(indexPhoneNumber)
                    // Empty or null numbers are dropped, while the email branch below adds the
                    // value as read without this check.
                    if (!TextUtils.isEmpty(number)) {
                        numberList.add(number)
                    }
                } else if (type == ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE) {
                    emailList.add(extraCursor.getString(indexEmail))
                }
            }
            } catch (e: Exception) {
            
                e.printStackTrace()
                throw e
            } finally {
                extraCursor.close()
            }
        }
        return PhoneContactList(contactsList)
    }
}
