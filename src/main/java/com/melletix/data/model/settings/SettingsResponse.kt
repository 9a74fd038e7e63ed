/*
 * Holds the general settings lists and constants that Gson fills from JSON, and writes them to and
 * reads them back from an Android Parcel. writeToParcel and Creator.createFromParcel form a pair.
 * Each field goes in one fixed order: countries, currencies, employment states, sources of income,
 * natures of relationship, then constants. A change on one side must therefore be made on the
 * other too. Each list is stored as a presence flag, a size and then its elements, and each
 * element kind is read back with the call that matches how it was written.
 */
package com.melletix.data.model.settings

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable

import com.melletix.data.model.country.Country
import com.melletix.data.model.currency.Currency
import com.melletix.data.model.profile_settings.EmploymentStatus
import com.melletix.data.model.profile_settings.NatureOfRelationship
import com.melletix.data.model.profile_settings.SourceOfIncome

import java.io.Serializable

import com.google.gson.annotations.SerializedName

/**
 * Data class to hold General Settings data
 */
data class SettingsResponse(
    var countries: List<Country>? = null,
    var currencies: List<Currency>? = null,
    @SerializedName("employments")
    var employmentStates: List<EmploymentStatus>? = null,
    @SerializedName("sources_of_income")
    var sourcesOfIncome: List<SourceOfIncome>? = null,
    @SerializedName("nature_of_relationships")
    var naturesOfRelationship: List<NatureOfRelationship>? = null,
    var constants: Constants? = null
) : Serializable, Parcelable {

    // Each nullable value is preceded by a presence flag (0 = null, 1 = present)
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Copying the var into a local lets the null check smart-cast it. A list of two countries
        // writes 1, 2, then both country bodies, while null writes only 0.
        val countries = this.countries
        if (countries == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(countries.size)
            for (country in countries) {
                // Countries are written inline without a class name, so the reader must rebuild
                // them with the Country creator directly, as createFromParcel does.
                country.writeToParcel(parcel, flags)
            }
        }
        val currencies = this.currencies
        if (currencies == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(currencies.size)
            for (currency in currencies) {
                // writeParcelable puts the element's class name before its data, and
                // readParcelable on the reading side needs that name to pick the creator;
                // switching one side to the inline form would misalign every later field.
                parcel.writeParcelable(currency, flags)
            }
        }
        val employmentStates = this.employmentStates
        if (employmentStates == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(employmentStates.size)
            for (status in employmentStates) {
                status.writeToParcel(parcel, flags)
            }
        }
        val sourcesOfIncome = this.sourcesOfIncome
        if (sourcesOfIncome == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(sourcesOfIncome.size)
            for (source in sourcesOfIncome) {
                parcel.writeParcelable(source, flags)
            }
        }
        val naturesOfRelationship = this.naturesOfRelationship
        if (naturesOfRelationship == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(naturesOfRelationship.size)
            for (nature in naturesOfRelationship) {
                parcel.writeParcelable(nature, flags)
            }
        }
        val constants = this.constants
        if (constants == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Constants has no count, so its presence flag alone comes before its fields.
            constants.writeToParcel(parcel, flags)
        }
    }

    /**
     * Zero reports that the parcel holds no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; a read of the wrong kind or
     * count shifts every value after it.
     */
    class Creator : Parcelable.Creator<SettingsResponse> {
        /**
         * The lists built with nullable elements are cast to the constructor's non-null element
         * types; generics are erased, so this cast is not checked at runtime.
         */
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): SettingsResponse {
            val countries: ArrayList<Country>?
            if (parcel.readInt() == 0) {
                countries = null
            } else {
                val size = parcel.readInt()
                // Capacity comes from the stored size; a size of zero gives an empty list, not
                // null.
                countries = ArrayList(size)
                repeat(size) {
                    countries.add(parcelableCreator<Country>().createFromParcel(parcel))
                }
            }
            val currencies: ArrayList<Currency?>?
            if (parcel.readInt() == 0) {
                currencies = null
            } else {
                val size = parcel.readInt()
                currencies = ArrayList(size)
                repeat(size) {
                    // The class name written by writeParcelable is resolved through the class
                    // loader of SettingsResponse.
                    currencies.add(parcel.readParcelable(SettingsResponse::class.java.classLoader))
                }
            }
            val employmentStates: ArrayList<EmploymentStatus>?
            if (parcel.readInt() == 0) {
                employmentStates = null
            } else {
                val size = parcel.readInt()
                employmentStates = ArrayList(size)
                repeat(size) {
                    employmentStates.add(parcelableCreator<EmploymentStatus>().createFromParcel(parcel))
                }
            }
            val sourcesOfIncome: ArrayList<SourceOfIncome?>?
            if (parcel.readInt() == 0) {
                sourcesOfIncome = null
            } else {
                val size = parcel.readInt()
                sourcesOfIncome = ArrayList(size)
                repeat(size) {
                    sourcesOfIncome.add(parcel.readParcelable(SettingsResponse::class.java.classLoader))
                }
            }
            val naturesOfRelationship: ArrayList<NatureOfRelationship?>?
            if (parcel.readInt() == 0) {
                naturesOfRelationship = null
            } else {
                val size = parcel.readInt()
                naturesOfRelationship = ArrayList(size)
                repeat(size) {
                    naturesOfRelationship.add(parcel.readParcelable(SettingsResponse::class.java.classLoader))
                }
            }
            val constants = if (parcel.readInt() != 0) Constants.CREATOR.createFromParcel(parcel) else null
            return SettingsResponse(
                countries,
                currencies as List<Currency>?,
                employmentStates,
                sourcesOfIncome as List<SourceOfIncome>?,
                naturesOfRelationship as List<NatureOfRelationship>?,
                constants
            )
        }

        /**
         * Makes arrays of this type for the framework; every entry starts as null.
         */
        override fun newArray(size: Int): Array<SettingsResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SettingsResponse> = Creator()

        /**
         * One shared instance whose six fields are all null.
         */
        val EMPTY_SETTINGS_RESPONSE: SettingsResponse = SettingsResponse()
    }
}
