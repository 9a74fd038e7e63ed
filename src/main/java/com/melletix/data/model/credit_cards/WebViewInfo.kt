/*
 * Carries a URL, an HTTP method, post data, a finish URL, a finish id, a deposit id and an
 * AdyenAction. Gson maps these from snake_case keys, and the object travels between components as
 * a Parcelable. The Parcel constructor and writeToParcel must keep the same order.
 */
package com.melletix.data.model.credit_cards

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class WebViewInfo(
    var url: String? = null,
    var method: String? = DEFAULT_METHOD,
    @SerializedName("post_data")
    var postData: String? = null,
    @SerializedName("finish_url")
    var finishUrl: String? = null,
    @SerializedName("finish_id")
    var finishId: String? = null,
    @SerializedName("deposit_id")
    var depositId: String? = null,
    @SerializedName("action")
    var action: AdyenAction? = null
) : Parcelable, Serializable {

    /**
     * It reads six strings and then the action, in the same order writeToParcel writes them. The
     * AdyenAction class loader lets the nested Parcelable be resolved.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readParcelable(AdyenAction::class.java.classLoader)
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        dest.writeString(method)
        dest.writeString(postData)
        dest.writeString(finishUrl)
        dest.writeString(finishId)
        dest.writeString(depositId)
        // A null action is written as a null marker and is read back as null.
        dest.writeParcelable(action, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        const val DEFAULT_METHOD: String = "GET"

        @JvmField
        val CREATOR: Parcelable.Creator<WebViewInfo> = object : Parcelable.Creator<WebViewInfo> {
            override fun createFromParcel(source: Parcel): WebViewInfo = WebViewInfo(source)
            override fun newArray(size: Int): Array<WebViewInfo?> = arrayOfNulls(size)
        }
    }
}
