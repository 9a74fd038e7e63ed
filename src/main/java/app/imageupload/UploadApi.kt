package app.imageupload

import com.melletix.data.model.settings.ImageResponse
import io.reactivex.Maybe as j_2
import retrofit2.Response as a0_2
import retrofit2.http.Multipart as l_2
import retrofit2.http.POST as o_2
import retrofit2.http.Part as q_2
import okhttp3.MultipartBody

interface UploadApi {

    /**
     * Caller-supplied headers and one multipart image part go to path v17/image.
     */
    @l_2
    @o_2("v17/image")
    fun uploadImage(
        @retrofit2.http.HeaderMap headers: Map<String, String>,
        @q_2 image: MultipartBody.Part,
    ): j_2<a0_2<ImageResponse>>
}
