/*
 * Pairs an active flag with an optional key and carries both through a Parcel.
 */
package com.melletix.data.model.settings

import android.os.Parcel
import android.os.Parcelable

data class ProfileProgressElem(
    var active: Boolean,
    var key: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Stores the flag as 1 or 0; the Creator treats any nonzero int as true and reads the key
        // second, matching this order.
        out.writeInt(if (active) 1 else 0)
        out.writeString(key)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProfileProgressElem> = Creator()
    }

    class Creator : Parcelable.Creator<ProfileProgressElem> {
        override fun createFromParcel(parcel: Parcel): ProfileProgressElem {
            return ProfileProgressElem(
                parcel.readInt() != 0,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ProfileProgressElem?> {
            return arrayOfNulls(size)
        }
    }
}
