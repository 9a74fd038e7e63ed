/*
 * Defines a closed set of error values, each carrying an integer status code and a message, that
 * can be written into an Android Parcel and rebuilt from one. Every variant writes its status code
 * and then its message in writeToParcel, and its companion CREATOR reads them back in that same
 * order, so the writer and reader of a variant must change together. Default values give each
 * variant its own message; most variants default to status 400, while the two limit variants
 * default to 422.
 */
package app.api.result

import android.os.Parcel
import android.os.Parcelable

/**
 * Because the class is sealed, its set of variants is closed, so a when expression over an
 * ApiError can cover every case without an else branch; ApiResult.ErrorResult wraps one of these
 * values.
 */
sealed class ApiError : Parcelable {

    /**
     * As a data class, two ClientError values with the same code and message are equal, and that
     * still holds for a value rebuilt from a parcel.
     */
    data class ClientError(
        val statusCode: Int = 400,
        val message: String = "Client error"

    ): app.api.result.ApiError() {
        /**
         * Returns 0 because the parcel holds only an int and a string, with no file descriptors.
         */
        override fun describeContents(): Int = 0
        /**
         * For ClientError(401, "Bad input") this writes the int 401 and then the string "Bad
         * input"; createFromParcel must read an int and then a string in exactly this order.
         */
        override fun writeToParcel(out: Parcel, p1: Int) {
            out.writeInt(statusCode)
            out.writeString(message)
        }
        /**
         * The companion is named CREATOR because Android's Parcelable machinery looks up a static
         * field with that name to rebuild instances of the class.
         */
        companion object CREATOR: Parcelable.Creator<ClientError> {
            /**
             * The non-null assertion relies on writeToParcel having written message, which is a
             * non-null String; a parcel read from the wrong position can make it throw a
             * NullPointerException.
             */
            override fun createFromParcel(parcel: Parcel): ClientError =
                ClientError(parcel.readInt(), parcel.readString()!!)
            /**
             * The framework calls this when it needs a typed array of this class, for example
             * while reading a parcelled array; every slot starts as null.
             */
            override fun newArray(size: Int): Array<ClientError?> = arrayOfNulls(size)
        }
    }

