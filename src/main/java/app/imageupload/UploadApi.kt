package app.imageupload

import com.melletix.data.model.settings.ImageResponse
import fy.j_2
import g40.a0_2
import k40.l_2
import k40.o_2
import k40.q_2
import okhttp3.MultipartBody

interface UploadApi {

    /**
     * Caller-supplied headers and one multipart image part go to path v17/image.
     */
    @l_2
    @o_2("v17/image")
    fun uploadImage(
        @k40.j_2 headers: Map<String, String>,
        @q_2 image: MultipartBody.Part,
    ): j_2<a0_2<ImageResponse>>
}
