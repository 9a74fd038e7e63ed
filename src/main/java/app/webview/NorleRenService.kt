package app.webview

import com.melletix.data.model.EmptyResponse
import com.melletix.data.model.secure_web.NorleRenRequest
import io.reactivex.Maybe as j_2
import retrofit2.Response as a0_2
import retrofit2.http.Body as a_2
import retrofit2.http.PUT as p_2

/**
 * Service which talks with the backend.
 */
interface NorleRenService {

    /**
     * Sends the webview session information
     */
    @p_2("v17/session/webview")
    fun sendWebviewInfo(@retrofit2.http.HeaderMap headers: Map<String, String>,
                        @a_2 request: NorleRenRequest):

            j_2<a0_2<EmptyResponse>>
}
