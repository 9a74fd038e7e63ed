/*
 * Holds the group member limit, read from JSON under "max_members_per_group". It defaults to 50
 * when no value is given, and it passes between Android components as a single int in a Parcel.
 */
package com.melletix.data.model.settings

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class GroupConstants(

    @SerializedName("max_members_per_group")
    var maxGroupMembers: Int = MAX_GROUP_MEMBERS
) : Serializable, Parcelable {

    /**
     * Reads back the one int that writeToParcel writes, so the two must keep the same type and
     * order.
     */
    constructor(source: Parcel) : this(
        source.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(maxGroupMembers)
    }

    companion object {

        const val MAX_GROUP_MEMBERS = 50

        @JvmField
        val CREATOR: Parcelable.Creator<GroupConstants> = object : Parcelable.Creator<GroupConstants> {
            override fun createFromParcel(source: Parcel): GroupConstants = GroupConstants(source)
            override fun newArray(size: Int): Array<GroupConstants?> = arrayOfNulls(size)
        }
    }
}