    /**
     * Same parcel layout as ClientError: an int status code followed by the message string.
     */
    data class InvalidUserToken(
        val statusCode: Int = 400,
        val message: String = "Invalid User Token"

    ): app.api.result.ApiError() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, p1: Int) {
            out.writeInt(statusCode)
            out.writeString(message)
        }
        companion object CREATOR: Parcelable.Creator<InvalidUserToken> {
            override fun createFromParcel(parcel: Parcel): app.api.result.ApiError.InvalidUserToken =
                app.api.result.ApiError.InvalidUserToken(parcel.readInt(), parcel.readString()!!)

            override fun newArray(size: Int): Array<InvalidUserToken?> = arrayOfNulls(size)
        }
    }

    /**
     * The default message states a rule the caller broke, that OTD categories must be unique;
     * nothing in this class checks that rule itself.
     */
    data class InvalidOTDConfiguration(
        val statusCode: Int = 400,
        val message: String = "Please, check the OTD configuration: categories must be unique."

    ) : app.api.result.ApiError() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, p1: Int) {
            out.writeInt(statusCode)
            out.writeString(message)
        }

        companion object CREATOR : Parcelable.Creator<InvalidOTDConfiguration> {
            /**
             * Reads the two values in the order writeToParcel writes them, the int first and the
             * string second.
             */
            override fun createFromParcel(parcel: Parcel): app.api.result.ApiError.InvalidOTDConfiguration =
                app.api.result.ApiError.InvalidOTDConfiguration(
                    parcel.readInt(),
                    parcel.readString()!!
                )

            override fun newArray(size: Int): Array<InvalidOTDConfiguration?> =
                arrayOfNulls(size)
        }
    }

    data class DataAlreadyExistsError(
        val statusCode: Int = 400,
        val message: String = "DataAlreadyExists error"

    ): app.api.result.ApiError() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, p1: Int) {
            out.writeInt(statusCode)
            out.writeString(message)
        }
        companion object CREATOR: Parcelable.Creator<DataAlreadyExistsError> {
            override fun createFromParcel(parcel: Parcel): DataAlreadyExistsError =
                DataAlreadyExistsError(parcel.readInt(), parcel.readString()!!)
            override fun newArray(size: Int): Array<DataAlreadyExistsError?> = arrayOfNulls(size)
        }
    }

    /**
     * Every variant parcels its fields the same way, so adding a field to one variant means
     * updating both its writeToParcel and its createFromParcel.
     */
    data class ServerError(
        val statusCode: Int = 400,
        val message: String = "Server error"

    ): app.api.result.ApiError() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, p1: Int) {
            out.writeInt(statusCode)
            out.writeString(message)
        }
        companion object CREATOR: Parcelable.Creator<ServerError> {
            override fun createFromParcel(parcel: Parcel): ServerError =
                ServerError(parcel.readInt(), parcel.readString()!!)
            override fun newArray(size: Int): Array<ServerError?> = arrayOfNulls(size)
        }
    }

    data class ConnectionError(
        val statusCode: Int = 400,
        val message: String = "Connection error"

    ): app.api.result.ApiError() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, p1: Int) {
            out.writeInt(statusCode)
            out.writeString(message)
        }
        companion object CREATOR: Parcelable.Creator<ConnectionError> {
            override fun createFromParcel(parcel: Parcel): ConnectionError =
                ConnectionError(parcel.readInt(), parcel.readString()!!)
            override fun newArray(size: Int): Array<ConnectionError?> = arrayOfNulls(size)
        }
    }

    data class UnknownError(
        val statusCode: Int = 400,
        val message: String = "Unknown error"

    ): app.api.result.ApiError() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, p1: Int) {
            out.writeInt(statusCode)
            out.writeString(message)
        }
        companion object CREATOR: Parcelable.Creator<UnknownError> {
            override fun createFromParcel(parcel: Parcel): UnknownError =
                UnknownError(parcel.readInt(), parcel.readString()!!)
            override fun newArray(size: Int): Array<UnknownError?> = arrayOfNulls(size)
        }
    }

    data class InsufficientFaces(
        val statusCode: Int = 400,
        val message: String = "Insufficient faces"

    ) : app.api.result.ApiError() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, p1: Int) {
            out.writeInt(statusCode)
            out.writeString(message)
        }

        companion object CREATOR : Parcelable.Creator<InsufficientFaces> {
            override fun createFromParcel(parcel: Parcel): InsufficientFaces =
                InsufficientFaces(parcel.readInt(), parcel.readString()!!)

            override fun newArray(size: Int): Array<InsufficientFaces?> = arrayOfNulls(size)
        }
    }

    /**
     * Unlike the earlier variants, this one defaults statusCode to 422; a value rebuilt from a
     * parcel keeps whatever code was written, not the default.
     */
    data class SelfieLimitReachedError(
        val statusCode: Int = 422,
        val message: String = "Selfie limit reached"

    ) : app.api.result.ApiError() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, p1: Int) {
            out.writeInt(statusCode)
            out.writeString(message)
        }
        companion object CREATOR : Parcelable.Creator<SelfieLimitReachedError> {
            override fun createFromParcel(parcel: Parcel): SelfieLimitReachedError =
                SelfieLimitReachedError(parcel.readInt(), parcel.readString()!!)
            override fun newArray(size: Int): Array<SelfieLimitReachedError?> = arrayOfNulls(size)
        }
    }

    /**
     * Shares the 422 default with SelfieLimitReachedError; the two differ only in type and default
     * message, so callers tell them apart by type.
     */
    data class DocumentLimitReachedError(
        val statusCode: Int = 422,
        val message: String = "Document limit reached"

    ) : app.api.result.ApiError() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, p1: Int) {
            out.writeInt(statusCode)
            out.writeString(message)
        }

        companion object CREATOR :
            Parcelable.Creator<DocumentLimitReachedError> {
            override fun createFromParcel(parcel: Parcel): DocumentLimitReachedError =
                DocumentLimitReachedError(parcel.readInt(), parcel.readString()!!)

            /**
             * arrayOfNulls returns an array of the requested size filled with nulls, which the
             * framework fills as it reads the elements.
             */
            override fun newArray(size: Int): Array<DocumentLimitReachedError?> = arrayOfNulls(size)
        }
    }
}
