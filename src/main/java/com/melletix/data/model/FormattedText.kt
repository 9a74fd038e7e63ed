/*
 * Pairs nullable text with a map of named TextFormat entries. It can be carried either through
 * Java serialization or through a Parcel.
 */
package com.melletix.data.model

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class FormattedText(var text: String? = null, var format: HashMap<String, TextFormat>? = null) : Serializable, Parcelable {

    /**
     * Reads in the order writeToParcel writes: the string, then the serialized map, so a null map
     * comes back as null.
     */
    constructor(source: Parcel) : this(source.readString(), source.readSerializable() as HashMap<String, TextFormat>?)

    // Copies the text and every format entry, so the result shares no mutable state with this one
    fun copy(): FormattedText {
        // A null format map becomes an empty map in the copy rather than staying null.
        val copiedFormat = format?.mapValuesTo(HashMap()) { it.value.copy() } ?: HashMap()
        return FormattedText(text, copiedFormat)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(text)
        dest.writeSerializable(format)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FormattedText> = object : Parcelable.Creator<FormattedText> {
            override fun createFromParcel(source: Parcel): FormattedText {
                return FormattedText(source)
            }

            override fun newArray(size: Int): Array<FormattedText?> {
                return arrayOfNulls(size)
            }
        }
    }
}
