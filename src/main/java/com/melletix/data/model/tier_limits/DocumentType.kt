/*
 * Describes a document type by id, name, picture count and auxiliary document names. Gson fills it
 * through the serialized names, and it can be passed between components as a Parcelable or a
 * Serializable. The parcel Creator reads the four fields back in the same order that writeToParcel
 * writes them.
 */
package com.melletix.data.model.tier_limits

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import com.google.gson.annotations.SerializedName

class DocumentType(
    @SerializedName("id")
    var id: String = "EMPTY",

    @SerializedName("name")
    var name: String = "",

    @SerializedName("pics")
    var pictures: Int = 0,

    @SerializedName("auxiliary_documents")
    var auxiliaryDocuments: List<String> = emptyList()) : Parcelable, Serializable {

    /**
     * The no-argument form sets id to "0" rather than the primary default, and leaves
     * auxiliaryDocuments empty.
     */
    constructor() : this("0", "", 0)

    override fun toString(): String {
        return "DocumentType(id=$id, name='$name', pictures=$pictures)"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeString(id)
            writeString(name)
            writeInt(pictures)
            writeStringList(auxiliaryDocuments)
        }
    }

    class Creator : Parcelable.Creator<DocumentType> {
        override fun createFromParcel(parcel: Parcel): DocumentType {
            return parcel.run {
                // Each !! throws if the parcel holds a null where a string or list was expected.
                DocumentType(
                    readString()!!,
                    readString()!!,
                    readInt(),
                    createStringArrayList()!!)
            }
        }

        override fun newArray(size: Int): Array<DocumentType?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DocumentType> = Creator()
    }
}
