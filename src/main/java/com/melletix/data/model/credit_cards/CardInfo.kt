/*
 * Holds card details that Gson maps from JSON keys and makes them Parcelable so they can be passed
 * between Android components. The parcel constructor reads the fields back in exactly the order
 * writeToParcel writes them: seven strings, then the flagged Boolean, then the flagged
 * PspCardData.
 */
package com.melletix.data.model.credit_cards

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CardInfo(
    @SerializedName(value = "pan") var pan: String? = null,
    @SerializedName(value = "cvv") var cvv: String? = null,
    @SerializedName(value = "expiration_month") var expirationMonth: String? = null,
    @SerializedName(value = "expiration_year") var expirationYear: String? = null,
    @SerializedName(value = "cardholder_name") var cardholderName: String? = null,
    var provider: String? = null,
    var technology: String? = null,
    @SerializedName(value = "is_auto_top_up") var isDalneTec: Boolean? = false,
    @SerializedName(value = "psp_card_data") var pspCardData: PspCardData? = null,
) : Parcelable {
    /**
     * Each read must line up with the matching write, so adding or reordering a field on one side
     * shifts every later read. For example, the ints 1, 0 give isDalneTec = false, while a lone 0
     * gives null, and the next int is taken as the pspCardData flag.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
        parcel.readInt().let { if (it == 0) null else PspCardData.CREATOR.createFromParcel(parcel) }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(pan)
        parcel.writeString(cvv)
        parcel.writeString(expirationMonth)
        parcel.writeString(expirationYear)
        parcel.writeString(cardholderName)
        parcel.writeString(provider)
        parcel.writeString(technology)
        // Nullable values are prefixed with a presence flag
        parcel.writeInt(isDalneTec?.let { 1 } ?: 0)
        // The value follows only when its flag is 1, so a null isDalneTec comes back as null
        // rather than the default false.
        isDalneTec?.let { parcel.writeInt(if (it) 1 else 0) }
        // pspCardData uses the same flag-then-value scheme. Its own writeToParcel and CREATOR must
        // agree on layout, because both use the same parcel position.
        parcel.writeInt(pspCardData?.let { 1 } ?: 0)
        pspCardData?.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int = 0

    /**
     * The companion is named CREATOR so the class exposes the CREATOR field that Android looks up
     * when it recreates a parceled object.
     */
    companion object CREATOR : Parcelable.Creator<CardInfo> {
        override fun createFromParcel(parcel: Parcel) = CardInfo(parcel)

        override fun newArray(size: Int): Array<CardInfo?> = arrayOfNulls(size)
    }
}
