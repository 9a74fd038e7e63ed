/*
 * Nullable, mutable id and name pair with a hand-written Parcelable implementation alongside Java
 * Serializable.
 */
package com.melletix.data.model.profile_settings

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class NatureOfRelationship(
    @SerializedName("id") var id: String? = null,
    @SerializedName("name") var name: String? = null
) : Parcelable, Serializable {

    companion object CREATOR : Parcelable.Creator<NatureOfRelationship> {
        override fun createFromParcel(parcel: Parcel): NatureOfRelationship {
            return NatureOfRelationship(parcel)
        }

        override fun newArray(size: Int): Array<NatureOfRelationship?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads id then name, the order writeToParcel writes them; changing one side alone swaps the
     * values.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
    )

    /**
     * Zero, as no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
    }
}
