/*
 * Pairs a user id with a phone number, either of which may be null, and supports both Parcelable
 * and Java Serializable transport. Both fields are private, so outside code reaches them only
 * through the generated data-class members such as equals, toString and copy.
 */
package com.melletix.data.model.groups

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class GroupMember(
    @SerializedName("user_id")
    private val id: String? = null,
    @SerializedName("phone_number")
    private val phoneNumber: String? = null
) : Parcelable, Serializable {

    /**
     * Reads id and then phone number, the same order writeToParcel writes them; a null written for
     * either comes back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(phoneNumber)
    }

    override fun describeContents(): Int {
        return 0
    }


    companion object CREATOR : Parcelable.Creator<GroupMember> {
        override fun createFromParcel(parcel: Parcel): GroupMember {
            return GroupMember(parcel)
        }

        override fun newArray(size: Int): Array<GroupMember?> {
            return arrayOfNulls(size)
        }
    }

}
