/*
 * Holds the outcome of a bank transfer fee step as a Parcelable: balance, transfer amount, whether
 * the transfer is instant, and how the fee is handled. The fee choice is a sealed FeeType with
 * three Parcelable variants. The outer writeToParcel stores the variant with writeParcelable,
 * which records its class name so that readParcelable can find that variant's CREATOR.
 */
package banktransfer

import android.os.Parcel
import android.os.Parcelable
import com.melletix.data.model.credit_cards.Card
import com.melletix.data.model.groups.Amount

data class BankTransferFeeResult(
    val balance: Amount,
    val transfer: Amount,
    val isInstant: Boolean,
    val feeType: FeeType?
) : Parcelable {
    /**
     * Each subtype has its own CREATOR because readParcelable picks the creator from the concrete
     * class written to the parcel.
     */
    sealed class FeeType : Parcelable {
        object FeeNone : FeeType() {
            override fun describeContents() = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                // Writes a placeholder int that createFromParcel reads back, keeping writes and
                // reads symmetric for an object that has no fields.
                out.writeInt(1)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<FeeNone> = object : Parcelable.Creator<FeeNone> {
                override fun createFromParcel(parcel: Parcel): FeeNone {
                    parcel.readInt()
                    // Returns the singleton, so identity checks still hold after unparcelling.
                    return FeeNone
                }

                override fun newArray(size: Int): Array<FeeNone?> {
                    return arrayOfNulls(size)
                }
            }
        }

        data class ChargeCard(val card: Card) : FeeType() {
            override fun describeContents() = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeParcelable(card, flags)
            }

            /**
             * Because the companion object is named CREATOR, Kotlin exposes it as the static field
             * of that name.
             */
            companion object CREATOR : Parcelable.Creator<ChargeCard> {
                override fun createFromParcel(parcel: Parcel): ChargeCard {
                    // The card is forced non-null, so a parcel holding a null card throws.
                    return ChargeCard(parcel.readParcelable(ChargeCard::class.java.classLoader)!!)
                }

                override fun newArray(size: Int): Array<ChargeCard?> {
                    return arrayOfNulls(size)
                }
            }
        }

        object FeeDeferred : FeeType() {
            override fun describeContents() = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                // This is the same placeholder as in FeeNone; the variants are told apart by the
                // recorded class name, not by this int.
                out.writeInt(1)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<FeeDeferred> = object : Parcelable.Creator<FeeDeferred> {
                override fun createFromParcel(parcel: Parcel): FeeDeferred {
                    parcel.readInt()
                    return FeeDeferred
                }

                override fun newArray(size: Int): Array<FeeDeferred?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(balance, flags)
        parcel.writeParcelable(transfer, flags)
        // The boolean is stored as 1 or 0, and any nonzero value read back means true.
        parcel.writeInt(if (isInstant) 1 else 0)
        // feeType may be null; a null is written and read back as null.
        parcel.writeParcelable(feeType, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BankTransferFeeResult> {
        override fun createFromParcel(parcel: Parcel): BankTransferFeeResult {
            // Reads must follow the write order: balance, transfer, the isInstant int, then
            // feeType.
            return BankTransferFeeResult(
                balance = parcel.readParcelable(BankTransferFeeResult::class.java.classLoader)!!,
                transfer = parcel.readParcelable(BankTransferFeeResult::class.java.classLoader)!!,
                isInstant = parcel.readInt() != 0,
                feeType = parcel.readParcelable(BankTransferFeeResult::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<BankTransferFeeResult?> {
            return arrayOfNulls(size)
        }
    }
}
