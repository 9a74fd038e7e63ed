/*
 * Pairs a member id with an amount for that member of an expense. It is sent as JSON and can pass
 * through an Android Parcel.
 */
package com.melletix.data.model.groups

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ExpenseMember(
    
    @field:SerializedName("member_id")
    val id: String,
    
    @field:SerializedName("amount")
    private val amount: Long
) : Parcelable {

    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readLong()
    )

    /**
     * amount is private, so only this class can read it. It still reaches JSON through its
     * SerializedName and reaches the Parcel here, and the private constructor reads it back in the
     * same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeLong(amount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ExpenseMember> {
            override fun createFromParcel(parcel: Parcel): ExpenseMember {
                return ExpenseMember(parcel)
            }

            override fun newArray(size: Int): Array<ExpenseMember?> {
                return arrayOfNulls(size)
            }
        }
    }
}
