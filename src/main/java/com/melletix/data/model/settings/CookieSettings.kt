/*
 * Carries a cookie's domain, name and secure flag, and can be written to an Android Parcel or
 * Java-serialized.
 */
package com.melletix.data.model.settings

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class CookieSettings (
        var domain: String? = null,
        var name: String? =null,
        val secure: Boolean = false
):Serializable, Parcelable {
    /**
     * Reads fields in the order writeToParcel writes them. secure is true only when the stored int
     * is exactly 1, matching the 1 or 0 written there.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        1 == source.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(domain)
        writeString(name)
        writeInt((if (secure) 1 else 0))
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CookieSettings> = object : Parcelable.Creator<CookieSettings> {
            override fun createFromParcel(source: Parcel): CookieSettings = CookieSettings(source)
            override fun newArray(size: Int): Array<CookieSettings?> = arrayOfNulls(size)
        }
    }
}
