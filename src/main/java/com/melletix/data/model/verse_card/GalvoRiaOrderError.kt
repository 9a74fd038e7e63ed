/*
 * Carries one field and message error from an order response, and maps known JSON field names to
 * an ErrorField constant.
 */
package com.melletix.data.model.verse_card

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Data class to represent an order error
 */
@Parcelize
data class GalvoRiaOrderError(
    @SerializedName("field")
    val field: String,
    @SerializedName("message")
    val message: String
) : Parcelable {

    enum class ErrorField(val fieldName: String) {
        FIRST_NAME("first_name"),
        LAST_NAME("first_last_name"),
        SECOND_LAST_NAME("second_last_name"),
        EMAIL("email"),
        EXPIRATION_DATE("document_expiration_date"),
        ADDRESS("address"),
        EMPTY("")
        ;
        companion object {
            fun getError(fieldName: String): ErrorField {
                // Matching on fieldName is exact and case-sensitive; unknown names fall back to
                // EMPTY, so "phone" yields EMPTY, as does "".
                return values().find { it.fieldName == fieldName } ?: EMPTY
            }
        }
    }

    /**
     * Missing parcel strings become empty strings, so both properties stay non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )
}
