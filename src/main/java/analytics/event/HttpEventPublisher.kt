/*
 * Sends each event asynchronously as a JSON HTTP POST with a bearer token. publish wraps the
 * event's map under an "event" key, so the body is {"event":{"data":{...}}}. It enqueues the call,
 * and HttpCallback only logs the outcome by event type.
 */
package analytics.event

import android.util.Log
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONObject

class HttpEventPublisher(
    private val userToken: String,
    private val url: String,
) : EventPublisher {

    override fun publish(event: Event2) {
        val data = hashMapOf("event" to event.toMap())
        val json = JSONObject(data).toString()

        // A new client is built on every publish, so no connection pool or dispatcher is shared
        // between events.
        val okHttpClient = OkHttpClient()

        okHttpClient.newCall(
            Request.Builder()
                .url(url)
                .addHeader("Authorization", "Bearer $userToken")
                .post(
                    RequestBody.create(
                        "application/json; charset=utf-8".toMediaTypeOrNull(),
                        json
                    ),
                )
                .build()
        ).enqueue(
            HttpCallback(event),
        )
    }

    private class HttpCallback(
        private val event: Event2,
    ) : Callback {
        override fun onFailure(call: Call, e: IOException) {
            Log.d("OkHttpPublisher", "Failure publishing event ${event.getType()}")
        }

        override fun onResponse(call: Call, response: Response) {
            Log.d("OkHttpPublisher", "Success publishing event ${event.getType()}")
            // Closing releases the connection; the body is never read.
            response.close()
        }
    }
}
