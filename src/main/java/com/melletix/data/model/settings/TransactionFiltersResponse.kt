/*
 * Wraps the transaction filter list that Gson reads from the transaction_types JSON key, and moves
 * it through an Android Parcel. writeToParcel writes a presence flag, then a count, then each
 * filter's own fields without class names. Creator.createFromParcel reads the flag and the count,
 * then rebuilds each element with TransactionFilter's creator, so the two sides must stay in step.
 */
package com.melletix.data.model.settings

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable

import com.melletix.data.model.profile_settings.TransactionFilter

import java.io.Serializable

import com.google.gson.annotations.SerializedName

/**
 * Data class to hold Transaction Filter data
 */
data class TransactionFiltersResponse(
    @SerializedName("transaction_types")
    var transactionFilters: List<TransactionFilter>? = null
) : Serializable, Parcelable {

    // The list is preceded by a presence flag (0 = null, 1 = present)
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val transactionFilters = this.transactionFilters
        if (transactionFilters == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // An empty list writes 1 then 0 and reads back as an empty list; null writes only 0
            // and reads back as null.
            parcel.writeInt(transactionFilters.size)
            for (filter in transactionFilters) {
                filter.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<TransactionFiltersResponse> {
        override fun createFromParcel(parcel: Parcel): TransactionFiltersResponse {
            val filters: ArrayList<TransactionFilter>?
            if (parcel.readInt() == 0) {
                filters = null
            } else {
                val size = parcel.readInt()
                filters = ArrayList(size)
                repeat(size) {
                    // Each filter is rebuilt directly by the TransactionFilter creator because it
                    // was written without a class name.
                    filters.add(parcelableCreator<TransactionFilter>().createFromParcel(parcel))
                }
            }
            return TransactionFiltersResponse(filters)
        }

        override fun newArray(size: Int): Array<TransactionFiltersResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TransactionFiltersResponse> = Creator()
    }
}
