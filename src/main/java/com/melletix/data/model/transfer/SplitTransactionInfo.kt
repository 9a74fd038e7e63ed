/*
 * Pairs a contact and its destination with an amount in a split transaction, and is both
 * parcelable and Serializable. Companion helpers build the list from contacts with every amount
 * set to 0, and order entries so that the given user's entry sorts first.
 */
package com.melletix.data.model.transfer

import android.os.Parcel
import android.os.Parcelable
import com.melletix.data.model.contacts.Contact
import java.io.Serializable

data class SplitTransactionInfo(var destination: String, var contact: Contact, var amount: Long) : Parcelable,
    Serializable {
    /**
     * A missing string or contact in the parcel falls back to an empty string or a default
     * Contact, which keeps the non-null properties valid.
     */
    constructor(source: Parcel) : this(
        source.readString() ?: "",
        source.readParcelable<Contact?>(Contact::class.java.classLoader) ?: Contact(),
        source.readLong()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(destination)
        writeParcelable(contact, 0)
        writeLong(amount)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SplitTransactionInfo> = object : Parcelable.Creator<SplitTransactionInfo> {
            override fun createFromParcel(source: Parcel): SplitTransactionInfo = SplitTransactionInfo(source)
            override fun newArray(size: Int): Array<SplitTransactionInfo?> = arrayOfNulls(size)
        }

        fun mapContactsListToSplitTxInfo(contacts: List<Contact>?): ArrayList<SplitTransactionInfo> {
            val l = arrayListOf<SplitTransactionInfo>()
            contacts?.forEach { l.add(SplitTransactionInfo(it.destination, it, 0)) }
            return l
        }

        /**
         * Compares only against userId: if a has that id the result is -1, otherwise if b has it
         * the result is 1, and every other pair counts as equal. A stable sort therefore keeps the
         * other entries in their order.
         */
        fun userIdComparator(userId: String): Comparator<SplitTransactionInfo> =
            Comparator { a, b ->
                when (userId) {
                    a.contact.id -> -1
                    b.contact.id -> 1
                    else -> 0
                }
            }
    }
}
