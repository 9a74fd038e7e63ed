/*
 * Pairs featured merchants with trending reward programs, and both lists default to empty when the
 * class is built without arguments.
 */
package com.melletix.data.model.rewards

import com.google.gson.annotations.SerializedName

data class RewardsFeaturedResponse(
    @SerializedName("featured")
    val featured: List<RewardsFeaturedMerchant> = emptyList(),

    @SerializedName("trending")
    val trending: List<RewardProgram> = emptyList()
)
