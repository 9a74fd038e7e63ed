/*
 * Wraps one mutable token string in a Parcelable data class.
 */
package com.melletix.data.model.profile

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class OcrTokenResponse(var token: String) : Parcelable
