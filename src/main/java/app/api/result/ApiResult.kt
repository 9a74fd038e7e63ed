/*
 * Wraps the outcome of an API call as one of three parcelable variants: no payload, an
 * OnboardingResponse, or an ApiError. Each variant has its own CREATOR, so the reader must already
 * know which variant a parcel holds.
 */
package app.api.result

import android.os.Parcel
import android.os.Parcelable

sealed class ApiResult : Parcelable {

    class EmptyResult: ApiResult() {
        override fun describeContents(): Int = 0
        /**
         * Writes the int 1 as a placeholder, which createFromParcel reads and discards so its read
         * stays aligned with this write.
         */
        override fun writeToParcel(out: Parcel, p1: Int) = out.writeInt(1)
        companion object CREATOR: Parcelable.Creator<EmptyResult> {
            override fun createFromParcel(parcel: Parcel): EmptyResult {
                parcel.readInt()
                return EmptyResult()
            }
            override fun newArray(size: Int): Array<EmptyResult?> = arrayOfNulls(size)
        }
    }

    class ResponseResult(
        private val response: OnboardingResponse = OnboardingResponse()): ApiResult() {
        override fun describeContents(): Int = 0
        /**
         * Delegates to OnboardingResponse, so this variant's parcel layout is exactly that class's
         * int followed by a string.
         */
        override fun writeToParcel(out: Parcel, p1: Int) = response.writeToParcel(out, p1)
        companion object CREATOR: Parcelable.Creator<ResponseResult> {
            override fun createFromParcel(parcel: Parcel): ResponseResult =
                ResponseResult(OnboardingResponse.createFromParcel(parcel))
            override fun newArray(size: Int): Array<ResponseResult?> = arrayOfNulls(size)
        }
    }

    class ErrorResult(
        private val error: app.api.result.ApiError): ApiResult() {
        override fun describeContents(): Int = 0
        /**
         * writeParcelable records the concrete ApiError class before its fields, which lets
         * readParcelable find that subclass's CREATOR through the given class loader.
         */
        override fun writeToParcel(out: Parcel, p1: Int) = out.writeParcelable(error, p1)
        companion object CREATOR: Parcelable.Creator<ErrorResult> {
            override fun createFromParcel(parcel: Parcel): ErrorResult =
                ErrorResult(parcel.readParcelable(ErrorResult::class.java.classLoader))
            override fun newArray(size: Int): Array<ErrorResult?> = arrayOfNulls(size)
        }
    }
}
