/*
 * Represents a sum as a Long plus its currency code. Arithmetic and ordering are allowed only
 * between equal currencies. It can be sent through Java serialization or an Android Parcel.
 */
package com.melletix.data.model.groups

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

data class Amount(
    var value: Long,
    val currency: String,
) : Serializable, Parcelable {

    /**
     * Example: 500 EUR plus 250 EUR returns a new Amount of 750 EUR, and neither operand is
     * changed.
     */
    operator fun plus(other: Amount): Amount {

        checkCurrency(other)
        return Amount(value + other.value, currency)
    }

    operator fun minus(other: Amount): Amount {

        checkCurrency(other)
        return Amount(value - other.value, currency)
    }

    /**
     * Backs the <, >, <= and >= operators. A currency mismatch throws instead of returning a
     * result.
     */
    operator fun compareTo(other: Amount): Int {

        checkCurrency(other)
        return value.compareTo(other.value)
    }

    /**
     * plus, minus and compareTo all call this guard first. Any other currency raises
     * IllegalArgumentException.
     */
    private fun checkCurrency(amount: Amount) {
        if (currency != amount.currency) {
            throw IllegalArgumentException(
                "The actual currency $currency is different with other ${amount.currency}"
            )
        }
    }

    private constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(value)
        parcel.writeString(currency)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<Amount> {
            override fun createFromParcel(parcel: Parcel): Amount {
                return Amount(parcel)
            }

            override fun newArray(size: Int): Array<Amount?> {
                return arrayOfNulls(size)
            }
        }
    }
}
