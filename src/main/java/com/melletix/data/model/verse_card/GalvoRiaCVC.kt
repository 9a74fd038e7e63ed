/*
 * Wraps an encrypted CVC value read from the JSON key encryptedCVC2, with hand-written Parcelable
 * code that writes and reads that single nullable string.
 */
package com.melletix.data.model.verse_card

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import com.google.gson.annotations.SerializedName

/**
 * Data class to represent CVC
 */
data class GalvoRiaCVC(
    @SerializedName("encryptedCVC2")
    val encryptedCVC: String? = null
) : Parcelable, Serializable {
    /**
     * Reads the one string in the same order writeToParcel writes it, so a null value stays null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()
    )

    override fun writeToParcel(
        dest: Parcel,
        flags: Int
    ) {
        with (dest) {
            writeString(encryptedCVC)
        }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GalvoRiaCVC> = object : Parcelable.Creator<GalvoRiaCVC> {
            override fun createFromParcel(source: Parcel): GalvoRiaCVC =
                GalvoRiaCVC(source)

            override fun newArray(size: Int): Array<GalvoRiaCVC?> = arrayOfNulls(size)
        }
    }
}
