/*
 * Holds one guest's ticket state for an event, filled by Gson from the snake_case keys and passed
 * between Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel move the
 * same thirteen fields in constructor order, so any added or reordered field must change both
 * together. updateTicketsInfo copies ticket fields from a newer copy onto this object in place.
 */
package com.melletix.data.model.event

import android.os.Parcel
import android.os.Parcelable

import com.melletix.data.model.contacts.Contact

import com.google.gson.annotations.SerializedName

data class EventContact(
    var contact: Contact? = null,
    @SerializedName("id") var guestId: String? = null,
    var timestamp: Long = 0,
    @SerializedName("num_tickets") var numTickets: Int = 0,
    @SerializedName("num_checkedin_tickets") var checkedInTickets: Int = 0,
    @SerializedName("price_asset") var priceAsset: String? = null,
    @SerializedName("price_amount") var priceAmount: Int = 0,
    @SerializedName("refund_error") var refundError: String? = null,
    @SerializedName("ticket_type_id") var ticketTypeId: Int = 0,
    @SerializedName("ticket_type_name") var ticketTypeName: String? = null,
    @SerializedName("ticket_type_description") var ticketTypeDescription: String? = null,
    @SerializedName("is_checkedin") var isCheckedIn: Boolean = false,
    @SerializedName("is_refunded") var isRefunded: Boolean = false
) : Parcelable {

    /**
     * Derived from the counts rather than the isCheckedIn flag: 3 of 3 checked in gives true, 2 of
     * 3 gives false, and 0 of 0 gives false.
     */
    val checkedIn: Boolean
        get() = numTickets > 0 && checkedInTickets == numTickets

    /**
     * Leaves contact, guestId and isRefunded as they were, so the existing object keeps its
     * identity.
     */
    fun updateTicketsInfo(newInfo: EventContact) {
        timestamp = newInfo.timestamp
        numTickets = newInfo.numTickets
        checkedInTickets = newInfo.checkedInTickets
        priceAsset = newInfo.priceAsset
        priceAmount = newInfo.priceAmount
        refundError = newInfo.refundError
        isCheckedIn = newInfo.isCheckedIn
        ticketTypeId = newInfo.ticketTypeId
        ticketTypeName = newInfo.ticketTypeName
        ticketTypeDescription = newInfo.ticketTypeDescription
    }

    override fun describeContents(): Int = 0

    /**
     * Booleans go out as 1 or 0 and are read back as nonzero checks; the read order in
     * createFromParcel must match this write order exactly.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(this.contact, flags)
        out.writeString(this.guestId)
        out.writeLong(this.timestamp)
        out.writeInt(this.numTickets)
        out.writeInt(this.checkedInTickets)
        out.writeString(this.priceAsset)
        out.writeInt(this.priceAmount)
        out.writeString(this.refundError)
        out.writeInt(this.ticketTypeId)
        out.writeString(this.ticketTypeName)
        out.writeString(this.ticketTypeDescription)
        out.writeInt(if (this.isCheckedIn) 1 else 0)
        out.writeInt(if (this.isRefunded) 1 else 0)
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field Android looks up to
     * rebuild it.
     */
    companion object CREATOR : Parcelable.Creator<EventContact> {
        /**
         * The contact is read with this class's class loader so its Contact type can be resolved.
         */
        override fun createFromParcel(parcel: Parcel): EventContact =
            EventContact(
                parcel.readParcelable<Contact>(EventContact::class.java.classLoader),
                parcel.readString(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )

        /**
         * Gives back an array of nulls that the caller fills.
         */
        override fun newArray(size: Int): Array<EventContact?> = arrayOfNulls(size)
    }
}
