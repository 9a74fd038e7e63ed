/*
 * Exposes an OkHttp response body as its byte stream; closing the stream releases the body.
 */
package app.transaction

import java.io.InputStream
import okhttp3.ResponseBody

object  ResponseBodyStreamer : (ResponseBody) -> InputStream {
    override fun invoke(it: ResponseBody): InputStream {
        return it.byteStream()
    }
}
