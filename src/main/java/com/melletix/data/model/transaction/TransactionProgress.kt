/*
 * Parcelable holder for a transaction's progress: current value, increment, asset and limit, all
 * nullable and mutable.
 */
package com.melletix.data.model.transaction

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TransactionProgress(
    var current: Long? = null,
    var increment: Long? = null,
    var asset: String? = null,
    var limit: Long? = null
) : Parcelable
