/*
 * Holds a group record that Gson fills from JSON keys named by SerializedName, and that Android
 * carries between components as a Parcel or through Java serialization. toGroupInfo and
 * updateFromGroupInfo copy the ten descriptive fields to and from GroupInfo. Neither method
 * touches the member count, the spending totals, the admin flag or the magic link. The parcel
 * constructor must read values in exactly the order writeToParcel writes them, or later fields get
 * the wrong data.
 */
package com.melletix.data.model.groups

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

import com.google.gson.annotations.SerializedName

class Group(
    var id: String = "",
    var name: String = "",
    var description: String? = null,
    var currency: String = "",
    @SerializedName("image_url") var imageUrl: String? = null,
    @SerializedName("image_url_thumbnail") var imageThumbnailUrl: String? = null,
    @SerializedName("archived") var isArchived: Boolean = false,
    @SerializedName("created_at") var createdAt: String? = null,
    @SerializedName("updated_at") var updatedAt: String? = null,
    var token: String? = null,
    @SerializedName("number_of_members") var numberOfMembers: Int = 0,
    @SerializedName("total_spent") var totalSpent: Long = 0,
    @SerializedName("member_balance") var balance: Long = 0,
    @SerializedName("member_total_spent") var mySpent: Long = 0,
    @SerializedName("member_is_admin") var isAdmin: Boolean? = false,
    @SerializedName("magic_link") var magicLink: String = ""
) : Parcelable, Serializable {

    fun toGroupInfo(): GroupInfo {
        return GroupInfo(
            id, name, description,
            currency, imageUrl, imageThumbnailUrl,
            isArchived, createdAt, updatedAt, token
        )
    }

    /**
     * A null argument leaves every field unchanged. Otherwise the ten shared fields are
     * overwritten, and the counts, totals, isAdmin and magicLink keep their current values.
     */
    fun updateFromGroupInfo(it: GroupInfo?) {
        if (it != null) {
            id = it.id
            name = it.name
            description = it.description
            currency = it.currency
            imageUrl = it.imageUrl
            imageThumbnailUrl = it.imageThumbnailUrl
            isArchived = it.isArchived
            createdAt = it.createdAt
            updatedAt = it.updatedAt
            token = it.token
        }
    }

    /**
     * The !! on id, name, currency and magicLink makes reading throw NullPointerException if the
     * parcel holds null for any of them. Each read must line up with the matching write in
     * writeToParcel.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeString(currency)
        parcel.writeString(imageUrl)
        parcel.writeString(imageThumbnailUrl)
        parcel.writeInt(if (isArchived) 1 else 0)
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)
        parcel.writeString(token)
        parcel.writeInt(numberOfMembers)
        parcel.writeLong(totalSpent)
        parcel.writeLong(balance)
        parcel.writeLong(mySpent)
        // Because isAdmin is nullable, it is written as a presence flag followed by the value:
        // null writes 0, true writes 1 then 1, and false writes 1 then 0. The constructor reads
        // the flag first and reads the second int only when the flag is not 0.
        if (isAdmin == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(
                if (isAdmin == true) 1 else 0
            )
        }
        parcel.writeString(magicLink)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * This is one shared instance with all default values. Its properties are var, so a change
         * made through any reference is seen by every user of EMPTY_GROUP.
         */
        val EMPTY_GROUP = Group()

        @JvmField
        val CREATOR = object : Parcelable.Creator<Group> {
            override fun createFromParcel(parcel: Parcel): Group {
                return Group(parcel)
            }

            override fun newArray(size: Int): Array<Group?> {
                return arrayOfNulls(size)
            }
        }
    }

}
