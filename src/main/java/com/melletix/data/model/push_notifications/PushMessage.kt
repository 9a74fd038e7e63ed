/*
 * Holds one push notification and makes it Parcelable. writeToParcel writes the fields in a fixed
 * order, and Creator.createFromParcel reads them back in that same order, so the two must change
 * together. A secondary constructor accepts the unread count as text.
 */
package com.melletix.data.model.push_notifications

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

data class PushMessage(
        val id: String,
        val type: NotificationType?,
        val device: String,
        val message: String?,
        val title: String?,
        val campaignName: String,
        val deeplink: String,
        var unreadNotifications: Int = 0,
        var extraFields: Bundle?) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.let {
            it.writeString(id)
            // A 0/1 marker comes before the type so that a null type survives the round trip, and
            // the reader checks this marker before it reads a name.
            if (type == null) it.writeInt(0)
            else {
                it.writeInt(1)
                it.writeString(type.name)
            }
            it.writeString(device)
            it.writeString(message)
            it.writeString(title)
            it.writeString(campaignName)
            it.writeString(deeplink)
            it.writeInt(unreadNotifications)
            it.writeBundle(extraFields)
        }
    }

    class Creator : Parcelable.Creator<PushMessage> {
        /**
         * Reads the fields in writeToParcel's order. The !! reads throw if a non-null field comes
         * back null, and valueOf throws if the stored type name matches no constant.
         */
        override fun createFromParcel(parcel: Parcel) = PushMessage(
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else NotificationType.valueOf(parcel.readString()!!),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readBundle(PushMessage::class.java.classLoader))

        override fun newArray(size: Int): Array<PushMessage?> = arrayOfNulls(size)
    }

    constructor(id: String,
                type: NotificationType,
                device: String,
                message: String?,
                title: String?,
                campaignName: String,
                deeplink: String,
                unreads: String,
                extraFields: Bundle?)
            : this(id, type, device, message, title, campaignName, deeplink,
            try {
                // Text such as "7" gives 7, while "seven" throws NumberFormatException and the
                // count falls back to 0.
                Integer.valueOf(unreads)
            } catch (e: NumberFormatException) {
                0
            }, extraFields)

    companion object {
        // Exposes CREATOR as a static Java field, which Android's Parcelable mechanism looks up to
        // rebuild instances.
        @JvmField
        val CREATOR: Parcelable.Creator<PushMessage> = Creator()
    }
}
