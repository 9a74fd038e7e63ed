package app.webview

import com.melletix.data.model.EmptyResponse
import com.melletix.data.model.secure_web.NorleRenRequest
import io.reactivex.Maybe
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.PUT

/**
 * Service which talks with the backend.
 */
interface NorleRenService {

    /**
     * Sends the webview session information
     */
    @PUT("v17/session/webview")
    fun sendWebviewInfo(@retrofit2.http.HeaderMap headers: Map<String, String>,
                        @Body request: NorleRenRequest):

            Maybe<Response<EmptyResponse>>
}
