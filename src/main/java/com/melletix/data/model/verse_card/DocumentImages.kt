/*
 * Holds optional ids for document images (dni front and back, passport, nie front and back), which
 * Gson maps to snake_case JSON keys. It can be copied with clone or passed in an Android Parcel,
 * where writeToParcel and the Parcel constructor must handle the five strings in the same order.
 */
package com.melletix.data.model.verse_card

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class DocumentImages(
    @SerializedName("dni_front_id")
    var dniFrontId: String? = null,

    @SerializedName("dni_back_id")
    var dniBackId: String? = null,

    @SerializedName("passport_id")
    var passportId: String? = null,

    @SerializedName("nie_front_id")
    var nieFrontId: String? = null,

    @SerializedName("nie_back_id")
    var nieBackId: String? = null
) : Parcelable, Cloneable {

    /**
     * Returns a shallow copy from Object.clone, so copy and original share the same String
     * references; callers must cast the Any result.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(dniFrontId)
        writeString(dniBackId)
        writeString(passportId)
        writeString(nieFrontId)
        writeString(nieBackId)
    }

    override fun describeContents() = 0

    /**
     * Reads the five strings in writeToParcel's order; reordering one side alone would put ids
     * into the wrong fields.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString()
    )

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DocumentImages> = object : Parcelable.Creator<DocumentImages> {
            override fun createFromParcel(source: Parcel): DocumentImages = DocumentImages(source)
            override fun newArray(size: Int): Array<DocumentImages?> = arrayOfNulls(size)
        }
    }
}
