/*
 * Carries an optional image, formatted text, action and deeplink, and can travel in an Android
 * Parcel or through Java serialization.
 */
package com.melletix.data.model.transfer

import android.os.Parcel
import android.os.Parcelable
import com.melletix.data.model.FormattedText
import java.io.Serializable

data class TransactionInfo(
    val image: String? = null,
    val text: FormattedText? = null,
    val action: String? = null,
    val deeplink: String? = null
) : Parcelable, Serializable {

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(image)
        writeSerializable(text)
        writeString(action)
        writeString(deeplink)
    }

    override fun describeContents() = 0

    /**
     * Must read in the same order writeToParcel writes (image, text, action, deeplink); the text
     * comes back as a Serializable cast to a nullable FormattedText.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readSerializable() as FormattedText?,
            source.readString(),
            source.readString()
    )

    companion object {
        // @JvmField exposes CREATOR as the static field Android looks up to rebuild the object
        // from a Parcel.
        @JvmField
        val CREATOR: Parcelable.Creator<TransactionInfo> = object : Parcelable.Creator<TransactionInfo> {
            override fun createFromParcel(source: Parcel): TransactionInfo = TransactionInfo(source)
            override fun newArray(size: Int): Array<TransactionInfo?> = arrayOfNulls(size)
        }
    }
}
