/*
 * Describes a group by name, currency, images, archive state, timestamps and token, and is open
 * for subclassing. It is parceled field by field in constructor order.
 */
package com.melletix.data.model.groups

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

open class GroupInfo(
    var id: String = "",
    var name: String = "",
    var description: String? = null,
    var currency: String = "",
    @SerializedName("image_url")
    var imageUrl: String? = null,
    @SerializedName("image_url_thumbnail")
    var imageThumbnailUrl: String? = null,
    @SerializedName("archived")
    var isArchived: Boolean = false,
    @SerializedName("created_at")
    var createdAt: String? = null,
    @SerializedName("updated_at")
    var updatedAt: String? = null,
    var token: String? = null
) : Parcelable {
    /**
     * Every field goes through writeString, nullable or not, so the read side can restore nulls
     * for the optional ones; isArchived is stored as 1 or 0.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(id)
            writeString(name)
            writeString(description)
            writeString(currency)
            writeString(imageUrl)
            writeString(imageThumbnailUrl)
            writeInt(if (isArchived) 1 else 0)
            writeString(createdAt)
            writeString(updatedAt)
            writeString(token)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<GroupInfo> {
        override fun createFromParcel(parcel: Parcel): GroupInfo =
            with(parcel) {
                // Arguments are positional, so this list must follow both the constructor order
                // and the write order. The !! reads line up with id, name and currency, which are
                // non-null and so are always written as real strings.
                GroupInfo(
                    readString()!!,
                    readString()!!,
                    readString(),
                    readString()!!,
                    readString(),
                    readString(),
                    readInt() != 0,
                    readString(),
                    readString(),
                    readString()
                )
            }

        override fun newArray(size: Int): Array<GroupInfo?> {
            return arrayOfNulls(size)
        }
    }
}
