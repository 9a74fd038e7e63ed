/*
 * Holds one recorded change to a group expense: who made it, when, the old and new amounts,
 * whether it was a rejection, and the per-participant changes. Gson fills it from JSON, and it
 * travels between Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel
 * must mirror each other. Both handle the fields in the same fixed order, booleans go in as 1 or 0
 * ints, and the participation list goes in as a count followed by each entry's own parcel form.
 */
package com.melletix.data.model.groups

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class GroupExpenseEdition(
    @SerializedName("edited_by")
    val editedBy: String,
    @SerializedName("is_myself")
    val isMyself: Boolean,
    @SerializedName("updated_at")
    val updatedAt: String,
    @SerializedName("old_amount")
    val oldAmount: Long,
    @SerializedName("new_amount")
    val newAmount: Long,
    @SerializedName("is_rejection")
    val isRejection: Boolean,
    @SerializedName("participations")
    val participations: List<ParticipationEdition>,
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(editedBy)
            writeInt(if (isMyself) 1 else 0)
            writeString(updatedAt)
            writeLong(oldAmount)
            writeLong(newAmount)
            writeInt(if (isRejection) 1 else 0)
            // This count tells createFromParcel how many ParticipationEdition entries to read
            // back; an empty list writes 0 and nothing after it.
            writeInt(participations.size)
            participations.forEach {
                it.writeToParcel(out, flags)
            }
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<GroupExpenseEdition> {
        override fun createFromParcel(parcel: Parcel): GroupExpenseEdition =
            with(parcel) {
        GroupExpenseEdition(
            editedBy = readString()!!,
            isMyself = readInt() != 0,
            updatedAt = readString()!!,
            oldAmount = readLong(),
            newAmount = readLong(),
            isRejection = readInt() != 0,
            participations = mutableListOf<ParticipationEdition>().also { list ->
                repeat(readInt()){
                    list.add(ParticipationEdition.CREATOR.createFromParcel(parcel))
                }
            }
        )
    }

        override fun newArray(size: Int): Array<GroupExpenseEdition?> {
            return arrayOfNulls(size)
        }
    }

}
