/*
 * Holds one member's share of a group, with the JSON keys shown, and carries it between Android
 * components through a Parcel. writeToParcel writes the nested member first and then the scalar
 * fields in declaration order. CREATOR reads them back in that same order, so any change to one
 * side must be made on the other too.
 */
package com.melletix.data.model.groups

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Participation(
        val member: ParticipationMember,
        val amount: Long, // User's amount
        @SerializedName("group_amount") val groupAmount: Long,
        @SerializedName("amount_rejected") val rejectedAmount: Long,
        @SerializedName("group_amount_rejected") val rejectedGroupAmount: Long,
        @SerializedName("is_rejected") val isRejected: Boolean,
        @SerializedName("is_rejected_confirmed") val isRejectedConfirmed: Boolean
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The member is written inline with its own writeToParcel rather than through
        // writeParcelable, so createFromParcel must read it with ParticipationMember.CREATOR at
        // this same first position.
        member.writeToParcel(dest, flags)
        dest.writeLong(amount)
        dest.writeLong(groupAmount)
        dest.writeLong(rejectedAmount)
        dest.writeLong(rejectedGroupAmount)
        dest.writeInt(if (isRejected) 1 else 0)
        dest.writeInt(if (isRejectedConfirmed) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Participation> = object : Parcelable.Creator<Participation> {
            override fun createFromParcel(source: Parcel): Participation {
                // Kotlin evaluates arguments left to right, so each read matches the write at the
                // same position, and any nonzero int reads back as true.
                return Participation(
                        ParticipationMember.CREATOR.createFromParcel(source),
                        source.readLong(),
                        source.readLong(),
                        source.readLong(),
                        source.readLong(),
                        source.readInt() != 0,
                        source.readInt() != 0)
            }

            override fun newArray(size: Int): Array<Participation?> {
                return arrayOfNulls(size)
            }
        }
    }
}
