/*
 * Describes a Contact who owes a debt in a given currency, with a flag saying whether a reminder
 * may be sent. It can be read from JSON and passed through an Android Parcel.
 */
package com.melletix.data.model.groups

import android.os.Parcel
import android.os.Parcelable

import com.melletix.data.model.contacts.Contact

import com.google.gson.annotations.SerializedName

class Debtor(
    val debt: Long = 0L,
    val currency: String = "",
    @field:SerializedName("is_remindable")
    val isRemindable: Boolean = false
) : Contact() {

    private constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readInt() != 0,
    )

    /**
     * Writes debt, then currency, then the flag as 1 or 0. The private constructor reads these
     * three values in the same order and turns any non-zero int back into true.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(debt)
        parcel.writeString(currency)
        parcel.writeInt(if (isRemindable) 1 else 0)
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<Debtor> {
            override fun createFromParcel(parcel: Parcel): Debtor {
                return Debtor(parcel)
            }

            override fun newArray(size: Int): Array<Debtor?> {
                return arrayOfNulls(size)
            }
        }
    }
}
