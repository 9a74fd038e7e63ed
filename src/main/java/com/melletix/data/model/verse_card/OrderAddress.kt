/*
 * A mutable address record with coordinates that Android components can pass to each other through
 * a Parcel. It can also be cloned and ordered by its text fields. Values travel as thirteen
 * strings followed by two doubles. writeToParcel and the Parcel constructor must keep that exact
 * order, and CREATOR rebuilds instances through the constructor.
 */
package com.melletix.data.model.verse_card

import android.os.Parcel
import android.os.Parcelable

data class OrderAddress(
    var completeAddress: String? = null,
    var number: String? = null, // street number
    var adminArea: String? = null,
    var subAdminArea: String? = null,
    var locality: String? = null,
    var subLocality: String? = null,
    var street: String? = null, // street
    var subThoroughfare: String? = null,
    var premises: String? = null,
    var postalCode: String? = null,
    var countryCode: String? = null,
    var countryName: String? = null,
    var addressExtras: String? = null,
    var latitude: Double = 0.0,
    var longitude: Double = 0.0
) : Parcelable, Cloneable, Comparable<OrderAddress> {

    /**
     * Uses the platform field-by-field copy; no fields are copied individually.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone() = super.clone() as OrderAddress

    /**
     * Returns 0 for addresses that differ only in addressExtras, latitude or longitude, although
     * the data-class equals treats them as different. compareBy orders a null field before any
     * non-null value.
     */
    override fun compareTo(other: OrderAddress) = comparator.compare(this, other)

    /**
     * Reads values positionally in the order writeToParcel writes them. Reordering either side
     * would shift every later value into the wrong field.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readDouble(),
        source.readDouble()
    )

    /**
     * Null strings are written as-is, so the constructor reads them back as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(completeAddress)
        writeString(number)
        writeString(adminArea)
        writeString(subAdminArea)
        writeString(locality)
        writeString(subLocality)
        writeString(street)
        writeString(subThoroughfare)
        writeString(premises)
        writeString(postalCode)
        writeString(countryCode)
        writeString(countryName)
        writeString(addressExtras)
        writeDouble(latitude)
        writeDouble(longitude)
    }

    override fun describeContents() = 0

    companion object {

        // Compares the text fields one after another; extras and coordinates are not compared.
        val comparator: Comparator<OrderAddress> = compareBy(
            OrderAddress::completeAddress,
            OrderAddress::number,
            OrderAddress::adminArea,
            OrderAddress::subAdminArea,
            OrderAddress::locality,
            OrderAddress::subLocality,
            OrderAddress::street,
            OrderAddress::subThoroughfare,
            OrderAddress::premises,
            OrderAddress::postalCode,
            OrderAddress::countryCode,
            OrderAddress::countryName
        )

        @JvmField
        val CREATOR: Parcelable.Creator<OrderAddress> = object : Parcelable.Creator<OrderAddress> {
            override fun createFromParcel(source: Parcel): OrderAddress = OrderAddress(source)
            override fun newArray(size: Int): Array<OrderAddress?> = arrayOfNulls(size)
        }
    }

}
