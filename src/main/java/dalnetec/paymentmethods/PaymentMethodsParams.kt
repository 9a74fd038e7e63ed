/*
 * Carries the payment-methods screen's inputs across an Android Parcel. Each field is written in a
 * fixed order, and the CREATOR must read it back in that same order. The nullable list and the
 * nullable Boolean are each preceded by a presence flag, so null survives the round trip. The mode
 * enum travels as its name.
 */
package dalnetec.paymentmethods

import android.os.Parcel
import android.os.Parcelable
import com.melletix.data.model.credit_cards.Card
import com.melletix.data.model.groups.Amount
import com.melletix.presentation.credit_card.bottomsheet.PaymentMethodMode

data class PaymentMethodsParams(
    val cards: List<Card>?,
    val selectedCard: Card?,
    val showGooglePay: Boolean?,
    val amount: Amount?,
    val mode: PaymentMethodMode,
    val isFromDalneTec: Boolean = false
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A 0/1 flag comes before the list, so a null list and an empty list stay distinct; for
        // example, an empty list writes 1 then 0 and is read back as an empty list, not null.
        if (cards == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(cards.size)
            cards.forEach {
                dest.writeParcelable(it, flags)
            }
        }

        // selectedCard and amount rely on writeParcelable and readParcelable carrying null
        // themselves, so they need no separate flag.
        dest.writeParcelable(selectedCard, flags)

        if (showGooglePay == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (showGooglePay) 1 else 0)
        }

        dest.writeParcelable(amount, flags)
        // This is read back with valueOf, so writer and reader must share the same enum constant
        // names.
        dest.writeString(mode.name)
        dest.writeInt(if (isFromDalneTec) 1 else 0)
    }

    companion object Factory {
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentMethodsParams> = object : Parcelable.Creator<PaymentMethodsParams> {
            override fun createFromParcel(parcel: Parcel): PaymentMethodsParams {
                val cards = if (parcel.readInt() != 0) {
                    val cardSize = parcel.readInt()
                    val receivedCards = ArrayList<Card>(cardSize)
                    repeat(cardSize) {
                        // The non-null assertion throws if any card slot reads back as null.
                        receivedCards.add(parcel.readParcelable(PaymentMethodsParams::class.java.classLoader)!!)
                    }
                    receivedCards
                } else null

                val selectedCard = parcel.readParcelable<Card>(PaymentMethodsParams::class.java.classLoader)

                // The flag is read first and the value only when the flag is set, matching the one
                // or two ints written; for example, 1,0 yields false, 1,1 yields true and 0 yields
                // null.
                val showGP = if (parcel.readInt() == 0) null else parcel.readInt() != 0

                val amount = parcel.readParcelable<Amount>(PaymentMethodsParams::class.java.classLoader)

                // valueOf throws if the stored name matches no PaymentMethodMode constant.
                val mode = PaymentMethodMode.valueOf(parcel.readString()!!)

                val fromDalneTec = parcel.readInt() != 0

                return PaymentMethodsParams(
                    cards,
                    selectedCard,
                    showGP,
                    amount,
                    mode,
                    fromDalneTec
                )
            }

            override fun newArray(size: Int): Array<PaymentMethodsParams?> = arrayOfNulls(size)
        }
    }
}
