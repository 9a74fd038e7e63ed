package com.melletix.data.model.profile_settings

import android.os.Parcelable

import java.io.Serializable

import com.google.gson.annotations.SerializedName as c_2

import kotlinx.parcelize.Parcelize

/**
 * Both Parcelable and Serializable; id and name can never be null.
 */
@Parcelize
data class EmploymentStatus(
    @c_2("id") var id: String,
    @c_2("name") var name: String
) : Parcelable, Serializable
