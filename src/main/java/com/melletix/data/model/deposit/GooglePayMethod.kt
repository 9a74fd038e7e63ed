/*
 * Describes the Google Pay payment method as an optional configuration, a list of InputDetail
 * entries, a name, a recurring flag and a type. The fields are parcelled in one fixed order shared
 * by writeToParcel and the parcel constructor.
 */
package com.melletix.data.model.deposit

import android.os.Parcel
import android.os.Parcelable
import com.adyen.checkout.components.model.paymentmethods.InputDetail
import java.io.Serializable

class GooglePayMethod(
    var configuration: GooglePayConfiguration? = null,
    var details: List<InputDetail>? = null,
    var name: String = "",
    var supportsRecurring: Boolean = false,
    var type: String = ""
) : Parcelable, Serializable {

    /**
     * Must read in write order; configuration and details may come back null, while name and type
     * fall back to empty strings.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(GooglePayConfiguration::class.java.classLoader),
        parcel.createTypedArrayList(InputDetail.CREATOR),
        parcel.readString() ?: "",
        parcel.readByte() != 0.toByte(),
        parcel.readString() ?: ""
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(configuration, 0)
        parcel.writeTypedList(details)
        parcel.writeString(name)
        // The boolean is stored as one byte, 1 for true and 0 for false.
        parcel.writeByte(if (supportsRecurring) 1 else 0)
        parcel.writeString(type)
    }

    companion object CREATOR : Parcelable.Creator<GooglePayMethod> {
        override fun createFromParcel(parcel: Parcel) = GooglePayMethod(parcel)

        override fun newArray(size: Int): Array<GooglePayMethod?> {
            return arrayOfNulls(size)
        }
    }
}
