/*
 * Records one change to a participation amount, including who made it and whether it was a
 * rejection, and carries it through a Parcel. Fields are written and read in declaration order,
 * with booleans sent as 1 or 0.
 */
package com.melletix.data.model.groups

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class ParticipationEdition(@SerializedName("is_myself") val isMyself: Boolean,
                           @SerializedName("member_name") val editedBy: String,
                           @SerializedName("old_amount") val oldAmount: Long,
                           @SerializedName("new_amount") val newAmount: Long,
                           @SerializedName("is_rejection") val isRejection: Boolean) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (isMyself) 1 else 0)
        // editedBy is non-null, and createFromParcel asserts this with !!, so a parcel holding
        // null at this slot throws NullPointerException when it is read.
        dest.writeString(editedBy)
        dest.writeLong(oldAmount)
        dest.writeLong(newAmount)
        dest.writeInt(if (isRejection) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParticipationEdition> = object : Parcelable.Creator<ParticipationEdition> {
            override fun createFromParcel(source: Parcel): ParticipationEdition {
                // Reads follow the write order exactly; swapping the two adjacent longs, oldAmount
                // and newAmount, would still parse but silently exchange their values.
                return ParticipationEdition(
                        source.readInt() != 0,
                        source.readString()!!,
                        source.readLong(),
                        source.readLong(),
                        source.readInt() != 0)
            }

            override fun newArray(size: Int): Array<ParticipationEdition?> {
                return arrayOfNulls(size)
            }
        }
    }
}
