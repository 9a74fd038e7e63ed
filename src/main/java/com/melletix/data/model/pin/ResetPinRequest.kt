/*
 * Carries the verification id, code and new pin for a pin reset, with hand-written Parcelable
 * support that writes and reads the three strings in one fixed order.
 */
package com.melletix.data.model.pin

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ResetPinRequest(
    @SerializedName("verification_id") var verificationId: String?,
    var code: String? = null,
    var pin: String? = null,
) : Parcelable {
    /**
     * The no-arg form starts all three fields as empty strings rather than null.
     */
    constructor() : this("", "", "")

    override fun describeContents(): Int = 0

    /**
     * This order must match createFromParcel, or fields land in the wrong slots.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(verificationId)
        out.writeString(code)
        out.writeString(pin)
    }

    class Creator : Parcelable.Creator<ResetPinRequest> {

        override fun createFromParcel(`in`: Parcel): ResetPinRequest {
            return ResetPinRequest(`in`.readString(), `in`.readString(), `in`.readString())
        }

        override fun newArray(size: Int): Array<ResetPinRequest?> {
            return Array(size) { null }
        }

    }

    companion object {

        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<ResetPinRequest> = Creator()
    }

}
