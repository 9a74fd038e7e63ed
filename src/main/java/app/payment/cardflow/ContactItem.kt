/*
 * Holds one contact row together with its amount, currency and editing flags, and serializes it
 * through an Android Parcel so it can be passed between components. The Parcel constructor must
 * read the fields in exactly the order that writeToParcel writes them.
 */
package app.payment.cardflow

import android.os.Parcel
import android.os.Parcelable
import app.typed.Typed
import com.melletix.data.model.contacts.Contact

data class ContactItem(
    val contact: Contact?,
    val viewType: Int,
    var amount: Long?,
    var selected: Boolean = true,
    val currency: String?,
    var previousAmount: Long? = 0,
    var edited: Boolean = false,
    var editing: Boolean = false,
    var isLocked: Boolean = false,
    val payer: Boolean = false,
    var formattedValue: String = ""
) : Typed, Parcelable {
    // editing and isLocked are not parceled and fall back to their defaults
    constructor(source: Parcel) : this(
        source.readParcelable<Contact>(Contact::class.java.classLoader),
        source.readInt(),
        source.readValue(Long::class.java.classLoader) as Long?,
        1 == source.readInt(),
        source.readString(),
        source.readValue(Long::class.java.classLoader) as Long?,
        1 == source.readInt(),
        isLocked = false,
        payer = 1 == source.readInt(),
        formattedValue = source.readString().orEmpty()
    )

    /**
     * Exposes viewType as the Typed interface's type.
     */
    override val type: Int
        get() = viewType

    override fun describeContents() = 0
    /**
     * The write order must match the Parcel constructor's read order field for field; amount and
     * previousAmount go through writeValue, so null values survive the round trip.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeParcelable(contact, 0)
        writeInt(viewType)
        writeValue(amount)
        writeInt(if (selected) 1 else 0)
        writeString(currency)
        writeValue(previousAmount)
        writeInt(if (edited) 1 else 0)
        writeInt(if (payer) 1 else 0)
        writeString(formattedValue)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android's Parcelable lookup requires.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ContactItem> =
            object : Parcelable.Creator<ContactItem> {
                override fun createFromParcel(source: Parcel): ContactItem =
                    ContactItem(source)

                override fun newArray(size: Int): Array<ContactItem?> = arrayOfNulls(size)
            }
    }
}
