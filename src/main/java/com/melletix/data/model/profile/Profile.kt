/*
 * Holds one user account's data as Gson fields, each bound to a JSON key by SerializedName, and
 * moves it between Android components as a Parcelable written and read by hand. writeToParcel and
 * Creator.createFromParcel must walk the fields in exactly the same order, because a Parcel
 * carries no field names. Optional single values travel behind a 0/1 flag, and the pending-action
 * list travels behind its size. CREATOR exposes the Creator to the Android runtime, and newProfile
 * builds a fresh Profile from another one's account fields.
 */
package com.melletix.data.model.profile

import kotlinx.parcelize.parcelableCreator

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.melletix.data.model.profile_settings.EmploymentStatus
import com.google.gson.annotations.SerializedName

/**
 * Profile is a User holder that contains info about a user account
 */
data class Profile(

    @field:SerializedName("_id")
    val tableId: Int = 0,

    @field:SerializedName("id")
    var id: String = "",

    @field:SerializedName("phone_number")
    var phoneNumber: String = "",

    @field:SerializedName("first_name")
    var firstName: String = "",

    @field:SerializedName("last_name")
    var lastName: String = "",

    @field:SerializedName("email")
    var email: String = "",

    @field:SerializedName("employment_id")
    val employment: String? = null,

    @field:SerializedName("employment")
    var employmentStatus: EmploymentStatus? = null,

    @field:SerializedName("picture_id")
    var pictureId: String? = null,

    @field:SerializedName("picture_url")
    val pictureURL: String? = null,

    @field:SerializedName("picture_thumbnail_url")
    val pictureThumbnailURL: String? = null,

    @field:SerializedName("verification_tier")
    val verificationTier: Int = 0,

    @field:SerializedName("upgrade_status")
    var verificationStatus: String = "",

    @field:SerializedName("terms_accepted")
    var isTermsAccepted: Boolean = false,

    @field:SerializedName("created_at")
    val createdAt: Long = 0L,

    @field:SerializedName("mc_card_state")
    var mcGalvoRiaState: String? = null,

    @field:SerializedName("app_user_groups")
    var appUserGroups: List<String>? = null,

    @field:SerializedName("username")
    var username: String? = null,

    @field:SerializedName("iban")
    var iban: String? = null,

    @field:SerializedName("badge")
    var badge: String? = null,

    /**
     * ---------------------------
     * User Context
     * ---------------------------
     */

    @field:SerializedName("pending_actions")
    var pendingActions: List<PendingAction> = emptyList(),

    @field:SerializedName("birth_date")
    var birthDate: Long? = null,

    @field:SerializedName("first_transacted_at")
    var firstTransactedAt: Long? = null,

    /**
     * ---------------------------
     * Temp Values
     * ---------------------------
     */
    @Transient
    var pictureUri: Uri? = null

) : Parcelable {

    /**
     * ---------------------------
     * Formatters
     * ---------------------------
     */
    val name get() = "$firstName $lastName"

    // Field order here is the wire format. createFromParcel reads the values back in this same
    // sequence, so adding, removing or reordering a write needs the same change there, or every
    // later field is read from the wrong bytes.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(tableId)
        out.writeString(id)
        out.writeString(phoneNumber)
        out.writeString(firstName)
        out.writeString(lastName)
        out.writeString(email)
        out.writeString(employment)
        // A 0 or 1 flag comes before the optional employment status so the reader knows whether an
        // EmploymentStatus payload follows; for null, nothing else is written.
        if (employmentStatus == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            employmentStatus?.writeToParcel(out, flags)
        }
        out.writeString(pictureId)
        out.writeString(pictureURL)
        out.writeString(pictureThumbnailURL)
        out.writeInt(verificationTier)
        out.writeString(verificationStatus)
        // The boolean travels as an Int, 1 for true and 0 for false, and the reader turns it back
        // with != 0.
        out.writeInt(if (isTermsAccepted) 1 else 0)
        out.writeLong(createdAt)
        out.writeString(mcGalvoRiaState)
        // This pairs with createStringArrayList on the read side.
        out.writeStringList(appUserGroups)
        out.writeString(username)
        out.writeString(iban)
        out.writeString(badge)
        // The size comes first so the reader knows how many PendingAction payloads to consume; two
        // actions write 2 followed by both actions' data, and an empty list writes just 0.
        out.writeInt(pendingActions.size)
        pendingActions.forEach { action ->
            action.writeToParcel(out, flags)
        }
        // This uses the same 0/1 presence flag as the employment status, followed here by the Long
        // itself; birthDate and firstTransactedAt each get their own flag, so either can be null
        // on its own.
        if (birthDate == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            birthDate?.let { out.writeLong(it) }
        }
        if (firstTransactedAt == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            firstTransactedAt?.let { out.writeLong(it) }
        }
        // pictureUri is Transient, so Gson skips it, but it is still carried across the Parcel
        // here.
        out.writeParcelable(pictureUri, flags)
    }

    // 0 means no special objects, such as file descriptors, are flagged in the contents.
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Profile> {
        override fun createFromParcel(parcel: Parcel): Profile {
            // Arguments are positional and follow the constructor's parameter order, which matches
            // the write order in writeToParcel. The !! reads are for strings that writeToParcel
            // takes from non-null properties.
            return Profile(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    // parcelableCreator looks up the Creator of EmploymentStatus, which must read
                    // exactly what employmentStatus.writeToParcel wrote.
                    parcelableCreator<EmploymentStatus>().createFromParcel(parcel)
                },
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readLong(),
                parcel.readString(),
                parcel.createStringArrayList(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                mutableListOf<PendingAction>().apply {
                    // This reads the count written before the actions, then builds that many
                    // PendingAction objects in the same order.
                    val size = parcel.readInt()
                    repeat(size) {
                        add(parcelableCreator<PendingAction>().createFromParcel(parcel))
                    }
                },
                if (parcel.readInt() == 0) {
                    // A 0 flag means the value was null and no Long follows, so nothing more is
                    // read for this field.
                    null
                } else {
                    parcel.readLong()
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readLong()
                },
                parcel.readParcelable(Profile::class.java.classLoader)
            )
        }

        /**
         * Every slot of the returned array starts as null.
         */
        override fun newArray(size: Int): Array<Profile?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Android runtime looks for
         * it when unparceling a Profile.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Profile> = Creator()

        /**
         * tableId, pictureId, pendingActions, birthDate and pictureUri are not passed and keep
         * their defaults. employmentStatus and appUserGroups refer to the same objects as in
         * other.
         */
        fun newProfile(other: Profile): Profile {
            return Profile(
                id = other.id,
                phoneNumber = other.phoneNumber,
                firstName = other.firstName,
                lastName = other.lastName,
                email = other.email,
                employment = other.employment,
                employmentStatus = other.employmentStatus,
                pictureURL = other.pictureURL,
                pictureThumbnailURL = other.pictureThumbnailURL,
                verificationTier = other.verificationTier,
                verificationStatus = other.verificationStatus,
                isTermsAccepted = other.isTermsAccepted,
                createdAt = other.createdAt,
                mcGalvoRiaState = other.mcGalvoRiaState,
                appUserGroups = other.appUserGroups,
                username = other.username,
                iban = other.iban,
                badge = other.badge,
                firstTransactedAt = other.firstTransactedAt
            )
        }
    }
}
