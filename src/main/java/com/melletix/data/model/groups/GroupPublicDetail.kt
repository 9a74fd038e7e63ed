/*
 * Holds a group's public fields and lets Android pass them between components as a Parcel.
 * writeToParcel writes the six fields in constructor order, and CREATOR.createFromParcel reads
 * them back in that same order, so both must change together. CREATOR always builds a plain
 * GroupPublicDetail, even though the class is open.
 */
package com.melletix.data.model.groups

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

open class GroupPublicDetail(
        var id: String = "",
        var name: String = "",
        var description: String? = null,
        @SerializedName("image_url") var imageUrl: String? = null,
        @SerializedName("admin_user_id") var adminUserId: String? = null,
        @SerializedName("number_of_members") var numberOfMembers: Int = 0
) : Parcelable {

    /**
     * The five strings go first and the member count goes last as an int.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeString(imageUrl)
        parcel.writeString(adminUserId)
        parcel.writeInt(numberOfMembers)
    }

    /**
     * Zero means the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GroupPublicDetail> {
        /**
         * id and name are read with !!, so a parcel holding null in either slot throws a
         * NullPointerException, while the other three strings may be null.
         */
        override fun createFromParcel(parcel: Parcel): GroupPublicDetail {
            return GroupPublicDetail(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<GroupPublicDetail?> {
            return arrayOfNulls(size)
        }
    }

}
