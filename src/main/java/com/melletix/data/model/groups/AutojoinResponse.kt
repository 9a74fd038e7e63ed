/*
 * Wraps a single id string, empty by default, that can travel through an Android Parcel.
 */
package com.melletix.data.model.groups

import android.os.Parcel
import android.os.Parcelable

open class AutojoinResponse(var id: String = "") : Parcelable {

    /**
     * Reads the one string written by writeToParcel. id is declared non-null, so writeToParcel
     * never writes null for it.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AutojoinResponse> {
            override fun createFromParcel(parcel: Parcel): AutojoinResponse = AutojoinResponse(parcel)

            override fun newArray(size: Int): Array<AutojoinResponse?> = arrayOfNulls(size)
        }
    }
}
