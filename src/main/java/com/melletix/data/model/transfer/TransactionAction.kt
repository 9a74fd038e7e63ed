/*
 * Describes an action on a transaction (a type, a deeplink and whether it is enabled) that can
 * travel in a Parcel or through Java serialization.
 */
package com.melletix.data.model.transfer

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class TransactionAction (

    var type: String? = null,

    var deeplink: String? = null,

    var enabled: Boolean = false

) : Serializable, Parcelable {
    /**
     * The enabled flag is stored as an int, and only 1 reads back as true, matching the 1 or 0
     * that writeToParcel writes.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        1 == source.readInt()
                                      )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(type)
        writeString(deeplink)
        writeInt((if (enabled) 1 else 0))
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TransactionAction> = object : Parcelable.Creator<TransactionAction> {
            override fun createFromParcel(source: Parcel): TransactionAction = TransactionAction(source)
            override fun newArray(size: Int): Array<TransactionAction?> = arrayOfNulls(size)
        }
    }
}
