/*
 * Holds a referral listing and its reward amount, with field names mapped from JSON by Gson, and
 * lets it travel in an Android Parcel. writeToParcel and Creator.createFromParcel are a matched
 * pair. Both handle referrals first, then pending invites, then reward, in that fixed order.
 * Changing the order on one side without the other misreads every later value. Lists are written
 * as a flag, then a count, then each Referral in turn, so Referral's own parcel code must read
 * back exactly what it writes.
 */
package com.melletix.data.model.invite

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class ReferralsListResponse(
    var referrals: MutableList<Referral>? = null,
    @SerializedName("pending_invites")
    var pendingInvites: MutableList<Referral>? = null,
    @SerializedName("referral_reward_amount")
    var reward: Long? = 0,
) : Parcelable, Serializable {

    // Each nullable value is preceded by a presence flag (0 = null, 1 = present)
    override fun writeToParcel(out: Parcel, flag: Int) {
        val referrals = this.referrals
        if (referrals == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The count comes after the presence flag. An empty list therefore round-trips as an
            // empty list (1, 0) rather than as null (0).
            out.writeInt(referrals.size)
            for (item in referrals) {
                item.writeToParcel(out, flag)
            }
        }

        val pendingInvites = this.pendingInvites
        if (pendingInvites == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(pendingInvites.size)
            for (item in pendingInvites) {
                item.writeToParcel(out, flag)
            }
        }

        val reward = this.reward
        if (reward == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(reward)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<ReferralsListResponse> {
        override fun createFromParcel(parcel: Parcel): ReferralsListResponse {
            val referrals: MutableList<Referral>? = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                // The capacity is preset to the count just read. Exactly size Referral records are
                // then consumed, which leaves the parcel at the pending-invites flag.
                val list = ArrayList<Referral>(size)
                repeat(size) {
                    list.add(Referral.CREATOR.createFromParcel(parcel))
                }
                list
            }
            val pendingInvites: MutableList<Referral>? = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                val list = ArrayList<Referral>(size)
                repeat(size) {
                    list.add(Referral.CREATOR.createFromParcel(parcel))
                }
                list
            }
            // Any nonzero flag counts as present. This matches the 1 written for a non-null
            // reward.
            val reward: Long? = if (parcel.readInt() != 0) parcel.readLong() else null
            return ReferralsListResponse(referrals, pendingInvites, reward)
        }

        override fun newArray(size: Int): Array<ReferralsListResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReferralsListResponse> = Creator()
    }
}
