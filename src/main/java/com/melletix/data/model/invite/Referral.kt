/*
 * Describes one referral between a referrer and a referred contact, with its state, reward and
 * creation time in seconds. Gson fills it from keys such as "id" and "created_at". The Parcelable
 * writes every constructor field in declaration order, and Creator reads them back in that same
 * order.
 */
package com.melletix.data.model.invite

import android.os.Parcel
import android.os.Parcelable

import com.melletix.data.model.contacts.Contact

import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class Referral(
    @field:SerializedName("id")
    val referralId: String,
    val referrer: Contact?,
    val referred: Contact?,
    val state: String?,
    @field:SerializedName("reward")
    var reward: Int = 0,
    @field:SerializedName("created_at")
    private val createdAt: Long = 0
) : Serializable, Parcelable {

    // createdAt is in seconds; converted to milliseconds
    val createdAtTimestamp: Long
        get() = createdAt * 1000

    /**
     * This write order must match the argument order in createFromParcel, or fields are read into
     * the wrong slots.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(referralId)
        // Null contacts are allowed and are read back as null.
        parcel.writeParcelable(referrer, flags)
        parcel.writeParcelable(referred, flags)
        parcel.writeString(state)
        parcel.writeInt(reward)
        parcel.writeLong(createdAt)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Referral> {
        override fun createFromParcel(parcel: Parcel): Referral {
            // Referral's class loader lets readParcelable locate the Contact creator.
            return Referral(
                parcel.readString()!!,
                parcel.readParcelable<Contact>(Referral::class.java.classLoader),
                parcel.readParcelable<Contact>(Referral::class.java.classLoader),
                parcel.readString(),
                parcel.readInt(),
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<Referral?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Referral> = Creator()
    }
}
