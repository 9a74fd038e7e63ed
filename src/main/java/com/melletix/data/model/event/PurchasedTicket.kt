/*
 * Carries a ticket id and a ticket count, read from JSON by Gson through the id and num_tickets
 * keys, and can be passed through an Android Parcel.
 */
package com.melletix.data.model.event

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PurchasedTicket(
    @SerializedName("id")
    val id: Int,
    @SerializedName("num_tickets")
    val numTickets: Int,
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeInt(id)
        writeInt(numTickets)
    }

    companion object CREATOR : Parcelable.Creator<PurchasedTicket> {
        /**
         * Reads the two ints in the order writeToParcel wrote them: id first, then numTickets.
         */
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            PurchasedTicket(
                id = readInt(),
                numTickets = readInt()
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<PurchasedTicket>(size)
    }
}
