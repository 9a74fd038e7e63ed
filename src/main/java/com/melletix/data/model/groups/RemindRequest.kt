/*
 * Holds destination strings, which Gson writes under "destinations", and passes between Android
 * components as a Parcelable whose only field travels as one string list.
 */
package com.melletix.data.model.groups

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class RemindRequest(

    @field:SerializedName("destinations")
    val destinations: List<String>

) : Parcelable {
    class Creator : Parcelable.Creator<RemindRequest> {
        override fun createFromParcel(parcel: Parcel): RemindRequest {
            // The !! throws on a null list, but writeToParcel always writes the non-null
            // destinations, so a round trip succeeds.
            return RemindRequest(parcel.createStringArrayList()!!)
        }

        override fun newArray(size: Int): Array<RemindRequest?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RemindRequest> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(destinations)
    }
}
