/*
 * Holds an amount in a currency, read from the JSON key value, and is passed between Android
 * components through a Parcel.
 */
package com.melletix.data.model.money

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class Money(
    val currency: String,
    @SerializedName("value")
    val amount: Long
) : Parcelable, Serializable {
    /**
     * Defaults for callers that need a constructor with no arguments.
     */
    constructor() : this("", 0)

    /**
     * Fields must be read in the order writeToParcel writes them, currency string then long
     * amount; a null currency becomes an empty string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(currency)
            writeLong(amount)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Money> {
        override fun createFromParcel(parcel: Parcel): Money {
            return Money(parcel)
        }

        override fun newArray(size: Int): Array<Money?> {
            return arrayOfNulls(size)
        }
    }
}
