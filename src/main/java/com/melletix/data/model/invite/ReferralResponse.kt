/*
 * Carries referral program data parsed by Gson from JSON keys, and can cross Android component
 * boundaries either as a Serializable or as a Parcelable. writeToParcel flattens the fields into a
 * fixed positional sequence. The nested Creator rebuilds the object by reading that same sequence
 * back into the constructor, so the two lists must stay in identical order and type. A nullable
 * Referral is written as a presence flag followed by its own parcel data, and Boolean fields
 * travel as 0/1 integers.
 */
package com.melletix.data.model.invite

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class ReferralResponse(
        @field:SerializedName("referral")
        val referral: Referral? = null,

        @field:SerializedName("referral_threshold_amount_formatted")
        var referralThresholdAmountFormatted: String? = null,

        @field:SerializedName("referral_reward_amount_inviter_formatted")
        var referralRewardInviterAmountFormatted: String? = null,

        @field:SerializedName("referral_reward_amount_invited_formatted")
        var referralRewardInvitedAmountFormatted: String? = null,

        @field:SerializedName("max_referrals_allowed")
        var maxReferralsAllowed: Int = 0,

        @field:SerializedName("referrals_completed")
        var referralsCompleted: Int = 0,

        @field:SerializedName("referral_code")
        val referralCode: String = "",

        @field:SerializedName("can_refer")
        val canRefer: Boolean = true,

        @field:SerializedName("pending_amount")
        val pendingAmount: String? = null,

        @field:SerializedName("completed_amount")
        val completedAmount: String? = null,

        @field:SerializedName("referral_code_update_days_left")
        val updateDaysLeft: Int = 0,

        @field:SerializedName("edit_promocode_enabled")
        val canUpdateCode: Boolean = false,

        @field:SerializedName("referral_exclude_referrer_to_transact_to")
        val excludeReferrerToTransact: Boolean = false,

        @field:SerializedName("referral_min_users_to_transact_to")
        val minUsersToTransact: Int = 1,

        @field:SerializedName("auto_claim_enabled")
        val isAutoClaimEnabled: Boolean = true,

        @field:SerializedName("referral_award_claim_expiry_days")
        val claimExpiryDays:Int=1
) : Serializable, Parcelable {

    // Adding, removing or reordering a field here requires the same change in createFromParcel.
    // Otherwise every later read picks up the wrong value.
    override fun writeToParcel(out: Parcel, flag: Int) = with(out) {
        // A presence flag of 0 means null, and 1 means a nested Referral follows. createFromParcel
        // reads this flag with takeIf { it != 0 } before deciding whether to parse the nested
        // Referral.
        if (referral == null) {
            writeInt(0)
        } else {
            writeInt(1)
            referral.writeToParcel(out, flag)
        }
        writeString(referralThresholdAmountFormatted)
        writeString(referralRewardInviterAmountFormatted)
        writeString(referralRewardInvitedAmountFormatted)
        writeInt(maxReferralsAllowed)
        writeInt(referralsCompleted)
        writeString(referralCode)
        // Booleans are encoded as 1 or 0 and decoded with != 0. For example, canRefer = false
        // writes 0, which reads back as false.
        writeInt(if (canRefer) 1 else 0)
        writeString(pendingAmount)
        writeString(completedAmount)
        writeInt(updateDaysLeft)
        writeInt(if (canUpdateCode) 1 else 0)
        writeInt(if (excludeReferrerToTransact) 1 else 0)
        writeInt(minUsersToTransact)
        writeInt(if (isAutoClaimEnabled) 1 else 0)
        writeInt(claimExpiryDays)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<ReferralResponse> {
        /**
         * Arguments are positional and follow the write order exactly, so each read consumes the
         * next value in the parcel.
         */
        override fun createFromParcel(parcel: Parcel): ReferralResponse {
            return ReferralResponse(
                    parcel.readInt().takeIf { it != 0 }?.let {
                        Referral.CREATOR.createFromParcel(parcel)
                    },
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readInt(),
            )
        }

        override fun newArray(size: Int): Array<ReferralResponse?>  = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReferralResponse> = Creator()

        /**
         * Built entirely from constructor defaults: referral is null, canRefer is true,
         * minUsersToTransact is 1, and claimExpiryDays is 1.
         */
        val EMPTY_REFERRAL_RESPONSE=ReferralResponse()
    }
}
