/*
 * Holds the identity, address, document and income details that Gson maps from snake_case JSON
 * keys; fields without an annotation use their Kotlin names. The object is mutable and can travel
 * through Java serialization or a Parcel. writeToParcel and Creator.createFromParcel form a
 * hand-written format in which every field has a fixed position. Any field added or reordered must
 * change both methods in the same way, or every later value is misread.
 */
package com.melletix.data.model.tier_limits

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable

import com.melletix.data.model.profile_settings.ExpectedIncome

import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class VerificationIdv(
        @field:SerializedName("first_name") var firstName: String? = null,
        @field:SerializedName("last_name") var lastName: String? = null,
        @field:SerializedName("employment_id") var employment: String? = null,
        var sourceOfIncome: String? = null,
        var natureOfRelationship: String? = null,
        @field:SerializedName("birth_date") var birthDate: Long = 0,
        @field:SerializedName("address") var address: String? = null,
        @field:SerializedName("address_city") var addressCity: String? = null,
        @field:SerializedName("address_zip_code") var addressZipCode: String? = null,
        @field:SerializedName("address_country") var addressCountry: String? = null,
        @field:SerializedName("document_country") var documentCountry: String? = null,
        @field:SerializedName("document_type") var documentTypeId: String? = null,
        var selfDeclaredAsPep: Boolean? = null,
        var isAliceScanningComplete: Boolean = false,
        var documents: List<VerificationDocument>? = null,
        var expectedIncome: ExpectedIncome? = null
) : Parcelable, Serializable {
    /**
     * Only the names and the four address fields are checked; a blank string such as " " still
     * passes, because isNullOrEmpty does not trim.
     */
    fun isValid(): Boolean {
        return !firstName.isNullOrEmpty()
                && !lastName.isNullOrEmpty()
                && !address.isNullOrEmpty()
                && !addressZipCode.isNullOrEmpty()
                && !addressCity.isNullOrEmpty()
                && !addressCountry.isNullOrEmpty()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(employment)
        parcel.writeString(sourceOfIncome)
        parcel.writeString(natureOfRelationship)
        parcel.writeLong(birthDate)
        parcel.writeString(address)
        parcel.writeString(addressCity)
        parcel.writeString(addressZipCode)
        parcel.writeString(addressCountry)
        parcel.writeString(documentCountry)
        parcel.writeString(documentTypeId)
        // Nullable values are preceded by a presence flag (0 = null, 1 = present)
        if (selfDeclaredAsPep == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // A Boolean is written as a second int after the presence flag, so a non-null false
            // becomes the ints 1, 0.
            parcel.writeInt(if (selfDeclaredAsPep == true) 1 else 0)
        }
        // This Boolean is non-nullable, so it takes one int with no presence flag.
        parcel.writeInt(if (isAliceScanningComplete) 1 else 0)
        if (documents == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The count comes before the items so the reader knows how many documents to read; an
            // empty list writes 1, 0 and reads back as an empty list, not null.
            parcel.writeInt(documents!!.size)
            documents!!.forEach {
               it.writeToParcel(parcel, flags)
            }
        }
        if (expectedIncome == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The nested object writes its own fields inline, so its layout must match what
            // parcelableCreator reads for ExpectedIncome.
            expectedIncome!!.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<VerificationIdv> {
        override fun createFromParcel(parcel: Parcel): VerificationIdv {
            // Arguments are evaluated in order, so each read consumes the next value that
            // writeToParcel wrote, in the constructor's parameter order.
            return VerificationIdv(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
                    parcel.readInt() != 0,
                    parcel.readInt().let { if (it == 0) null else parcel.readInt().run {
                        // this is the document count read just before, which is used both as the
                        // initial capacity and as the loop bound.
                        val list = ArrayList<VerificationDocument>(this)
                        // The range 0..<this runs count times, so a count of 0 adds nothing.
                        for (i in 0..<this) {
                            list.add(VerificationDocument.CREATOR.createFromParcel(parcel))
                        }
                        list
                    } },
                    parcel.readInt().let { if (it == 0) null else parcelableCreator<ExpectedIncome>().createFromParcel(parcel) }
            )
        }

        override fun newArray(size: Int): Array<VerificationIdv?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VerificationIdv> = Creator()
    }

    /**
     * The stored value is multiplied by 1000, so 1000000 becomes 1000000000, and the default 0
     * stays 0.
     */
    fun getUnixBirthDate(): Long {
        return birthDate * 1000
    }
}
