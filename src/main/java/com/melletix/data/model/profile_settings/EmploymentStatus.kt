/*
 * Mutable id and name pair, mapped by Gson and passable as either Parcelable or Java Serializable.
 */
package com.melletix.data.model.profile_settings

import android.os.Parcelable

import java.io.Serializable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class EmploymentStatus(
    @SerializedName("id") var id: String,
    @SerializedName("name") var name: String
) : Parcelable, Serializable
