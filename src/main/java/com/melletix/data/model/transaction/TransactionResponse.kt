/*
 * Holds transaction data that Gson fills from JSON through the SerializedName keys and that
 * Android passes between components as a Parcelable. writeToParcel flattens the fields in
 * constructor order, and Creator.createFromParcel reads them back by position in that same order.
 * The constructor parameter list and these two methods therefore form one contract: adding,
 * removing or reordering a field means changing all three together. Nullable numbers, nested
 * objects and lists travel behind an int presence flag. Strings, primitives, the contact and the
 * fee rely on the null handling built into the Parcel calls that carry them.
 */
package com.melletix.data.model.transaction

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable

import com.melletix.data.model.contacts.Contact
import com.melletix.data.model.credit_cards.WebViewInfo
import com.melletix.data.model.event.Event
import com.melletix.data.model.transfer.BankTransfer
import com.melletix.data.model.transfer.SplitTransactionInfo
import com.melletix.data.model.transfer.Transaction

import com.google.gson.annotations.SerializedName

/**
 * Parcelable model filled from JSON through the SerializedName names. The balance default of -1 is
 * different from null, which is set only explicitly, as in EMPTY_TRANSACTION_RESPONSE.
 */
open class TransactionResponse(
    @SerializedName("is_invitation")
    var isInvitation: Boolean = false,

    @SerializedName("new_txs")
    var newTxs: List<Transaction>? = null,

    @SerializedName("hide_txs")
    var hideTxs: List<String>? = null,

    @SerializedName("balance")
    var balance: Long? = -1,

    @SerializedName("asset")
    var asset: String? = null,

    @SerializedName("pin_required")
    var isPinRequired: Boolean = false,

    @SerializedName("message_required")
    var messageRequired: String? = null,

    @SerializedName("other_user")
    var otherUser: Contact? = null,

    //EXCHANGE
    @SerializedName("exchange_promise")
    var exchangePromise: String? = null,

    @SerializedName("exchange_rate")
    var exchangeRate: Float = 0f,

    @SerializedName("exchange_rate_tx_to_dst")
    var exchangeRateTxToDst: Float = 0f,

    @SerializedName("src_amount")
    var srcAmount: Int = 0,

    @SerializedName("src_asset")
    var srcAsset: String? = null,

    @SerializedName("tx_amount")
    var txAmount: Int = 0,

    @SerializedName("tx_asset")
    var txAsset: String? = null,

    @SerializedName("dst_amount")
    var dstAmount: Int = 0,

    @SerializedName("dst_asset")
    var dstAsset: String? = null,

    @SerializedName("fee_amount")
    var feeAmount: Long? = null,

    @SerializedName("bank_transfer")
    var bankTransfer: BankTransfer? = null,

    var webview: WebViewInfo? = null,

    var event: Event? = null,

    @SerializedName("mass_refund_amount")
    var massRefundAmount: Int = 0,

    @SerializedName("mass_refund_tickets")
    var massRefundTickets: Int = 0,

    @SerializedName("progress_bar")
    var transactionProgress: TransactionProgress? = null,

    @SerializedName("referral_threshold_amount")
    var referralThresholdAmount: Long? = null,

    @SerializedName("referral_reward_amount")
    var referralRewardAmount: Long? = null,

    @SerializedName("privacy")
    var privacy: String? = null,

    @SerializedName("result")
    var result: List<SplitTransactionInfo>? = null,

    @SerializedName("split_amount")
    var splitAmount: Long? = null,

    @SerializedName("request_asset")
    var requestAsset: String? = null,

    @SerializedName("message")
    var message: String? = null,

    @SerializedName("status")
    var status: String? = null,

    @SerializedName("observation_message")
    var observationMessage: String? = null,

    @SerializedName("can_be_instant")
    var canBeInstant: Boolean = false,

    @SerializedName("fee")
    var fee: AmountResponse? = null,

    @SerializedName("unique_authentication_id")
    val uniqueAuthId: String? = null,

    @SerializedName("challenge")
    val challenge: String? = null
) : Parcelable {

    companion object {
        const val MESSAGE_OPTIONAL = "OPTIONAL"
        const val MESSAGE_REQUIRED = "REQUIRED"
        const val MESSAGE_FORBIDDEN = "FORBIDDEN"
        const val MB_WAY_SUCCESS = "await"

        /**
         * Android finds a Parcelable's creator through a static field named CREATOR, and JvmField
         * makes this companion property that static field rather than a getter.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<TransactionResponse> = Creator()

        /**
         * This one instance is shared by every reference to it, and most of its fields are var, so
         * a write to any of them is seen by all holders.
         */
        val EMPTY_TRANSACTION_RESPONSE = TransactionResponse(balance = null)
    }

    // Reads strictly in the sequence writeToParcel wrote. A mismatch shifts every later read, so
    // it yields wrong values or a failure further on rather than at the field that differs.
    class Creator : Parcelable.Creator<TransactionResponse> {
        override fun createFromParcel(parcel: Parcel): TransactionResponse {
            // Arguments are positional and must follow the constructor's parameter order. Each
            // nullable Long is read as a flag and then a value. For balance = -1 the parcel holds
            // 1 then -1 and reads back -1, while for null it holds only 0 and reads null, so the
            // two stay distinct.
            return TransactionResponse(
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else {
                    // For a present list the size comes next. For example, two transactions were
                    // written as 1, 2, then each transaction's own fields. An empty list is
                    // written as 1, 0 and comes back empty, not null.
                    val size = parcel.readInt()
                    ArrayList<Transaction>(size).apply {
                        // Each item is read by Transaction.CREATOR directly with no class name,
                        // matching writeToParcel, which calls each item's writeToParcel rather
                        // than writeParcelable.
                        repeat(size) { add(Transaction.CREATOR.createFromParcel(parcel)) }
                    }
                },
                parcel.createStringArrayList(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readParcelable(TransactionResponse::class.java.classLoader),
                parcel.readString(),
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else BankTransfer.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else WebViewInfo.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else Event.CREATOR.createFromParcel(parcel),
                parcel.readInt(),
                parcel.readInt(),
                if (parcel.readInt() == 0) null else parcelableCreator<TransactionProgress>().createFromParcel(parcel),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else {
                    // Same flag, size and items layout as newTxs, with items built by
                    // SplitTransactionInfo.CREATOR.
                    val size = parcel.readInt()
                    ArrayList<SplitTransactionInfo>(size).apply {
                        repeat(size) { add(SplitTransactionInfo.CREATOR.createFromParcel(parcel)) }
                    }
                },
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readSerializable() as AmountResponse?,
                parcel.readString(),
                parcel.readString()
            )
        }

        /**
         * Every entry starts as null until the caller fills it.
         */
        override fun newArray(size: Int): Array<TransactionResponse?> {
            return arrayOfNulls(size)
        }
    }

    // Zero means no file descriptors are marshalled in this object.
    override fun describeContents(): Int {
        return 0
    }

    // Writes every constructor field exactly once in parameter order, and createFromParcel depends
    // on that exact sequence.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable values are preceded by a presence flag (0 = null, 1 = present)
        parcel.writeInt(if (isInvitation) 1 else 0)
        if (newTxs == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(newTxs!!.size)
            newTxs!!.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        // writeStringList writes its own marker for a null list, which createStringArrayList turns
        // back into null, so hideTxs needs no presence flag.
        parcel.writeStringList(hideTxs)
        if (balance == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(balance!!)
        }
        // writeString carries null by itself, and the same holds for every other string field
        // here.
        parcel.writeString(asset)
        parcel.writeInt(if (isPinRequired) 1 else 0)
        parcel.writeString(messageRequired)
        // writeParcelable stores the contact's class name before its data, and the reader resolves
        // it with this class's class loader.
        parcel.writeParcelable(otherUser, flags)
        parcel.writeString(exchangePromise)
        // Floats, ints and booleans have no null case, so they are written bare and read back
        // unconditionally.
        parcel.writeFloat(exchangeRate)
        parcel.writeFloat(exchangeRateTxToDst)
        parcel.writeInt(srcAmount)
        parcel.writeString(srcAsset)
        parcel.writeInt(txAmount)
        parcel.writeString(txAsset)
        parcel.writeInt(dstAmount)
        parcel.writeString(dstAsset)
        if (feeAmount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(feeAmount!!)
        }
        if (bankTransfer == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Nested objects are written in place with no class name, so the reader picks the
            // matching CREATOR purely by position.
            bankTransfer!!.writeToParcel(parcel, flags)
        }

        if (webview == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            webview!!.writeToParcel(parcel, flags)
        }

        if (event == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            event!!.writeToParcel(parcel, flags)
        }

        parcel.writeInt(massRefundAmount)
        parcel.writeInt(massRefundTickets)

        if (transactionProgress == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Read back through parcelize's parcelableCreator, which looks up
            // TransactionProgress's CREATOR.
            transactionProgress!!.writeToParcel(parcel, flags)
        }

        if (referralThresholdAmount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(referralThresholdAmount!!)
        }

        if (referralRewardAmount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(referralRewardAmount!!)
        }

        parcel.writeString(privacy)

        // result uses the same flag, size and items layout as newTxs.
        if (result == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(result!!.size)
            result!!.forEach {
                it.writeToParcel(parcel, flags)
            }
        }

        if (splitAmount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(splitAmount!!)
        }

        parcel.writeString(requestAsset)
        parcel.writeString(message)
        parcel.writeString(status)
        parcel.writeString(observationMessage)
        // canBeInstant is encoded as 1 or 0 and read back with != 0.
        parcel.writeInt(if (canBeInstant) 1 else 0)
        // fee goes through Java serialization. writeSerializable handles null on its own, and the
        // reader casts the result back to AmountResponse?.
        parcel.writeSerializable(fee)
        // The two val fields come last in both the constructor and the parcel, so they are also
        // read last.
        parcel.writeString(uniqueAuthId)
        parcel.writeString(challenge)
    }
}
