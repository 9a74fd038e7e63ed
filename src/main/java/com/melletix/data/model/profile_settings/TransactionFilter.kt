package com.melletix.data.model.profile_settings

import android.os.Parcelable

import com.google.gson.annotations.SerializedName as c_2

import kotlinx.parcelize.Parcelize

@Parcelize
data class TransactionFilter(
    @c_2("id")
    var id: String? = null,
    @c_2("name")
    var name: String? = null) : Parcelable
