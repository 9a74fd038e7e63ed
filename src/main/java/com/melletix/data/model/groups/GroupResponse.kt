/*
 * Carries an optional WebViewInfo from a group response as a Parcelable. writeToParcel writes a 0
 * or 1 flag, and on 1 it lets WebViewInfo write its own fields. createFromParcel reads that flag
 * and, on 1, passes the parcel to WebViewInfo.CREATOR.
 */
package com.melletix.data.model.groups

import android.os.Parcel
import android.os.Parcelable

import com.melletix.data.model.credit_cards.WebViewInfo

import com.google.gson.annotations.SerializedName

data class GroupResponse(
    @SerializedName("webview") var webview: WebViewInfo?,
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (webview == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // !! is needed because webview is a mutable property, so Kotlin cannot smart-cast it
            // after the null check.
            webview!!.writeToParcel(dest, flags)
        }
    }

    override fun describeContents(): Int = 0


    companion object CREATOR : Parcelable.Creator<GroupResponse> {
        override fun createFromParcel(parcel: Parcel): GroupResponse {
            // A leading int tells whether a webview follows
            return GroupResponse(
                if (parcel.readInt() == 0) null else WebViewInfo.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<GroupResponse?> {
            return arrayOfNulls(size)
        }
    }
}
