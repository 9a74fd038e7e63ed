/*
 * Card record read from JSON through Gson keys and passed between Android components as a
 * Parcelable. writeToParcel writes the eleven fields in constructor order, and the Parcel
 * constructor reads them back in that same order, so both lists must change together. CREATOR
 * hands each parcel to that constructor.
 */
package com.melletix.data.model.verse_card

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.melletix.data.model.verse_card_mc.GalvoRiaPlasticOrder
import java.io.Serializable

data class MasterCardGalvoRia(
    @SerializedName(value = "card_id") val id: String,
    @SerializedName(value = "account_id") val accountId: String,
    @SerializedName(value = "masked_pan") val maskedPan: String?,
    @SerializedName(value = "status") var state: MCState?,
    @SerializedName(value = "cardholder_first_name") val cardholderFirstName: String?,
    @SerializedName(value = "cardholder_last_name") val cardholderLastName: String?,
    @SerializedName(value = "expiration_month") val expirationMonth: String?,
    @SerializedName(value = "expiration_year") val expirationYear: String?,
    @SerializedName(value = "has_plastic") val hasPlastic: Boolean,
    @SerializedName(value = "alias") val alias: String?,
    @SerializedName(value = "plastic_card_order") val plasticOrder: GalvoRiaPlasticOrder?
) : Serializable, Cloneable, Parcelable {

    /**
     * Null id or accountId strings become empty strings.
     */
    constructor(source: Parcel) : this(
        source.readString() ?: "",
        source.readString() ?: "",
        source.readString(),
        source.readValue(Int::class.java.classLoader)?.let { MCState.values()[(it as Int)] },
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readInt() == 1,
        source.readString(),
        source.readSerializable() as GalvoRiaPlasticOrder?,
    )

    /**
     * Object.clone gives a shallow copy; plasticOrder is shared with the original.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any = super.clone()

    /**
     * True only for BLOCKED; a null state counts as not blocked.
     */
    fun isBlocked() = state == MCState.BLOCKED

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(id)
            writeString(accountId)
            writeString(maskedPan)
            writeValue(state?.ordinal)
            writeString(cardholderFirstName)
            writeString(cardholderLastName)
            writeString(expirationMonth)
            writeString(expirationYear)
            // hasPlastic is stored as 1 for true and 0 for false; the reader treats only 1 as
            // true.
            writeInt(if (hasPlastic) 1 else 0)
            writeString(alias)
            writeSerializable(plasticOrder)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MasterCardGalvoRia> =
            object : Parcelable.Creator<MasterCardGalvoRia> {
                override fun createFromParcel(source: Parcel): MasterCardGalvoRia = MasterCardGalvoRia(source)

                override fun newArray(size: Int): Array<MasterCardGalvoRia?> = arrayOfNulls(size)
            }
    }
}
