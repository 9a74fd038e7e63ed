/*
 * Holds the data for a request to add an expense: message, amount, currency, payer, each
 * participant's entry and an optional auth key id. Gson names are given for the JSON keys, and the
 * object can pass through an Android Parcel. writeToParcel and the private Parcel constructor must
 * keep the same field order, because a Parcel stores no field names.
 */
package com.melletix.data.model.groups

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

open class AddExpenseRequest(

    var message: String? = null,
    var amount: Long,
    val currency: String,

    @field:SerializedName("payer_id")
    val payerId: String,

    @field:SerializedName("participations")
    val participants: List<ExpenseMember>,

    @field:SerializedName("auth_key_id")
    var authKeyId: String? = null
) : Parcelable {

    /**
     * Reads the fields back in the order writeToParcel wrote them. The !! on currency and payerId
     * throws if the Parcel held null in those slots.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!,
        mutableListOf<ExpenseMember>().apply {
            // The count written before the list sets how many ExpenseMember entries follow. Each
            // entry is read by ExpenseMember's own CREATOR.
            repeat(parcel.readInt()) {
                add(ExpenseMember.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(message)
        parcel.writeLong(amount)
        parcel.writeString(currency)
        parcel.writeString(payerId)
        parcel.writeInt(participants.size)
        participants.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeString(authKeyId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AddExpenseRequest> {
            override fun createFromParcel(parcel: Parcel): AddExpenseRequest {
                return AddExpenseRequest(parcel)
            }

            override fun newArray(size: Int): Array<AddExpenseRequest?> {
                return arrayOfNulls(size)
            }
        }
    }
}
