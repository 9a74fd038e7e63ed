/*
 * Parcelable referral step record holding its step type, a completion flag and a deeplink, each
 * nullable and null by default.
 */
package com.melletix.data.model.gamification

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class Step(
    @SerializedName("step_id")
    val stepId: ReferralStepType? = null,

    @SerializedName("is_completed")
    val isCompleted: Boolean? = null,

    @SerializedName("deeplink")
    val deeplink: String? = null,
) : Parcelable
