/*
 * Models a device contact: name, avatar URI, frequent and registered flags, phone numbers, emails
 * and an active phone. It can be passed in a Parcel, and Gson maps name, phone_numbers and emails
 * by their annotated keys. writeToParcel and the Creator must agree on one fixed field order.
 */
package com.melletix.data.model.contacts

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PhoneContact(
        @SerializedName("name")
        var name: String? = null,

        var avatarUri: Uri? = null,
        var frequent: Boolean = false,
        var registeredUser: Boolean = false,

        @SerializedName("phone_numbers")
        val phoneNumbers: ArrayList<String> = ArrayList(),

        @SerializedName("emails")
        val emails: ArrayList<String> = ArrayList(),

        var activePhone: String? = null
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        // The avatar Uri is written as a Parcelable and may be null.
        parcel.writeParcelable(avatarUri, flags)
        // Booleans are written as 1 or 0 and read back by testing for non-zero.
        parcel.writeInt(if (frequent) 1 else 0)
        parcel.writeInt(if (registeredUser) 1 else 0)
        parcel.writeStringList(phoneNumbers)
        parcel.writeStringList(emails)
        parcel.writeString(activePhone)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<PhoneContact> {
        /**
         * Arguments are read in exactly the order writeToParcel wrote them. A missing string list
         * becomes an empty ArrayList, so phoneNumbers and emails stay non-null.
         */
        override fun createFromParcel(parcel: Parcel) = PhoneContact (
                parcel.readString(),
                parcel.readParcelable(PhoneContact::class.java.classLoader),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.createStringArrayList() ?: ArrayList(),
                parcel.createStringArrayList() ?: ArrayList(),
                parcel.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<PhoneContact?>(size)
    }

    companion object {
        /**
         * Parcel looks up a static CREATOR field, which JvmField exposes.
         */
        @JvmField val CREATOR: Parcelable.Creator<PhoneContact> = Creator()
    }
}
