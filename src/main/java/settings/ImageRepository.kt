/*
 * Uploads a profile picture by passing the request's image body to an uploader and returning its
 * Maybe response.
 */
package settings

import com.melletix.data.model.settings.ImageResponse
import com.melletix.data.model.settings.PictureRequest
import io.reactivex.Maybe
import app.imageupload.ImageUploader

class ImageRepository(private val imageApi: ImageUploader) {
    companion object {
        /**
         * Every call wraps a new uploader in a new repository.
         */
        fun create() = ImageRepository(ImageUploader.create())
    }

    fun uploadPicture(request: PictureRequest): Maybe<ImageResponse> {
        // Only imageBody is read from the request; any other fields it has are not sent.
        return imageApi.uploadImage(request.imageBody)
    }
}
