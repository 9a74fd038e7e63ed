/*
 * Carries a payment card that Gson maps from snake_case JSON keys, and lets it pass between
 * Android components as a Parcelable. writeToParcel writes all sixteen fields in constructor
 * order, and Creator.createFromParcel reads them back positionally in that same order, so adding,
 * removing or reordering a field must change both lists together. Booleans travel as ints, and the
 * list extension at the end orders cards with CardComparator.
 */
package com.melletix.data.model.credit_cards

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Card(
    val id: String = "",
    @SerializedName("card_network") val cardNetwork: String? = null,
    @SerializedName("cardholder_name") val cardholderName: String? = null,
    @SerializedName("expiration_month") val expirationMonth: Int = 0,
    @SerializedName("expiration_year") val expirationYear: Int = 0,
    @SerializedName("pan_masked") val panMasked: String = "",
    @SerializedName("default") var isDefaultCard: Boolean = false,
    @SerializedName("unverified_limit_amount") val unverifiedLimitAmount: Int = 0,
    @SerializedName("unverified_limit_asset") val unverifiedLimitAsset: String? = null,
    @SerializedName("auto_top_up_active") val isDalneTecActive: Boolean = false,
    @SerializedName("auto_top_up_tokenized") val isDalneTecTokenized: Boolean = false,
    @SerializedName("payment_service_provider") val paymentServiceProvider: String? = null,
    val active: Boolean = false,
    val name: String = "",
    var alias: String? = null,
    val verified: Boolean = false
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Card> = Creator()
    }

    class Creator : Parcelable.Creator<Card> {

        override fun createFromParcel(parcel: Parcel): Card {
            // Arguments are positional, so each read must match the type and slot written; id,
            // panMasked and name use !!, so a null string in those slots throws, which cannot
            // happen for parcels written by writeToParcel because those fields are non-null.
            return Card(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<Card?> {
            return arrayOfNulls(size)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(cardNetwork)
        parcel.writeString(cardholderName)
        parcel.writeInt(expirationMonth)
        parcel.writeInt(expirationYear)
        parcel.writeString(panMasked)
        // Written as 1 or 0; the reader treats any nonzero int as true.
        parcel.writeInt(if (isDefaultCard) 1 else 0)
        parcel.writeInt(unverifiedLimitAmount)
        parcel.writeString(unverifiedLimitAsset)
        parcel.writeInt(if (isDalneTecActive) 1 else 0)
        parcel.writeInt(if (isDalneTecTokenized) 1 else 0)
        parcel.writeString(paymentServiceProvider)
        parcel.writeInt(if (active) 1 else 0)
        parcel.writeString(name)
        parcel.writeString(alias)
        parcel.writeInt(if (verified) 1 else 0)
    }
}

/**
 * Returns a new sorted list and leaves the receiver unchanged; for ids "b" (default), "c" and "a"
 * the result is b, a, c.
 */
fun List<Card>.sort(): List<Card> = this.sortedWith(CardComparator)
