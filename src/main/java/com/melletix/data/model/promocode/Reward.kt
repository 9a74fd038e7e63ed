/*
 * Reward details of a promo code, read by Gson from JSON and passed between Android components as
 * a Parcelable. The parcel constructor must read fields in exactly the order writeToParcel writes
 * them, or values land in the wrong fields.
 */
package com.melletix.data.model.promocode

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Reward (
    @SerializedName("amount") val amount: String,

    @SerializedName("threshold") val threshold: String,
    @SerializedName("referrer_name") val referrerName: String,
    @SerializedName("referral_exclude_referrer_to_transact_to") val excludeReferrerToTransact: Boolean=false,
    @SerializedName("referral_min_users_to_transact_to") val minUsersToTransact: Int=1
): Parcelable {
    /**
     * Reads three strings and then two ints. The Boolean comes back true for any nonzero int, so
     * the 1 or 0 written below round-trips.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt()!=0,
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(amount)
        parcel.writeString(threshold)
        parcel.writeString(referrerName)
        parcel.writeInt(if (excludeReferrerToTransact) 1 else 0)
        parcel.writeInt(minUsersToTransact)

    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android can rebuild a Reward from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<Reward> {
        override fun createFromParcel(parcel: Parcel): Reward {
            return Reward(parcel)
        }

        override fun newArray(size: Int): Array<Reward?> {
            return arrayOfNulls(size)
        }
    }
}
