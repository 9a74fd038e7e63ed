package com.melletix.data.model.profile_settings

import android.os.Parcelable

import com.melletix.data.model.groups.Amount

import java.io.Serializable

import com.google.gson.annotations.SerializedName as c_2

import kotlinx.parcelize.Parcelize

/**
 * Both bounds default to null, so an empty instance sets neither limit.
 */
@Parcelize
data class ExpectedIncome(
    @c_2("less_than") var lessThan: Amount? = null,
    @c_2("more_than") var moreThan: Amount? = null
) : Parcelable, Serializable
