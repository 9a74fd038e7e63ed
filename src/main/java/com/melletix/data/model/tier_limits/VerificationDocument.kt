/*
 * Holds a country and type pair that Gson fills from the JSON keys "country" and "type", and that
 * can be passed through either a Parcel or Java serialization. writeToParcel writes the two
 * nullable strings in a fixed order, and Creator reads them back in that same order.
 */
package com.melletix.data.model.tier_limits

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class VerificationDocument(
    @field:SerializedName("country") val country: String?,
    @field:SerializedName("type") val type: String?
) : Parcelable, Serializable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(country)
        parcel.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<VerificationDocument> {
        /**
         * The reads must match the write order, country first and then type; swapping them would
         * silently exchange the two fields.
         */
        override fun createFromParcel(parcel: Parcel): VerificationDocument {
            return VerificationDocument(
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<VerificationDocument?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField makes CREATOR a real static field on the class so Android's Parcelable lookup
         * can find it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<VerificationDocument> = Creator()
    }
}
