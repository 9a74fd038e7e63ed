/*
 * Lets a GroupCreateRequest travel in a Parcel, carrying an image Uri wrapper alongside the
 * request's own fields. writeToParcel and the Parcel constructor must handle the fields in the
 * same order, and CREATOR sends unparcelling through that constructor.
 */
package app.groupedit

import android.os.Parcel
import android.os.Parcelable
import app.contacts.model.UriWrapper
import com.melletix.data.model.groups.GroupCreateRequest
import com.melletix.data.model.groups.GroupMember

class ParcelableGroupCreateRequest(
    members: List<GroupMember>,
    name: String,
    description: String,
    var imageUri: UriWrapper?,
    imageUrl: String?,
    currency: String,
) : GroupCreateRequest(
    name, description, imageUrl, currency,
    members
), Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Order is members, name, description, imageUri, imageUrl, currency; changing it without the
     * same change in the Parcel constructor shifts every later field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(members)
        dest.writeString(name)
        dest.writeString(description)
        dest.writeParcelable(imageUri, 0)
        dest.writeString(imageUrl)
        dest.writeString(currency)
    }

    /**
     * Missing members become an empty list and a null name, description or currency becomes an
     * empty string, while imageUri and imageUrl may stay null.
     */
    constructor(source: Parcel) : this(
        source.createTypedArrayList<GroupMember>(GroupMember.CREATOR)
            ?: emptyList<GroupMember>(),
        source.readString() ?: "",
        source.readString() ?: "",
        source.readParcelable<UriWrapper?>(UriWrapper::class.java.getClassLoader()),
        source.readString(), source.readString() ?: ""
    )

    companion object {
        // JvmField exposes CREATOR as a static field, which Android's Parcelable mechanism
        // requires.
        @JvmField
        val CREATOR: Parcelable.Creator<ParcelableGroupCreateRequest> =
            object : Parcelable.Creator<ParcelableGroupCreateRequest> {
                override fun createFromParcel(source: Parcel): ParcelableGroupCreateRequest  {
                    return ParcelableGroupCreateRequest(source)
                }

                override fun newArray(size: Int): Array<ParcelableGroupCreateRequest?> {
                    return arrayOfNulls<ParcelableGroupCreateRequest?>(size)
                }
            }

        // Gives a request with no members, empty text fields and no image.
        fun createEmpty(): ParcelableGroupCreateRequest  {
            return ParcelableGroupCreateRequest(
                emptyList<GroupMember>(),
                "",
                "",
                null,
                null, ""
            )
        }
    }
}
