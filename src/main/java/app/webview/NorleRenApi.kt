/*
 * Sends webview session info to the backend through NorleRenService with a PUT.
 */
package app.webview

import app.network.adapter.ApiConfig
import app.network.adapter.ApiService
import com.melletix.data.model.EmptyResponse
import com.melletix.data.model.secure_web.NorleRenRequest
import io.reactivex.Maybe

class NorleRenApi(config: ApiConfig) : ApiService(config) {

    companion object {
        fun create(): NorleRenApi {
            return NorleRenApi(ApiConfig.create())
        }
    }

    override val apiClass: Class<NorleRenService> get() {
        return NorleRenService::class.java
    }

    /**
     * Adds the default headers and runs the call inside invokeApiCall. Any emitted response
     * becomes a new EmptyResponse, so the server's body is dropped.
     */
    fun sendWebviewInfo(request: NorleRenRequest): Maybe<EmptyResponse> {
        return invokeApiCall {
            return@invokeApiCall createService(apiClass).sendWebviewInfo(defaultHeaders(), request)
        }.map { EmptyResponse() }
    }
}
