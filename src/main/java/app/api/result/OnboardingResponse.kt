/*
 * Holds a status code, which defaults to 200, and a content string, and parcels them as an int
 * followed by a string that CREATOR reads back in the same order.
 */
package app.api.result

import android.os.Parcel
import android.os.Parcelable

data class OnboardingResponse(
    val statusCode: Int = 200,
    val content: String = "Ok"

) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, p1: Int) {
        out.writeInt(statusCode)
        out.writeString(content)
    }
    companion object CREATOR: Parcelable.Creator<OnboardingResponse> {
        override fun createFromParcel(parcel: Parcel): OnboardingResponse =
            OnboardingResponse(parcel.readInt(), parcel.readString()!!)
        override fun newArray(size: Int): Array<OnboardingResponse?> = arrayOfNulls(size)
    }
}
