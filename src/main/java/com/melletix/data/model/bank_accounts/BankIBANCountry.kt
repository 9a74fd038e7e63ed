/*
 * Describes a country entry with a code, a name, a length, a check_bank_name flag, and bank start
 * and end positions. The last three use snake_case JSON keys. Instances can pass through Android
 * Parcels and Java serialization, and the parcel constructor must read fields in exactly the order
 * writeToParcel writes them.
 */
package com.melletix.data.model.bank_accounts

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class BankIBANCountry(
        var code: String? = null,
        var name: String? = null,
        var length: Int? = null,

        @SerializedName("check_bank_name")
        var checkBankName: Boolean? = false,

        @SerializedName("bank_start")
        var bankStart: Int? = null,

        @SerializedName("bank_end")
        var bankEnd: Int? = null

) : Parcelable, Serializable {
    /**
     * readValue restores a null written by writeValue as null rather than 0 or false. Reading in
     * any other order would shift values into the wrong fields.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readValue(Int::class.java.classLoader) as Int?,
            source.readValue(Boolean::class.java.classLoader) as Boolean?,
            source.readValue(Int::class.java.classLoader) as Int?,
            source.readValue(Int::class.java.classLoader) as Int?)

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(code)
        writeString(name)
        writeValue(length)
        writeValue(checkBankName)
        writeValue(bankStart)
        writeValue(bankEnd)
    }

    companion object {
        /**
         * A fixed id keeps serialized instances compatible for as long as this value stays
         * unchanged.
         */
        private const val serialVersionUID = 12234260917L

        @JvmField
        val CREATOR: Parcelable.Creator<BankIBANCountry> = object : Parcelable.Creator<BankIBANCountry> {
            override fun createFromParcel(source: Parcel): BankIBANCountry = BankIBANCountry(source)
            override fun newArray(size: Int): Array<BankIBANCountry?> = arrayOfNulls(size)
        }
    }
}
