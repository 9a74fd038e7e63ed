/*
 * Holds the data for a request to edit an expense. Every field may be null, and the Gson names map
 * each field to its JSON key. The object can pass through an Android Parcel, and the constructor
 * must read fields in exactly the order writeToParcel writes them.
 */
package com.melletix.data.model.groups

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

open class EditExpenseRequest(
    open val message: String? = null,
    open val amount: Long? = null,
    open val currency: String? = null,

    @field:SerializedName("payer_id")
    open val payerId: String? = null,

    @field:SerializedName("participations")
    open val participants: List<ExpenseMember>? = null
) : Parcelable {
    /**
     * Each nullable non-string field is preceded by a 0 or 1 marker. A 0 means null, and nothing
     * else follows for that field.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else {
            mutableListOf<ExpenseMember>().apply {
                repeat(parcel.readInt()) {
                    add(ExpenseMember.CREATOR.createFromParcel(parcel))
                }
            }
        }
    )

    /**
     * Example: an amount of 1200 writes 1 and then 1200, while a null amount writes only 0. The
     * local copy lets the compiler smart-cast the open property.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(message)
        val amount = this.amount
        if (amount == null) parcel.writeInt(0) else parcel.run {
            writeInt(1)
            writeLong(amount)
        }
        parcel.writeString(currency)
        parcel.writeString(payerId)
        val participants = this.participants
        // A present list writes marker 1, then its size, then each member. An empty list writes 1
        // and 0, so it reads back as empty, not null.
        if (participants == null) parcel.writeInt(0) else parcel.run {
            writeInt(1)
            writeInt(participants.size)
            participants.forEach { it.writeToParcel(this, flags) }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<EditExpenseRequest> {
            override fun createFromParcel(parcel: Parcel): EditExpenseRequest {
                return EditExpenseRequest(parcel)
            }

            override fun newArray(size: Int): Array<EditExpenseRequest?> {
                return arrayOfNulls(size)
            }
        }
    }
}
