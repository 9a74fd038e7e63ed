/*
 * Holds a Parcelable ticket order whose Parcel constructor reads the fields in the same order that
 * writeToParcel writes them.
 */
package app.invite.item

import android.os.Parcel
import android.os.Parcelable

data class EventTransaction(
        val id: String? = null,
        val name: String? = null,
        var numTickets: Int = 0,
        val maxTickets: Int = 0,
        val isPublic: Boolean = false
) : Parcelable {

    /**
     * Any change to this read order must match writeToParcel, or the fields get swapped. A stored
     * 1 gives true and any other value gives false.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readInt(),
            source.readInt(),
            1 == source.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeString(id)
        writeString(name)
        writeInt(numTickets)
        writeInt(maxTickets)
        // The boolean is stored as an int, 1 or 0.
        writeInt((if (isPublic) 1 else 0))
    }

    companion object {
        /**
         * Android's Parcelable lookup requires this static CREATOR field.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<EventTransaction> {
            override fun createFromParcel(source: Parcel): EventTransaction = EventTransaction(source)
            override fun newArray(size: Int): Array<EventTransaction?> = arrayOfNulls(size)
        }
    }
}
