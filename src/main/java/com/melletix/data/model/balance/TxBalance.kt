/*
 * Holds a transaction balance as a Long value plus a currency string, read by Gson from the JSON
 * keys "value" and "currency". It can travel through Java serialization or Android Parcels. The
 * parcel constructor reads fields in the same order that writeToParcel writes them, and toAmount
 * copies both fields into an Amount.
 */
package com.melletix.data.model.balance

import android.os.Parcel
import android.os.Parcelable
import com.melletix.data.model.groups.Amount
import com.google.gson.annotations.SerializedName
import java.io.Serializable

// Transaction Balance
data class TxBalance(
        @SerializedName("value") val value: Long,
        @SerializedName("currency") val currencySymbol: String
) : Serializable, Parcelable {

    /**
     * A null currency read from the parcel becomes an empty string, so the non-null property
     * always gets a value.
     */
    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readString() ?: ""
    )

    fun toAmount(): Amount {
        return Amount(this.value, this.currencySymbol)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(value)
        parcel.writeString(currencySymbol)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TxBalance> {
        override fun createFromParcel(parcel: Parcel): TxBalance {
            return TxBalance(parcel)
        }

        override fun newArray(size: Int): Array<TxBalance?> {
            return arrayOfNulls(size)
        }
    }

}
