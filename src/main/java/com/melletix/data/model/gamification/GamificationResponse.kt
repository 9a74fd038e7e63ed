/*
 * Holds one gamification row from the API, which Gson parses through the serialized names, and
 * carries it between Android components as a hand-written Parcelable. writeToParcel and CREATOR
 * must stay in the same field order, because the parcel stores no field names. Each nullable list,
 * timestamp or enum is preceded by an int flag, 0 for null and 1 for present. The time helpers
 * treat both reward timestamps as epoch seconds and compare them with the current clock.
 */
package com.melletix.data.model.gamification

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable
import java.util.Calendar
import java.util.concurrent.TimeUnit
import com.google.gson.annotations.SerializedName
import kotlin.math.absoluteValue

data class GamificationResponse(
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("row_title")
    val title: String? = null,
    @SerializedName("row_amount")
    val amount: Long = 0L,
    @SerializedName("row_asset")
    val asset: String? = null,
    @SerializedName("row_steps")
    val steps: List<Step>? = null,
    @SerializedName("row_referred_image")
    val referredImage: String? = null,
    @SerializedName("referral_expiration_days")
    val referralExpirationDays: Int = 0,
    @SerializedName("referral_threshold_amount")
    val thresholdAmount: Long = 0L,
    @SerializedName("referral_threshold_currency")
    val thresholdCurrency: String? = null,
    @SerializedName("referral_exclude_referrer_to_transact_to")
    val excludeReferrerToTransact: Boolean = false,
    @SerializedName("referral_min_users_to_transact_to")
    val minUsersToTransact: Int = 1,
    @SerializedName("reward_granted_date")
    val rewardGrantedDate: Long? = null,
    @SerializedName("reward_claim_expire_time")
    val rewardClaimExpireDate: Long? = null,
    @SerializedName("state")
    val state: ReferralState? = null,
) : Parcelable {
    companion object {
        /**
         * Instance with every field at its default: null strings, zero amounts and
         * minUsersToTransact of 1.
         */
        val EMPTY_GAMIFICATION_ELEM = GamificationResponse()
        private const val TO_MILLISECONDS = 1000
        private const val HOURS_IN_AN_DAY = 24L

        @JvmField
        val CREATOR: Parcelable.Creator<GamificationResponse> = object : Parcelable.Creator<GamificationResponse> {
            override fun createFromParcel(parcel: Parcel): GamificationResponse {
                return GamificationResponse(
                    type = parcel.readString(),
                    title =  parcel.readString(),
                    amount = parcel.readLong(),
                    asset = parcel.readString(),
                    steps = if (parcel.readInt() != 0) {
                        val size = parcel.readInt()
                        ArrayList<Step>(size).apply {
                            for (i in 0 until size) {
                                this.add(parcelableCreator<Step>().createFromParcel(parcel))
                            }
                        }
                    } else {
                        null
                    },
                    referredImage = parcel.readString(),
                    referralExpirationDays = parcel.readInt(),
                    thresholdAmount = parcel.readLong(),
                    thresholdCurrency = parcel.readString(),
                    excludeReferrerToTransact = parcel.readInt() != 0,
                    minUsersToTransact = parcel.readInt(),
                    rewardGrantedDate = if (parcel.readInt() == 0) null else parcel.readLong(),
                    rewardClaimExpireDate = if (parcel.readInt() == 0) null else parcel.readLong(),
                    state = if (parcel.readInt() == 0) null else ReferralState.valueOf(parcel.readString()!!)
                )
            }

            override fun newArray(size: Int): Array<GamificationResponse?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Converts the epoch-second expiry to milliseconds, subtracts now and truncates to whole days
     * toward zero. An expiry 36 hours ahead gives 1, a past expiry gives zero or a negative count,
     * and a null expiry gives 0.
     */
    fun getDaysLeftToClaim(): Long =
        rewardClaimExpireDate?.let {
            val calendar: Calendar = Calendar.getInstance()
            calendar.timeInMillis = it * TO_MILLISECONDS
            val daysUntilExpiry: Long = calendar.timeInMillis - Calendar.getInstance().timeInMillis
            TimeUnit.MILLISECONDS.toDays(daysUntilExpiry)
        } ?: 0

    /**
     * Uses the absolute gap between the grant time and now, so a grant 90 minutes in the past or
     * the future both give 1 hour. A null grant date gives 24.
     */
    fun getHoursSinceCompletion(): Long =
        rewardGrantedDate?.let {
            val calendar: Calendar = Calendar.getInstance()
            calendar.timeInMillis = it * TO_MILLISECONDS
            val hoursSinceCompletion: Long = calendar.timeInMillis - Calendar.getInstance().timeInMillis
            TimeUnit.MILLISECONDS.toHours(hoursSinceCompletion.absoluteValue)
        } ?: HOURS_IN_AN_DAY

    /**
     * Returns false when state is null.
     */
    fun isClaimable(): Boolean {
        return state == ReferralState.CLAIMABLE
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(type)
        writeString(title)
        writeLong(amount)
        writeString(asset)
        // Writes flag 1, then the size, then each step; a null list writes flag 0 alone.
        if (steps == null) writeInt(0) else {
            writeInt(1)
            writeInt(steps.size)
            steps.forEach { it.writeToParcel(dest, flags) }
        }
        writeString(referredImage)
        writeInt(referralExpirationDays)
        writeLong(thresholdAmount)
        writeString(thresholdCurrency)
        // Stores the Boolean as 1 or 0, and the reader treats any nonzero value as true.
        writeInt(if (excludeReferrerToTransact) 1 else 0)
        writeInt(minUsersToTransact)
        if (rewardGrantedDate == null) writeInt(0) else {
            writeInt(1)
            writeLong(rewardGrantedDate)
        }
        if (rewardClaimExpireDate == null) writeInt(0) else {
            writeInt(1)
            writeLong(rewardClaimExpireDate)
        }
        // Stores the enum name, which CREATOR turns back into a constant with valueOf.
        if (state == null) writeInt(0) else {
            writeInt(1)
            writeString(state.name)
        }
    }
}
