/*
 * Describes a titled, keyed group of contacts that Gson can fill and that can travel both by Java
 * serialization and in a Parcel. writeToParcel and Creator.createFromParcel must handle the fields
 * in the same order: title, a presence flag, a count, each contact, then key. A reorder on one
 * side alone would shift every later read.
 */
package com.melletix.data.model.contacts

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class ContactsSection(@SerializedName("title") val title: String? = null,
                           @SerializedName("contacts") var contacts: ArrayList<Contact>? = null,
                           @SerializedName("key") var key: String? = null) : Serializable, Parcelable {
    companion object {
        private const val serialVersionUID: Long = -212329729195873811
        @JvmField val CREATOR: Parcelable.Creator<ContactsSection> = Creator()
    }

    /**
     * Returns true for both a null and an empty list, so callers don't need to tell the two apart.
     */
    fun isEmpty() = contacts == null ||  contacts!!.isEmpty()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        // The 0/1 flag lets the reader give back null instead of an empty list. For two contacts
        // the parcel holds title, 1, 2, the two contacts, then key.
        if (contacts == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(contacts!!.size)
            contacts!!.forEach {
                parcel.writeParcelable(it, flags)
            }
        }
        parcel.writeString(key)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<ContactsSection> {
        override fun createFromParcel(parcel: Parcel): ContactsSection {
            val title = parcel.readString()
            // This mirrors writeToParcel: 0 means the list was null, and any other value means a
            // count follows.
            val contacts: ArrayList<Contact>? = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                ArrayList<Contact>(size).also { contacts ->
                    repeat(size) {
                        // Gets this class's loader so the parcel can find the Creator of each
                        // stored Contact.
                        contacts.add(parcel.readParcelable(ContactsSection::class.java.classLoader))
                    }
                }
            }
            val key = parcel.readString()
            return ContactsSection(title, contacts, key)
        }

        override fun newArray(size: Int): Array<ContactsSection?> {
            return arrayOfNulls(size)
        }
    }
}
