/*
 * Describes how a transfer is paid: a type string plus an optional card id, bank account id and
 * token, with Gson keys, and makes it parcelable. bankTransferType maps the raw type string to the
 * Type enum on demand, so a null or unrecognised value becomes UNKNOWN instead of failing.
 */
package com.melletix.data.model.transfer

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class BankTransferMethod(
    @SerializedName("type")
    var type: String? = null,
    @SerializedName("card_id")
    var cardId: String? = null,
    @SerializedName("bank_account_id")
    var bankAccountId: Long? = null,
    @SerializedName("token")
    var token: String? = null
) : Parcelable {
    /**
     * The strings are read in write order; the bank account id comes after an int flag, where 0
     * means null, because a Long? cannot go through readLong directly.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(cardId)
        // For example, bankAccountId 42 writes 1 and then 42, while null writes only 0 and no long
        // follows.
        if (bankAccountId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(bankAccountId!!)
        }
        parcel.writeString(token)
    }

    override fun describeContents(): Int {
        return 0
    }

    fun bankTransferType(): Type {
        return Type.getByName(type)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BankTransferMethod> = object : Parcelable.Creator<BankTransferMethod> {
            override fun createFromParcel(parcel: Parcel): BankTransferMethod {
                return BankTransferMethod(parcel)
            }

            override fun newArray(size: Int): Array<BankTransferMethod?> {
                return arrayOfNulls(size)
            }
        }
    }

    enum class Type {
        UNKNOWN,
        CARD,
        BANK_ACCOUNT,
        GOOGLE_PAY,
        MBWAY;

        companion object {
            /**
             * This is a case-insensitive linear match against the constant names. For example,
             * "google_pay" gives GOOGLE_PAY, while null or any string that matches no constant
             * falls through to UNKNOWN.
             */
            fun getByName(name: String?): Type {
                for (bankTransferType in values()) {
                    if (bankTransferType.name.equals(name, ignoreCase = true)) {
                        return bankTransferType
                    }
                }
                return UNKNOWN
            }
        }
    }
}
