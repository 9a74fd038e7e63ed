/*
 * Carries a transfer amount, its fee and an optional card between components as a Parcelable.
 * writeToParcel and createFromParcel must read and write the fields in the same order.
 */
package banktransfer

import android.os.Parcel
import android.os.Parcelable
import com.melletix.data.model.credit_cards.Card
import com.melletix.data.model.groups.Amount

data class BankTransferFeeConfiguration(
    val transfer: Amount,
    val fee: Amount,
    val card: Card?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            // The order transfer, fee, card must match the read order in createFromParcel.
            writeParcelable(transfer, flags)
            writeParcelable(fee, flags)
            // A null card is written as a null marker, which readParcelable reads back as null.
            writeParcelable(card, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BankTransferFeeConfiguration> {
        /**
         * transfer and fee are force-unwrapped, so a parcel that yields null for either throws.
         */
        override fun createFromParcel(parcel: Parcel): BankTransferFeeConfiguration = BankTransferFeeConfiguration(
            transfer = parcel.readParcelable(BankTransferFeeConfiguration::class.java.classLoader)!!,
            fee = parcel.readParcelable(BankTransferFeeConfiguration::class.java.classLoader)!!,
            card = parcel.readParcelable(BankTransferFeeConfiguration::class.java.classLoader)
        )

        override fun newArray(size: Int): Array<BankTransferFeeConfiguration?> {
            return arrayOfNulls(size)
        }
    }
}
