/*
 * Holds one bank transfer (payment method, card, bank account, a Long amount, asset and
 * transaction id), with JSON keys set by Gson annotations, and flattens it into an Android Parcel.
 * The Parcel constructor reads the fields in exactly the order writeToParcel writes them, so the
 * two must always be changed together.
 */
package com.melletix.data.model.transfer

import android.os.Parcel
import android.os.Parcelable
import com.melletix.data.model.bank_accounts.BankAccount
import com.melletix.data.model.credit_cards.Card
import com.google.gson.annotations.SerializedName

data class BankTransfer(
    @SerializedName("bank_transfer_method")
    val bankTransferMethod: BankTransferMethod? = null,

    @SerializedName("card")
    val card: Card? = null,

    @SerializedName("bank_account")
    val bankAccount: BankAccount? = null,

    @SerializedName("amount")
    val amount: Long = 0L,

    @SerializedName("asset")
    val asset: String? = null,

    @SerializedName("tx_id")
    val txId: String? = null
) : Parcelable {
    /**
     * For the method and the card, an int flag is read first: 0 means null, and any other value
     * means that nested object's own fields follow.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) BankTransferMethod.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) Card.CREATOR.createFromParcel(parcel) else null,
        parcel.readParcelable(BankTransfer::class.java.classLoader),
        parcel.readLong(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The 0/1 marker lets the reader tell a null method apart before calling its CREATOR; for
        // example, a null method writes only 0.
        if (bankTransferMethod == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            bankTransferMethod.writeToParcel(parcel, flags)
        }

        if (card == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            card.writeToParcel(parcel, flags)
        }

        // writeParcelable records the bank account's own class and null state, so it needs no
        // separate flag, unlike the two fields above.
        parcel.writeParcelable(bankAccount, flags)
        parcel.writeLong(amount)
        parcel.writeString(asset)
        parcel.writeString(txId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BankTransfer> {
            override fun createFromParcel(parcel: Parcel): BankTransfer {
                return BankTransfer(parcel)
            }

            override fun newArray(size: Int): Array<BankTransfer?> {
                return arrayOfNulls(size)
            }
        }
    }
}
