/*
 * Holds three nullable strings, text, type and deeplink, which can travel by Java serialization or
 * through a Parcel.
 */
package com.melletix.data.model

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class TextFormat(var text: String? = null, var type: String? = null, var deeplink: String? = null) : Serializable, Parcelable {

    /**
     * Reads the strings in the same order writeToParcel writes them. Changing the order on one
     * side only would swap the fields.
     */
    constructor(source: Parcel) : this(source.readString(), source.readString(), source.readString())

    override fun describeContents(): Int {
        // 0 declares that the parcel holds no file descriptors.
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(text)
        dest.writeString(type)
        dest.writeString(deeplink)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TextFormat> = object : Parcelable.Creator<TextFormat> {
            override fun createFromParcel(source: Parcel): TextFormat {
                return TextFormat(source)
            }

            override fun newArray(size: Int): Array<TextFormat?> {
                return arrayOfNulls(size)
            }
        }
    }
}
