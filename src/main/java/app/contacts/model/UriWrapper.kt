/*
 * Wraps a possibly null Uri so it can travel in a Parcel or through Serializable, comparing and
 * hashing by the wrapped Uri alone.
 */
package app.contacts.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

class UriWrapper(val uri: Uri? = null) : Parcelable,
    Serializable {

    /**
     * Reads back the single Uri that writeToParcel writes, so the two must stay in the same order
     * and type.
     */
    constructor(source: Parcel) : this(source.readParcelable(Uri::class.java.classLoader))

    constructor(string: String) : this(Uri.parse(string))

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<UriWrapper> {

            override fun createFromParcel(source: Parcel): UriWrapper {
                return UriWrapper(source)
            }

            override fun newArray(size: Int): Array<UriWrapper?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UriWrapper) return false

        if (uri != other.uri) return false

        return true
    }

    override fun hashCode(): Int {
        // A null Uri hashes to 0, consistent with equals treating two null-Uri wrappers as equal.
        return uri?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "UriWrapper(uri=$uri)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(uri, 0)
    }
}
