/*
 * Carries a currency and an optional list of expense editions. The list is parceled behind a
 * presence flag so that a null list and an empty list come back distinct.
 */
package com.melletix.data.model.groups

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class GroupExpenseHistory(
    @SerializedName("currency")
    val currency: String,
    @SerializedName("editions")
    val editions: List<GroupExpenseEdition>?,
) : Parcelable {


    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(currency)
            // Null is written as a single 0, while a list writes 1, then its size, then each
            // edition; an empty list therefore writes 1 followed by 0.
            if (editions == null)
                writeInt(0)
            else {
                writeInt(1)
                writeInt(editions!!.size)
                editions!!.forEach {
                    it.writeToParcel(out, flags)
                }
            }
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<GroupExpenseHistory> {
        override fun createFromParcel(parcel: Parcel): GroupExpenseHistory =
            with(parcel) {
                GroupExpenseHistory(
                    currency = readString()!!,
                    editions = if(readInt() == 0) null
                                else mutableListOf<GroupExpenseEdition>().also { list ->
                                    repeat(readInt()){
                                        list.add(GroupExpenseEdition.CREATOR.createFromParcel(parcel))
                                    }
                                }
                )
            }

        override fun newArray(size: Int): Array<GroupExpenseHistory?> {
            return arrayOfNulls(size)
        }
    }
}
