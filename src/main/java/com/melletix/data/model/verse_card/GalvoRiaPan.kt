/*
 * Wraps an encrypted card number from the server. Hand-written Parcelable code lets it travel in
 * bundles, and it is also Serializable.
 */
package com.melletix.data.model.verse_card

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class GalvoRiaPan(
    @field:SerializedName("encryptedPAN") val encryptedPan: String? = null
) : Parcelable, Serializable {
    /**
     * Reads the single string in the same order writeToParcel writes it, so a null field comes
     * back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(encryptedPan)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the factory by the name CREATOR when it rebuilds the object from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<GalvoRiaPan> {
        override fun createFromParcel(parcel: Parcel): GalvoRiaPan {
            return GalvoRiaPan(parcel)
        }

        override fun newArray(size: Int): Array<GalvoRiaPan?> {
            return arrayOfNulls(size)
        }
    }
}
