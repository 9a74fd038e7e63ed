package com.melletix.data.model.profile

import android.os.Parcelable

import com.google.gson.annotations.SerializedName as c_2

import kotlinx.parcelize.Parcelize

/**
 * action may be null; message and fullMessage default to null when omitted.
 */
@Parcelize
data class PendingAction(
    @c_2("action") val action: Action?,
    @c_2("message") val message: String? = null,
    @c_2("full_message") val fullMessage: String? = null,
) : Parcelable
