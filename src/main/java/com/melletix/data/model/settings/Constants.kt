/*
 * Holds app-wide settings parsed from JSON: a maximum event price, group constants, an app id,
 * cookie settings and several web view strings. Gson maps each field to the JSON key in its
 * SerializedName. Instances can travel through Java serialization or through an Android Parcel,
 * where the Parcel constructor and writeToParcel must keep one field order.
 */
package com.melletix.data.model.settings

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor, and keys
 * absent from the JSON keep these defaults; for example, eventMaxPrice stays 1000.
 */
data class Constants(
        @SerializedName("event_max_price")
        var eventMaxPrice: Long = MAX_TICKET_PRICE,
        @SerializedName("group_constants")
        var groupConstants: GroupConstants = GroupConstants(),
        @SerializedName("facebook_app_id")
        var facebookAppId: String? = null,
        @SerializedName("webview_help")
        var helpWebview: String? = null,
        @SerializedName("webview_terms")
        var termsWebview: String? = null,
        @SerializedName("webview_privacy")
        var privacyWebview: String? = null,
        @SerializedName("webview_mgm_help")
        var mgmHelpWebview: String? = null,
        @SerializedName("webview_gdpr")
        var gdprWebview: String? = null,
        @SerializedName("webview_contact")
        var contactWebview: String? = null,
        @SerializedName("cookie_settings")
        var cookieSettings: CookieSettings? = null,
        @SerializedName("webview_countries")
        var countriesWebview: String? = null,
        @SerializedName("webview_ambassador_typeform")
        var ambassadorWebview: String? = null,
        @SerializedName("webview_terms_vpl")
        var mcVerseCardtermsWebview: String? = null,
        @SerializedName("webview_business_kyc_form")
        var businessKycWebview: String? = null,
        @SerializedName("webview_events_terms")
        var eventsTermsWebview: String? = null,
        @SerializedName("webview_events_faq")
        var eventsFaq: String? = null
): Serializable, Parcelable {

    // Reads values by position, so a field that is added or moved must change here and in
    // writeToParcel together. The cast of groupConstants is non-null because writeToParcel is
    // given a non-null value there, while cookieSettings may be null.
    constructor(source: Parcel) : this(
            source.readLong(),
            source.readSerializable() as GroupConstants,
            source.readString(),
            source.readString() ,
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readSerializable() as CookieSettings?,
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString()
    )

    // Writes fields in the order the Parcel constructor reads them.
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeLong(eventMaxPrice)
        // GroupConstants and CookieSettings are written as Java-serialized objects inside the
        // Parcel, not as Parcelables.
        writeSerializable(groupConstants)
        writeString(facebookAppId)
        writeString(helpWebview)
        writeString(termsWebview)
        writeString(privacyWebview)
        writeString(mgmHelpWebview)
        writeString(gdprWebview)
        writeString(contactWebview)
        writeSerializable(cookieSettings)
        writeString(countriesWebview)
        writeString(ambassadorWebview)
        writeString(mcVerseCardtermsWebview)
        writeString(businessKycWebview)
        writeString(eventsTermsWebview)
        writeString(eventsFaq)
        // Makes the with block, and so writeToParcel, yield Unit.
        Unit
    }

    override fun describeContents() = 0

    companion object {
        const val MAX_TICKET_PRICE = 1000L
        /**
         * As a companion const, this becomes a static field of Constants, where Java serialization
         * reads it. Changing it stops earlier serialized Constants from deserializing.
         */
        const val serialVersionUID: Long = -3302441904313999665L

        /**
         * JvmField exposes CREATOR as a static field, which is where Android looks up a
         * Parcelable's creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Constants> = object : Parcelable.Creator<Constants> {
            override fun createFromParcel(source: Parcel): Constants = Constants(source)
            override fun newArray(size: Int): Array<Constants?> = arrayOfNulls(size)
        }
    }
}
