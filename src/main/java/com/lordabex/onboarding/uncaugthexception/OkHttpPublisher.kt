/*
 * Sends an event as a JSON POST with a bearer token through OkHttp, and is Parcelable, storing the
 * token and URL.
 */
package com.lordabex.onboarding.uncaugthexception

import analytics.event.Event2
import android.os.Parcel
import android.os.Parcelable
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

internal class OkHttpPublisher(private val userToken: String,
                               private val url: String): IUncaughtExceptionPublisher {

    override fun publish(event: Event2, callback: () -> Unit) {
        // Wraps the event's map under a single "event" key, so the JSON body has the form
        // {"event": {...}}.
        val body = hashMapOf("event" to event.toMap())
        val json = JSONObject(body).toString()
        // A new client is built for each call; enqueue runs the request asynchronously, and both
        // outcomes are only logged, never reported to the caller.
        OkHttpClient().newCall(Request.Builder()
            .url(url)
            .addHeader("Authorization", "Bearer $userToken")
            .post(RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), json))
            .build())
            .enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    Log.d("OkHttpPublisher", "Failure publishing event")
                }
                override fun onResponse(call: Call, response: Response) {
                    response.close()
                    Log.d("OkHttpPublisher", "Success publishing event")
                }
            })
        // Runs as soon as the request is queued, before any response arrives, whether or not the
        // send later succeeds.
        callback()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(userToken)
        dest.writeString(url)
    }

    /**
     * Reads the two strings in the order writeToParcel wrote them; a null value throws.
     */
    constructor(parcel: Parcel): this(parcel.readString()!!, parcel.readString()!!)

    companion object CREATOR : Parcelable.Creator<OkHttpPublisher> {
        override fun createFromParcel(parcel: Parcel) = OkHttpPublisher(parcel)

        override fun newArray(size: Int): Array<OkHttpPublisher?> {
            return arrayOfNulls(size)
        }
    }
}
