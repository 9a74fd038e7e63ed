/*
 * Holds an optional card, minimum balance, asset, amount and active flag, with Gson mapping
 * min_balance_amount, and passes it between Android components as a Parcelable. Writing and
 * reading share one layout: every nullable field except asset is preceded by an int flag, 0 for
 * null and 1 for present. The CREATOR must read fields in exactly the order writeToParcel wrote
 * them.
 */
package com.melletix.data.model.deposit

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.melletix.data.model.credit_cards.Card

data class DalneTecResponse(
    val card: Card? = null,
    @SerializedName("min_balance_amount")
    val minBalanceAmount: Long? = null,
    val asset: String? = null,
    val amount: Long? = null,
    val active: Boolean? = null,
) : Parcelable {

    /**
     * True only when all five fields are null, so a false active or a zero amount still counts as
     * present.
     */
    fun isEmpty() = (card == null && minBalanceAmount == null && amount == null && active == null && asset == null)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (card == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            card.writeToParcel(parcel, flags)
        }
        if (minBalanceAmount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(minBalanceAmount)
        }
        parcel.writeString(asset)
        if (amount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(amount)
        }
        if (active == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Active takes a second int after its presence flag, 1 for true and 0 for false.
            parcel.writeInt(if (active!!) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DalneTecResponse> {
        override fun createFromParcel(parcel: Parcel): DalneTecResponse {
            // Arguments are evaluated left to right, so each presence flag is read just before its
            // value, matching the write order.
            return DalneTecResponse(
                if(parcel.readInt() == 0) null else Card.CREATOR.createFromParcel(parcel),
                if(parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                if(parcel.readInt() == 0) null else parcel.readLong(),
                if(parcel.readInt() == 0) null else parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<DalneTecResponse?> {
            return arrayOfNulls(size)
        }
    }
}
