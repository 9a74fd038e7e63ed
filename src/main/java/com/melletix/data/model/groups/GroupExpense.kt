/*
 * Represents a group expense read from JSON by Gson. It holds the amount in its own currency, the
 * amount in the group's currency, the conversion rate between them, the participations, and the
 * payer and owner contacts. When parcelled, participations are written as a count followed by each
 * entry's own parcel form, and the two contacts go through writeParcelable. The helper methods
 * answer permission and status questions for a given user id by comparing it with the payer, owner
 * or participant ids.
 */
package com.melletix.data.model.groups

import android.os.Parcel
import android.os.Parcelable

import com.melletix.data.model.contacts.Contact

import com.google.gson.annotations.SerializedName

data class GroupExpense(
    val id: String = "",
    val message: String? = null,
    val amount: Long,
    val currency: String,
    @SerializedName("group_amount") val groupAmount: Long,
    @SerializedName("group_currency") val groupCurrency: String,
    @SerializedName("created_at") val createdAt: Long,
    @SerializedName("conversion_rate") val conversionRate: Float,
    @SerializedName("participations") val participations: List<Participation>,
    val payer: Contact,
    val owner: Contact,
    @SerializedName("modified") val isModified: Boolean
) : Parcelable {

    constructor(
        parcel: Parcel
    ) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readFloat(),
        ArrayList<Participation>().apply {
            // The count written first decides how many entries are read. Each entry is decoded by
            // Participation.CREATOR, so it must mirror Participation.writeToParcel.
            repeat(parcel.readInt()) {
                add(Participation.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readParcelable<Contact>(GroupExpense::class.java.classLoader)!!,
        parcel.readParcelable<Contact>(GroupExpense::class.java.classLoader)!!,
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(message)
        parcel.writeLong(amount)
        parcel.writeString(currency)
        parcel.writeLong(groupAmount)
        parcel.writeString(groupCurrency)
        parcel.writeLong(createdAt)
        parcel.writeFloat(conversionRate)
        parcel.writeInt(participations.size)
        for (participation in participations) {
            participation.writeToParcel(parcel, flags)
        }
        parcel.writeParcelable(payer, flags)
        parcel.writeParcelable(owner, flags)
        parcel.writeInt(if (isModified) 1 else 0)
    }

    /**
     * A user can manage the expense if it is modified and they are the payer, or if the payer
     * lacks hasVerse and they are the owner. For example, with isModified false, payer.hasVerse
     * false and owner.id equal to userId, the result is true.
     */
    fun canManageExpense(userId: String): Boolean {
        return (isModified && imPayer(userId)) || (!payer.hasVerse && imOwner(userId))
    }

    fun imOwner(userId: String): Boolean {
        return owner.id == userId
    }

    fun imPayer(userId: String): Boolean {
        return payer.id == userId
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Treats createdAt as seconds and returns milliseconds; for example, 5 becomes 5000.
     */
    fun getCreatedAtTimestamp(): Long {
        return createdAt * 1000
    }

    /**
     * Matches on the participant's member.userId, whereas isPayerParticipating compares member.id.
     */
    fun isAlreadyRejectedByMe(userId: String): Boolean {
        return participations.any { p -> (p.isRejected && p.member.userId == userId) }
    }

    /**
     * Compares participant member ids with payer.memberId rather than payer.id, which is the value
     * imPayer uses.
     */
    fun isPayerParticipating(): Boolean {
        return participations.any { p -> p.member.id == payer.memberId }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GroupExpense> {
            override fun createFromParcel(parcel: Parcel): GroupExpense {
                return GroupExpense(parcel)
            }

            override fun newArray(size: Int): Array<GroupExpense?> {
                return arrayOfNulls(size)
            }
        }
    }

}
