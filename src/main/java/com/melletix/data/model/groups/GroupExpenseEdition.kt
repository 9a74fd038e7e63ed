package com.melletix.data.model.groups

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as c_2

class GroupExpenseEdition(
    @c_2("edited_by")
    val editedBy: String,
    @c_2("is_myself")
    val isMyself: Boolean,
    @c_2("updated_at")
    val updatedAt: String,
    @c_2("old_amount")
    val oldAmount: Long,
    @c_2("new_amount")
    val newAmount: Long,
    @c_2("is_rejection")
    val isRejection: Boolean,
    @c_2("participations")
    val participations: List<ParticipationEdition>,
) : Parcelable {
    /**
     * Write order must match createFromParcel exactly. Booleans go out as 1/0 ints, and the
     * participation list is written as its size followed by each element.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(editedBy)
            writeInt(if (isMyself) 1 else 0)
            writeString(updatedAt)
            writeLong(oldAmount)
            writeLong(newAmount)
            writeInt(if (isRejection) 1 else 0)
            writeInt(participations.size)
            participations.forEach {
                it.writeToParcel(out, flags)
            }
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<GroupExpenseEdition> {
        /**
         * editedBy and updatedAt are read with !!, so a null written for either throws here.
         */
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
                    // Each element reads from the shared parcel position, so ParticipationEdition
                    // must read back exactly what its writeToParcel wrote.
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
