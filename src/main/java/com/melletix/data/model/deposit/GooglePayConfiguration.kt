/*
 * Carries the merchant and gateway merchant identifiers for Google Pay and can travel as a
 * Parcelable or Serializable; toString renders both fields as JSON through Gson.
 */
package com.melletix.data.model.deposit

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import java.io.Serializable

class GooglePayConfiguration(
    var merchantId: String = "",
    var gatewayMerchantId: String = ""
) : Parcelable, Serializable {
    /**
     * Reads the two strings in the order writeToParcel writes them, and a null read becomes an
     * empty string, so both fields stay non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return Gson().toJson(this)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(merchantId)
        parcel.writeString(gatewayMerchantId)
    }

    companion object CREATOR : Parcelable.Creator<GooglePayConfiguration> {
        override fun createFromParcel(parcel: Parcel) = GooglePayConfiguration(parcel)

        override fun newArray(size: Int): Array<GooglePayConfiguration?> {
            return arrayOfNulls(size)
        }
    }
}
