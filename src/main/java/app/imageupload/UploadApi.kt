/*
 * UploadApi declares a multipart POST to v17/image that sends headers supplied by the caller and
 * one file part. It returns the full Retrofit Response inside a Maybe.
 */
package app.imageupload

import com.melletix.data.model.settings.ImageResponse
import io.reactivex.Maybe
import retrofit2.Response
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import okhttp3.MultipartBody

interface UploadApi {

    @Multipart
    @POST("v17/image")
    fun uploadImage(
        @retrofit2.http.HeaderMap headers: Map<String, String>,
        @Part image: MultipartBody.Part,
    ): Maybe<Response<ImageResponse>>
}
