/*
 * Models a contact that can be built from JSON through Gson, from a ParticipationMember, from a
 * Profile or from a Parcel. Each secondary constructor delegates to the primary one, whose init
 * block fills an empty destination from the phone or the id. writeToParcel and the Parcel
 * constructor form a pair, and both must handle the same 18 values in the same order. equals and
 * hashCode rely on the same five fields, so they stay consistent with each other.
 */
package com.melletix.data.model.contacts

import android.os.Parcel
import android.os.Parcelable
import com.melletix.data.model.groups.ParticipationMember
import com.melletix.data.model.profile.Profile
import java.io.Serializable
import com.google.gson.annotations.SerializedName

open class Contact(
        var id: String = "",
        var name: String = "",
        var destination: String = "",
        var phone: String? = null,
        @SerializedName("addressbook_name") var phoneName: String? = null,
        var email: String? = null,
        @SerializedName("is_in_addressbook") var isInAddressBook: Boolean = false,
        @SerializedName("picture_url") var pictureUrl: String? = null,
        @SerializedName("picture_thumbnail_url") var thumbnailUrl: String? = null,
        var deeplink: String? = null,
        @SerializedName("has_verse") var hasVerse: Boolean = true,
        @SerializedName("can_refer") var isReferable: Boolean = true,
        @SerializedName("supported_country") var isFromSupportedCountry: Boolean = true,
        @SerializedName("member_id") var memberId: String? = null,
        @SerializedName("username") var username: String? = null,
        var badge: String? = null,
        @SerializedName("is_safe") var isSafe: Boolean = false,
        @SerializedName("has_transacted_with_user_before") val hasTransactedWithUserBefore: Boolean = false
) : Parcelable, Serializable {
    /**
     * Copies a group member's identity and picture fields and takes the destination straight from
     * the member. Any hasVerse value other than true becomes false.
     */
    constructor(
            member: ParticipationMember
    ) : this(
            id = member.userId,
            name = member.name,
            destination = member.destination,
            phone = member.phone,
            isInAddressBook = member.isInAddressbook,
            pictureUrl = member.pictureUrl,
            thumbnailUrl = member.thumbnailUrl,
            hasVerse = member.hasVerse == true,
            memberId = member.id,
            badge = member.badge
    )

    /**
     * Passes no destination, so the init block derives one: a phone "555" gives "phone:555",
     * otherwise a non-empty id gives "id:" plus the id. A null profile id becomes an empty string,
     * and the contact is marked as in the address book and not referable.
     */
    constructor(profile: Profile) : this(
        id = profile.id ?: "",
        name = profile.name,
        phone = profile.phoneNumber,
        email = profile.email,
        isInAddressBook = true,
        pictureUrl = profile.pictureURL,
        thumbnailUrl = profile.pictureThumbnailURL,
        hasVerse = true,
        isReferable = false,
        isFromSupportedCountry = true,
        username = profile.username,
        badge = profile.badge
    )

    /**
     * Reads values in exactly the order writeToParcel writes them. A null id, name or destination
     * becomes an empty string, and any nonzero byte reads as true.
     */
    constructor(parcel: Parcel) :
            this(
                    parcel.readString() ?: "",
                    parcel.readString() ?: "",
                    parcel.readString() ?: "",
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readByte() != 0.toByte(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readByte() != 0.toByte(),
                    parcel.readByte() != 0.toByte(),
                    parcel.readByte() != 0.toByte(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readByte() != 0.toByte(),
                    parcel.readByte() != 0.toByte())

    /**
     * Writes each boolean as a single byte, 1 or 0. Adding, removing or reordering a write without
     * the same change in the Parcel constructor shifts every value read after it.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(destination)
        parcel.writeString(phone)
        parcel.writeString(phoneName)
        parcel.writeString(email)
        parcel.writeByte(if (isInAddressBook) 1 else 0)
        parcel.writeString(pictureUrl)
        parcel.writeString(thumbnailUrl)
        parcel.writeString(deeplink)
        parcel.writeByte(if (hasVerse) 1 else 0)
        parcel.writeByte(if (isReferable) 1 else 0)
        parcel.writeByte(if (isFromSupportedCountry) 1 else 0)
        parcel.writeString(memberId)
        parcel.writeString(username)
        parcel.writeString(badge)
        parcel.writeByte(if (isSafe) 1 else 0)
        parcel.writeByte(if (hasTransactedWithUserBefore) 1 else 0)
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Matches either of the two formats the destination fallback produces, "phone:" plus the phone
     * or "id:" plus the id. A null destination never matches.
     */
    fun isSameContact(destination: String?): Boolean {
        if (destination == null) return false
        return "phone:$phone" == destination || "id:$id" == destination
    }

    fun getPhoneOrEmpty(): String {
        return phone ?: ""
    }

    /**
     * Acts only while the destination is empty and prefers a non-empty phone over a non-empty id.
     * If both are empty, the destination stays empty.
     */
    fun setDestinationBasedOnOtherFields() {
        // some contacts don't have a destination so assign it based on other fields
        if (destination == "") {
            if (!phone.isNullOrEmpty()) {
                destination = "phone:$phone"
            } else if (id.isNotEmpty()) {
                destination = "id:$id"
            }
        }
    }

    override fun toString(): String {
        return "id: $id name $name hasTransactedBefore = $hasTransactedWithUserBefore"
    }

    /**
     * Runs after the primary constructor has stored its parameters, so the fallback sees the phone
     * and id passed to whichever constructor delegated here.
     */
    init {
        setDestinationBasedOnOtherFields()
    }

    /**
     * Prefers the thumbnail URL and falls back to the full picture, treating an empty string the
     * same as null.
     */
    fun getThumbnail(): String? {
        return when {
            !thumbnailUrl.isNullOrEmpty() -> thumbnailUrl
            !pictureUrl.isNullOrEmpty() -> pictureUrl
            else -> null
        }
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android looks up to
     * rebuild Contact objects from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<Contact> {
        override fun createFromParcel(parcel: Parcel): Contact {
            return Contact(parcel)
        }

        override fun newArray(size: Int): Array<Contact?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Requires the exact same runtime class, so a subclass instance never equals a plain Contact.
     * Fields such as email, the pictures and the flags are ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (javaClass != other?.javaClass) {
            return false
        }

        other as Contact

        return id == other.id
                && name == other.name
                && destination == other.destination
                && phone == other.phone
                && username == other.username
    }

    /**
     * Combines the same five fields that equals checks, using 0 for a null phone or username, so
     * equal contacts always hash alike.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + destination.hashCode()
        result = 31 * result + (phone?.hashCode() ?: 0)
        result = 31 * result + (username?.hashCode() ?: 0)
        return result
    }
}
