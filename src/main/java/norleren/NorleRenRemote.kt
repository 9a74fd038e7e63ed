/*
 * Wraps session browser info in a request object and sends it through the supplied API, returning
 * the call as a Maybe; create builds it with the default API.
 */
package norleren

import com.melletix.data.model.EmptyResponse
import com.melletix.data.model.secure_web.WebviewBrowserInfo
import com.melletix.data.model.secure_web.NorleRenRequest
import io.reactivex.Maybe
import app.webview.NorleRenApi

class NorleRenRemote {
    private val apiService: NorleRenApi

    constructor(api: NorleRenApi) {
        apiService = api
    }

    fun sendSessionInfo(currentInfo: WebviewBrowserInfo): Maybe<EmptyResponse> {
        return apiService.sendWebviewInfo(NorleRenRequest(currentInfo))
    }
    companion object {
        fun create(): NorleRenRemote {
            return NorleRenRemote(NorleRenApi.create())
        }
    }
}
