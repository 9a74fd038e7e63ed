/*
 * Describes one kind of ticket, with its price, stock limit, sold-out state, count sold and fee,
 * mapped from JSON by Gson and able to travel through an Android Parcel or Java serialization.
 * CREATOR rebuilds it by reading the fields in exactly the order writeToParcel writes them. Each
 * nullable Int or Long goes out as a presence marker followed by the value only when present, so a
 * change to one side must be matched on the other.
 */
package com.melletix.data.model.event

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class TicketType(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("name")
    val name: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("price_amount")
    val priceAmount: Long,
    @SerializedName("price_asset")
    val priceAsset: String? = null,
    @SerializedName("max_tickets_available")
    val maxTicketsAvailable: Int,
    @SerializedName("sold_out")
    val soldOut: Boolean = false,
    @SerializedName("tickets_sold")
    val ticketsSold: Int? = null,
    @SerializedName("fee_amount")
    var feeAmount: Long? = null,
) : Parcelable, Serializable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        // A null id writes only the marker 0; an id of 7 writes 1 and then 7, so the reader knows
        // whether a second int follows.
        when (id) {
            null -> writeInt(0)
            else -> {
                writeInt(1)
                writeInt(id)
            }
        }
        writeString(name)
        writeString(description)
        writeLong(priceAmount)
        // priceAsset may be null and needs no marker, since writeString carries null through the
        // parcel and readString returns it.
        writeString(priceAsset)
        writeInt(maxTicketsAvailable)
        // The Boolean goes out as an int, 1 for true and 0 for false.
        writeInt(if (soldOut) 1 else 0)
        when (ticketsSold) {
            null -> writeInt(0)
            else -> {
                writeInt(1)
                writeInt(ticketsSold)
            }
        }
        when (feeAmount) {
            null -> writeInt(0)
            else -> {
                writeInt(1)
                // feeAmount is a var, so the compiler cannot smart-cast it after the null check;
                // the null branch above covers the null case.
                writeLong(feeAmount!!)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<TicketType> {
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            TicketType(
                id = when (readInt()) {
                    // Any marker other than 0 means a value follows, and it is read next.
                    0 -> null
                    else -> readInt()
                },
                name = readString()!!,
                description = readString()!!,
                priceAmount = readLong(),
                priceAsset = readString(),
                maxTicketsAvailable = readInt(),
                soldOut = when (readInt()) {
                    // Any nonzero int reads as true, not only 1.
                    0 -> false
                    else -> true
                },
                ticketsSold = when (readInt()) {
                    0 -> null
                    else -> readInt()
                },
                feeAmount = when (readInt()) {
                    0 -> null
                    else -> readLong()
                }
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<TicketType>(size)
    }
}
