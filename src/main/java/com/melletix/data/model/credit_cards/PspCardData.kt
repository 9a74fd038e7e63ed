/*
 * Holds four nullable card fields, each already in encrypted string form, and passes them between
 * Android components through a Parcel. writeToParcel and the nested Creator must use the same
 * field order.
 */
package com.melletix.data.model.credit_cards

import android.os.Parcel
import android.os.Parcelable

data class PspCardData(
    var encryptedCardNumber: String? = null,
    var encryptedExpiryMonth: String? = null,
    var encryptedExpiryYear: String? = null,
    var encryptedSecurityCode: String? = null
) : Parcelable {

    /**
     * Each field is written in a fixed order, and createFromParcel reads them back by position, so
     * reordering only one side silently swaps values.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(encryptedCardNumber)
        writeString(encryptedExpiryMonth)
        writeString(encryptedExpiryYear)
        writeString(encryptedSecurityCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<PspCardData> {
        override fun createFromParcel(parcel: Parcel): PspCardData {
            return PspCardData(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<PspCardData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PspCardData> = Creator()
    }
}
