/*
 * Id and name pair read from JSON by Gson, with Parcel support generated by @Parcelize.
 */
package com.melletix.data.model.profile_settings

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class TransactionFilter(
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("name")
    var name: String? = null) : Parcelable
