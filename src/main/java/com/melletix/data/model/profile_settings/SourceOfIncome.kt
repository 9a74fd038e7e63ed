/*
 * Holds an id and name pair that Gson fills from JSON. Android can write it to a Parcel and
 * rebuild it by hand.
 */
package com.melletix.data.model.profile_settings

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class SourceOfIncome(
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("name")
    var name: String? = null
) : Parcelable, Serializable{
    /**
     * Reads id then name, matching the order writeToParcel uses, so the fields are not swapped.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Must be named CREATOR so the platform can rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<SourceOfIncome> {
        override fun createFromParcel(parcel: Parcel): SourceOfIncome {
            return SourceOfIncome(parcel)
        }

        override fun newArray(size: Int): Array<SourceOfIncome?> {
            return arrayOfNulls(size)
        }
    }

}
