/*
 * Parcelable Gson model mapping string keys to Country values from the eu_residence_permit JSON
 * field, empty by default.
 */
package com.melletix.data.model.country

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class AuxiliaryDocuments(
    @SerializedName("eu_residence_permit")
    val residencePermitMap: HashMap<String, Country> = hashMapOf()
) : Parcelable
