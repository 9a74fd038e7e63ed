/*
 * Holds the country and type of a scanned document, plus an optional residence-permit country, and
 * carries them across Android parcels. writeToParcel and Creator must follow the same field order:
 * document country, document type, then a presence flag, followed by the permit country only when
 * it is present.
 */
package com.melletix.data.model.tier_limits

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable
import com.melletix.data.model.country.Country

data class DocumentScanning(
    val documentCountry: Country,
    val documentType: DocumentType,
    val residencePermitCountry: Country? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            documentCountry.writeToParcel(this, flags)
            documentType.writeToParcel(this, flags)

            // A 0 flag marks an absent permit country so the reader skips it, while a 1 flag means
            // a Country follows.
            if (residencePermitCountry == null) {
                writeInt(0)
            } else {
                writeInt(1)
                residencePermitCountry.writeToParcel(this, flags)
            }
        }
    }

    class Creator : Parcelable.Creator<DocumentScanning> {
        override fun createFromParcel(parcel: Parcel): DocumentScanning {
            return parcel.run {
                // The arguments are read in the order they were written, so reordering them would
                // misread the parcel.
                DocumentScanning(
                    parcelableCreator<Country>().createFromParcel(parcel),
                    DocumentType.CREATOR.createFromParcel(parcel),
                    if (readInt() == 0) null else parcelableCreator<Country>().createFromParcel(parcel)
                )
            }
        }

        override fun newArray(size: Int): Array<DocumentScanning?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DocumentScanning> = Creator()
    }
}
