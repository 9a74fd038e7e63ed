/*
 * Records a payment of an amount in a currency from one member to a destination member, with type
 * kept as a raw string and createdAt as a Long. The two ParticipationMember objects are written by
 * their own writeToParcel and read back by their CREATOR. Because they share the same order,
 * member always precedes destinationMember in the parcel.
 */
package com.melletix.data.model.groups

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GroupPayment(
    val id: String,
    val amount: Long,
    val currency: String,
    val type: String,
    @SerializedName("created_at")
    val createdAt: Long,
    val member: ParticipationMember,
    @SerializedName("destination_member")
    val destinationMember: ParticipationMember,
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(id)
            writeLong(amount)
            writeString(currency)
            writeString(type)
            writeLong(createdAt)
            member.writeToParcel(out, flags)
            destinationMember.writeToParcel(out, flags)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<GroupPayment> {
        override fun createFromParcel(parcel: Parcel): GroupPayment =
            with(parcel) {
                // Arguments are positional, so the two ParticipationMember reads restore member
                // and then destinationMember; swapping those lines would swap the two members.
                GroupPayment(
                    readString()!!,
                    readLong(),
                    readString()!!,
                    readString()!!,
                    readLong(),
                    ParticipationMember.CREATOR.createFromParcel(parcel),
                    ParticipationMember.CREATOR.createFromParcel(parcel),
                )
            }

        override fun newArray(size: Int): Array<GroupPayment?> {
            return arrayOfNulls(size)
        }
    }
}
