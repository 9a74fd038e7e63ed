package com.melletix.data.model.profile_settings

import android.os.Parcelable

import com.melletix.data.model.groups.Amount

import java.io.Serializable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * Income range from two optional amounts, lessThan and moreThan, either of which may stay null.
 */
@Parcelize
data class ExpectedIncome(
    @SerializedName("less_than") var lessThan: Amount? = null,
    @SerializedName("more_than") var moreThan: Amount? = null
) : Parcelable, Serializable
