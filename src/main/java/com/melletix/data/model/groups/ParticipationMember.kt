/*
 * Describes a group member as received in JSON and lets it travel through a Parcel, either on its
 * own or nested inside Participation. Each nullable Boolean is encoded as a presence int, followed
 * by its value only when present, so the number of ints written varies. createFromParcel mirrors
 * this by reading the second int only when the first is nonzero. The no-argument constructor
 * builds a blank instance.
 */
package com.melletix.data.model.groups

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

@Suppress("CanBeParameter")
data class ParticipationMember(
        @SerializedName("member_id") val id: String?,
        @SerializedName("is_admin") var isAdmin: Boolean? = false,
        @SerializedName("balance") val balance: Long,
        @SerializedName("total_spent") val totalSpent: Long,
        @SerializedName("created_at") val createdAt: Long,
        @SerializedName("updated_at") var updatedAt: Long,
        @SerializedName("is_deleted") var isDeleted: Boolean? = null,
        @SerializedName("is_kicked") var isKicked: Boolean? = null,
        @SerializedName("picture_thumbnail_url") var thumbnailUrl: String? = null,
        @SerializedName("picture_url") var pictureUrl: String? = null,
        @SerializedName("id") var userId: String,
        val destination: String,
        val phone: String,
        val name: String,
        @SerializedName("has_verse") var hasVerse: Boolean? = null,
        @SerializedName("is_in_addressbook") var isInAddressbook: Boolean,
        val badge: String?
) : Parcelable {

    /**
     * Arguments follow primary-constructor order: isAdmin false, the numbers 0, isDeleted,
     * isKicked and hasVerse null, userId, destination, phone and name empty, and isInAddressbook
     * false.
     */
    constructor() : this(null, false, 0L, 0L, 0L, 0L, null, null, null, null, "", "", "", "", false, false, null)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        // For example, null writes a single 0, true writes 1 then 1, and false writes 1 then 0.
        if (isAdmin == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (isAdmin == true) 1 else 0)
        }
        dest.writeLong(balance)
        dest.writeLong(totalSpent)
        dest.writeLong(createdAt)
        dest.writeLong(updatedAt)
        if (isDeleted == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (isDeleted == true) 1 else 0)
        }
        if (isKicked == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (isKicked == true) 1 else 0)
        }
        // writeString accepts null, so the URLs and badge come back as null, while the four
        // non-null strings that follow are read back with !!.
        dest.writeString(thumbnailUrl)
        dest.writeString(pictureUrl)
        dest.writeString(userId)
        dest.writeString(destination)
        dest.writeString(phone)
        dest.writeString(name)
        if (hasVerse == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (hasVerse == true) 1 else 0)
        }
        // This non-null flag is a single int with no presence marker, unlike hasVerse just above
        // it.
        dest.writeInt(if (isInAddressbook) 1 else 0)
        dest.writeString(badge)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParticipationMember> = object : Parcelable.Creator<ParticipationMember> {
            override fun createFromParcel(source: Parcel): ParticipationMember {
                // Each "if (readInt() == 0) null else readInt() != 0" consumes one or two ints,
                // exactly as the matching write produced them. Always reading two ints would shift
                // every later field after a null.
                return ParticipationMember(
                        source.readString(),
                        if (source.readInt() == 0) null else source.readInt() != 0,
                        source.readLong(),
                        source.readLong(),
                        source.readLong(),
                        source.readLong(),
                        if (source.readInt() == 0) null else source.readInt() != 0,
                        if (source.readInt() == 0) null else source.readInt() != 0,
                        source.readString(),
                        source.readString(),
                        source.readString()!!,
                        source.readString()!!,
                        source.readString()!!,
                        source.readString()!!,
                        if (source.readInt() == 0) null else source.readInt() != 0,
                        source.readInt() != 0,
                        source.readString()
                )
            }

            override fun newArray(size: Int): Array<ParticipationMember?> {
                return arrayOfNulls(size)
            }
        }
    }
}
