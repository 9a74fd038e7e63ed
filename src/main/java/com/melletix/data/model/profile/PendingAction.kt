/*
 * Gson-mapped Parcelable record pairing a nullable action with optional short and full messages,
 * both defaulting to null when constructed in Kotlin.
 */
package com.melletix.data.model.profile

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class PendingAction(
    @SerializedName("action") val action: Action?,
    @SerializedName("message") val message: String? = null,
    @SerializedName("full_message") val fullMessage: String? = null,
) : Parcelable
