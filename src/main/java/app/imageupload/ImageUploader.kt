package app.imageupload

import app.network.adapter.ApiConfig
import app.network.adapter.ApiService
import com.melletix.data.model.settings.ImageResponse
import io.reactivex.Maybe
import okhttp3.MultipartBody

/**
 * Construction only goes through create(), which supplies ApiConfig.create().
 */
class ImageUploader private constructor(config: ApiConfig) : ApiService(config) {

    /**
     * This is the interface type passed to createService to build the Retrofit client.
     */
    override val apiClass: Class<UploadApi> get() {
        return UploadApi::class.java
    }

    fun uploadImage(request: MultipartBody.Part): Maybe<ImageResponse> {
        // The call is wrapped in invokeApiCall from ApiService. Each emitted value is cast to
        // ImageResponse, so a value of any other type fails the Maybe with ClassCastException.
        return invokeApiCall {
            createService(apiClass).uploadImage(
                headers = defaultHeaders(),
                image = request
            )
        }.map { response -> response as ImageResponse }
    }

    companion object {
        fun create(): ImageUploader {
            return ImageUploader(ApiConfig.create())
        }
    }
}
