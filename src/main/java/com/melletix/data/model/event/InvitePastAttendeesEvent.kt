/*
 * Holds an event record that Gson fills from JSON and that Android can pass in a Parcel, so
 * writeToParcel and the Parcel constructor must handle the same fields in the same order.
 */
package com.melletix.data.model.event

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class InvitePastAttendeesEvent(
    val id: String,
    val name: String,
    @SerializedName("image_url")
    val imageUrl: String? = null,
    @SerializedName("image_thumbnail_url")
    val imageThumbnailUrl: String? = null,
    @SerializedName("people_joined")
    val joined: Int = 0
) : Parcelable {

    /**
     * Prefers the thumbnail URL and falls back to imageUrl when it is null, so the result is null
     * only when both are null.
     */
    val thumbnail: String?
        get() {
            return if (imageThumbnailUrl == null) imageUrl else imageThumbnailUrl
        }

    /**
     * Reads in writeToParcel's order; id and name are non-null when written, so the !! assertions
     * hold for parcels this class wrote.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(name)
        out.writeString(imageUrl)
        out.writeString(imageThumbnailUrl)
        out.writeInt(joined)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InvitePastAttendeesEvent> = object : Parcelable.Creator<InvitePastAttendeesEvent> {
            override fun createFromParcel(parcel: Parcel): InvitePastAttendeesEvent {
                return InvitePastAttendeesEvent(parcel)
            }

            override fun newArray(size: Int): Array<InvitePastAttendeesEvent?> {
                return arrayOfNulls(size)
            }
        }
    }
}
