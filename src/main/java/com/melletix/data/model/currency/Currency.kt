package com.melletix.data.model.currency

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A currency of the settings lists (v17/settings/all "currencies"), cached in the currency table.
 */
@Parcelize
data class Currency(
    val code: String,
    val symbol: String?,
    val name: String?
) : Parcelable, java.io.Serializable
