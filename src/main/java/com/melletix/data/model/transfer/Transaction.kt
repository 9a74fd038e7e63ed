/*
 * Holds one transaction record, filled from JSON through the Gson SerializedName keys and passable
 * both as java.io.Serializable and as an Android Parcelable. Most fields are nullable or carry
 * defaults. The query helpers compare the type, status and action strings against the companion's
 * constants, ignoring case. Parceling works by position: writeToParcel emits every field in
 * constructor order and the Parcel constructor reads them back in that same order, so the two must
 * change together.
 */
package com.melletix.data.model.transfer

import android.os.Parcel
import android.os.Parcelable
import com.melletix.data.model.FormattedText
import com.melletix.data.model.balance.TxBalance
import com.melletix.data.model.contacts.Contact
import java.io.Serializable
import com.google.gson.annotations.SerializedName

/**
 * Each property maps to a JSON key, either its own name or the one given in SerializedName. For
 * example, the key amount_sign fills amountType and contact fills otherUser. privacy defaults to
 * the string PRIVATE when the constructor is not given one.
 */
@Suppress("DEPRECATION")
data class Transaction (
    val id: String,

    val type: String? = null,
    val action: String? = null,
    val status: String? = null,

    @SerializedName(value = "image_thumbnail_url")
    val imageThumbnailUrl: String? = null,
    @SerializedName(value = "image_url")
    val imageUrl: String? = null,
    @SerializedName(value = "image_left_thumbnail_url")
    val imageLeftThumbnailUrl: String? = null,
    @SerializedName(value = "image_left_url")
    val imageLeftUrl: String? = null,
    @SerializedName(value = "image_deeplink")
    val imageDeeplink: String? = null,
    @SerializedName(value = "image_left_deeplink")
    val imageLeftDeeplink: String? = null,
    @SerializedName(value = "image_right_deeplink")
    val imageRightDeeplink: String? = null,

    @SerializedName(value = "image_right_thumbnail_url")
    val imageRightThumbnailUrl: String? = null,
    @SerializedName(value = "image_right_url")
    val imageRightUrl: String? = null,
    var title: FormattedText? = null,
    var message: FormattedText? = null,
    var privacy: String? = "PRIVATE",
    val amount: Long? = null,
    val asset: String? = null,
    val timestamp: Long = 0,
    @SerializedName(value = "amount_sign")
    val amountType: String? = null,
    @SerializedName(value = "privacy_selector")
    val privacySelector: Boolean = false,
    val cancelable: Boolean = false,

    @SerializedName(value = "contact_info")
    val contactInfo: String? = null,

    val info: ArrayList<TransactionInfo>? = null,

    @SerializedName(value = "is_fb_friend")
    val fbFriend: Boolean = false,

    @SerializedName(value = "ref_code")
    val refCode: String? = null,

    @SerializedName(value = "primary_action")
    val primaryAction: TransactionAction? = null,

    @SerializedName(value = "secondary_action")
    val secondaryAction: TransactionAction? = null,

    var pending: Boolean = false,

    @SerializedName(value = "like_count")
    var likeCount: Int? = 0,

    @SerializedName(value = "liked_by_me")
    var likedByMe: Boolean = false,

    @SerializedName(value = "feed_entry_id")
    var feedEntryId: String? = null,

    @SerializedName(value = "contact")
    var otherUser: Contact? = null,

    @SerializedName(value = "merchant_name")
    var merchantName: String? = null,

    @SerializedName(value = "merchant_locality")
    var merchantLocality: String? = null,

    @SerializedName(value = "is_refundable")
    var refundable: Boolean = false,

    @SerializedName(value = "is_instant")
    var isInstant: Boolean = false,

    @SerializedName(value = "is_magic_welcome")
    var isWelcomeMagic: Boolean = false,

    @SerializedName(value = "has_receipt")
    var withdrawalHasReceipt: Boolean = false,

    @SerializedName(value = "show_tx_details")
    var showTxDetails: Boolean = false,

    @SerializedName("balance")
    var partialBalance: TxBalance? = null,

    @SerializedName("cashback_text")
    var cashbackText: String? = null,

    @SerializedName("cashback_amount")
    var cashbackAmount: String? = null,
) : Serializable, Parcelable {

    /**
     * Returns timestamp in Unix format
     */
    fun getUnixTimestamp() = timestamp * 1000

    /**
     * Returns TRUE if current TX is between two Verse users.
     */
    fun isTransactionBetweenTwoUsers() = otherUser != null

    /**
     * Returns TRUE if current TX is of the provided <b>type</b>
     */
    fun isTransactionType(type: String): Boolean {
        // The argument is the receiver, so a null this.type gives false instead of throwing.
        // Matching ignores case, so passing transfer against a stored TRANSFER returns true.
        return type.equals(this.type, true)
    }

    // Same case-insensitive pattern as isTransactionType, applied to status; a null status gives
    // false.
    fun isTransactionStatus(transactionStatus: String): Boolean {
        return transactionStatus.equals(status, true)
    }

    // Matches exactly one of three whole type strings, not a prefix: WITHDRAWAL_SEPA_INST counts,
    // while WITHDRAWAL_FEE would not.
    fun isWithdrawal(): Boolean = isTransactionType(WITHDRAWAL) || isTransactionType(WITHDRAWAL_SEPA) || isTransactionType(WITHDRAWAL_SEPA_INSTANT)

    /**
     * Returns TRUE if payment was sent by User
     * Returns FALSE if payment was received by User
     */
    fun isUserInitiatedTransaction() = action.equals(ACTION_SENT, true)

    // Looks only at the passed string, so isRewards("reward") is true whatever this transaction
    // holds.
    fun isRewards(type: String) = type.equals(REWARD, true)

    // Also tests the argument rather than this.type, and uses a different call than the other
    // checks.
    fun isGalvoRiaTransaction(type: String) =
        type.startsWith(VERSE_CARD, true)


    // Groups the string values for the type, action, amount_sign and status fields, together with
    // the Parcelable creator and the serialization id.
    companion object {
        /**
         * List of all possible TX types
         */
        const val TRANSFER = "TRANSFER"             // Transfer between users
        const val REQUEST = "REQUEST"               // "Pay request" transfer
        const val GROUP_SETTLE = "GROUP_SETTLE"     // Group transfer
        // isGalvoRiaTransaction uses this value as a case-insensitive prefix, so VERSE_CARD_PAY
        // and VERSE_CARD_WITHHOLD also satisfy it.
        const val VERSE_CARD = "VERSE_CARD"
        const val REWARD = "REWARD"                 // Referral reward
        const val WITHDRAWAL = "WITHDRAWAL"         // Withdrawal to a user's bank
        const val WITHDRAWAL_SEPA = "WITHDRAWAL_SEPA" // Withdrawal SEPA
        // The value ends in INST rather than INSTANT, and isWithdrawal compares against this exact
        // value.
        const val WITHDRAWAL_SEPA_INSTANT = "WITHDRAWAL_SEPA_INST" // Withdrawal SEPA Instant
        const val DEPOSIT = "DEPOSIT"               // Deposit to a user's wallet
        const val VERSE_CARD_PAY = "VERSE_CARD_PAY" // Verse Card payment
        const val TRANSFER_REFUND = "TRANSFER_REFUND" // Transfer refund
        const val VERSE_CARD_WITHHOLD = "VERSE_CARD_WITHHOLD" // Verse card withold
        const val INVITATION = "INVITATION"         // Invitation done
        const val EVENT_JOIN = "EVENT_JOIN"         // A TX when one adds an Event to his account
        const val EVENT_JOIN_FEE = "EVENT_JOIN_FEE" // A TX when one joins a paid Event
        const val EVENT_REFUND = "EVENT_REFUND"     // A TX refund from an Event

        // Available transaction ACTIONS
        const val ACTION_SENT = "SENT"              // From user
        // isUserInitiatedTransaction tests only for SENT, so any other action, including RECEIVED
        // or null, makes it return false.
        const val ACTION_RECEIVED = "RECEIVED"      // To user

        // Available amount types
        const val AMOUNT_TYPE_NEGATIVE = "NEGATIVE"
        const val AMOUNT_TYPE_POSITIVE = "POSITIVE"
        const val AMOUNT_TYPE_NEUTRAL = "NEUTRAL"

        // Available TRANSACTION STATUSES
        const val STATUS_PROCESSING = "PROCESSING"
        const val STATUS_PENDING = "PENDING"
        // The constant name and its value differ: the stored status must read COMPLETED, in any
        // case, for isTransactionStatus(STATUS_COMPLETE) to be true.
        const val STATUS_COMPLETE = "COMPLETED"
        const val STATUS_FAILED = "FAILED"
        const val STATUS_CANCELLED = "CANCELLED"
        const val STATUS_REJECTED = "REJECTED"
        const val STATUS_NEEDS_REVIEW = "NEEDS_REVIEW"


        // Android finds a Parcelable's creator through a static field named CREATOR. JvmField
        // makes this a plain static field on Transaction, and the unused warning is silenced
        // because Kotlin code never refers to it directly.
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<Transaction> {
            // Delegates to the secondary constructor, which consumes the parcel in writeToParcel's
            // order.
            override fun createFromParcel(source: Parcel): Transaction = Transaction(source)
            override fun newArray(size: Int): Array<Transaction?> = arrayOfNulls(size)
        }


        // Fixed version id for Java serialization of Transaction; changing it stops earlier
        // serialized forms from being read back.
        private const val serialVersionUID = 876541921047253992L

        /**
         * Possible transaction statuses
         */
        @Retention(AnnotationRetention.SOURCE)
        annotation class TransactionStatus

        /**
         * Possible transaction types
         */
        @Suppress("DEPRECATION")
        @Retention(AnnotationRetention.SOURCE)
        annotation class TransactionType

    }

    // Reads each value at the same position, with the matching primitive, as writeToParcel writes
    // it. For example, privacySelector arrives as an int where 1 means true and anything else
    // means false, and a misplaced read shifts every later field. A missing id falls back to an
    // empty string to satisfy the non-null parameter.
    constructor(source: Parcel) : this(
        source.readString() ?: "",
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readSerializable() as FormattedText?,
        source.readSerializable() as FormattedText?,
        source.readString(),
        source.readLong(),
        source.readString(),
        source.readLong(),
        source.readString(),
        1 == source.readInt(),
        1 == source.readInt(),
        source.readString(),
        source.createTypedArrayList(TransactionInfo.CREATOR),
        1 == source.readInt(),
        source.readString(),
        source.readSerializable() as TransactionAction?,
        source.readSerializable() as TransactionAction?,
        1 == source.readInt(),
        source.readValue(Int::class.java.classLoader) as Int?,
        1 == source.readInt(),
        source.readString(),
        source.readParcelable(Contact::class.java.classLoader),
        source.readString(),
        source.readString(),
        1 == source.readInt(),
        1 == source.readInt(),
        1 == source.readInt(),
        1 == source.readInt(),
        1 == source.readInt(),
        source.readParcelable(TxBalance::class.java.classLoader),
        source.readString(),
        source.readString()
    )

    // The order of these writes is the wire format, so keep it aligned field by field with the
    // Parcel constructor.
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(type)
        writeString(action)
        writeString(status)
        writeString(imageThumbnailUrl)
        writeString(imageUrl)
        writeString(imageLeftThumbnailUrl)
        writeString(imageLeftUrl)
        writeString(imageDeeplink)
        writeString(imageLeftDeeplink)
        writeString(imageRightDeeplink)
        writeString(imageRightThumbnailUrl)
        writeString(imageRightUrl)
        // title and message go through Java serialization inside the parcel, so FormattedText must
        // stay Serializable for this to compile.
        writeSerializable(title)
        writeSerializable(message)
        writeString(privacy)
        // A null amount is written as 0 and read back with readLong, so after a round trip it is
        // 0, not null.
        writeLong(amount ?: 0)
        writeString(asset)
        writeLong(timestamp)
        writeString(amountType)
        writeInt((if (privacySelector) 1 else 0))
        writeInt((if (cancelable) 1 else 0))
        writeString(contactInfo)
        // writeTypedList writes a length of -1 for a null list, and createTypedArrayList turns
        // that back into null. Each element is written with TransactionInfo's own writeToParcel.
        writeTypedList(info)
        writeInt((if (fbFriend) 1 else 0))
        writeString(refCode)
        writeSerializable(primaryAction)
        writeSerializable(secondaryAction)
        writeInt((if (pending) 1 else 0))
        // writeValue tags the value with its type, so a null likeCount comes back as null instead
        // of 0.
        writeValue(likeCount)
        writeInt((if (likedByMe) 1 else 0))
        writeString(feedEntryId)
        // writeParcelable records the concrete class name before the contents, or a null marker.
        // The reader resolves that name with Contact's class loader.
        writeParcelable(otherUser, 0)
        writeString(merchantName)
        writeString(merchantLocality)
        writeInt((if (refundable) 1 else 0))
        writeInt((if (isInstant) 1 else 0))
        writeInt((if (isWelcomeMagic) 1 else 0))
        writeInt((if (withdrawalHasReceipt) 1 else 0))
        writeInt((if (showTxDetails) 1 else 0))
        // Uses the same scheme as otherUser; on reading, TxBalance's class loader resolves the
        // class name.
        writeParcelable(partialBalance, 0)
        writeString(cashbackText)
        writeString(cashbackAmount)
    }

    // Returns 0, so no special contents flag such as CONTENTS_FILE_DESCRIPTOR is reported for this
    // parcel.
    override fun describeContents() = 0


}
