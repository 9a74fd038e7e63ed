/*
 * Wraps the onboarding HTTP API in one Parcelable client. Each public method builds a Retrofit
 * call carrying the bearer token (and, for most endpoints, an SDK header), enqueues it, and later
 * hands the caller an OnboardingResult through a lambda. Uploads wrap raw bytes as multipart parts
 * via buildFormPart, while the other calls send only ids, types and country strings. Every reply
 * goes through the same two steps: the String body or error body is reduced to a message, then the
 * HTTP status picks Success or a specific ApiError, either inline or in one of the nested Callback
 * classes. Only the four constructor strings are parcelled, so an unparcelled client rebuilds its
 * Retrofit service in init.
 */
package onboarding2

import android.graphics.Rect
import android.os.Parcel
import android.os.Parcelable
import app.api.result.ApiError
import app.api.result.DocumentConfig
import app.api.result.DocumentSide
import app.api.result.DocumentType2
import app.api.result.OnboardingResponse
import retrofit2.converter.gson.GsonConverterFactory
import docscan.onboarding.AuthHeaderFactory
import docscan.onboarding.BoundingBoxMapper
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Instances do not change after construction: url, userToken, sdkName and sdkVersion are
 * read-only, and the service built from them is reused by every request method except
 * resetDocumentSide. Each request method returns at once and reports later through its callback.
 * Retrofit on Android runs these callbacks on the main thread by default, so long work inside the
 * lambdas holds up that thread.
 */
class OnboardingClient(private val url: String, private val userToken: String, private val sdkName: String?, private val sdkVersion: String?) :
    Parcelable {

    /**
     * Assigned exactly once in init, so it is set for the whole life of the object. Its
     * ScalarsConverterFactory is why every callback in this class sees response bodies as String.
     */
    private val service: OnboardingService

    init {
        // The client takes its certificate pinner from CertificatePinning. If the server's
        // certificate chain does not match that pinner, the TLS handshake fails, the call ends in
        // onFailure, and the callbacks report it as ConnectionError.
        val okhttp = OkHttpClient.Builder()
            .certificatePinner(CertificatePinning.getPinner())
            .build()
        // Retrofit.Builder.baseUrl throws IllegalArgumentException when url is not a valid HTTP or
        // HTTPS URL or its path does not end in a slash. Such a url therefore makes the
        // constructor, and also unparcelling, fail before any request is made.
        service = Retrofit.Builder()
            .client(okhttp)
            .baseUrl(url)
            .addConverterFactory(ScalarsConverterFactory.create())
            .build()
            .create(OnboardingService::class.java)
    }

    /**
     * Builds a separate Retrofit with its own OkHttpClient each time it is called. It uses the
     * same pinning but GsonConverterFactory instead of the ScalarsConverterFactory that service uses.
     * Nothing here caches the result.
     */
    fun buildRetrofit(): Retrofit {
        val okhttp = OkHttpClient.Builder()
            .certificatePinner(CertificatePinning.getPinner())
            .build()
        return Retrofit.Builder()
            .client(okhttp)
            .baseUrl(url)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    /**
     * Wraps raw bytes as one multipart form part. The defaults describe a video; images and PDFs
     * pass their own type, field name and filename. toMediaTypeOrNull returns null for a malformed
     * type string, and the part is then sent without a content type.
     */
    private fun buildFormPart(
        data: ByteArray,
        type: String = "video/mp4",
        name: String = "video",
        filename: String = "video"
    ): MultipartBody.Part {
        // The body is backed by the whole byte array and sends data.size bytes, so a large video
        // stays in memory for the life of the request. A null media type, from a malformed type
        // string, leaves the part without a Content-Type.
        val request = RequestBody.create(
            type.toMediaTypeOrNull(),
            data
        )
        // createFormData writes a form-data Content-Disposition with the given name and filename.
        // For a PDF upload that is name pdf and filename pdf, and the field name is the part name
        // the endpoint sees.
        return MultipartBody.Part.createFormData(name, filename, request)
    }

    fun getSdkName() = sdkName

    fun getSdkVersion() = sdkVersion

    /**
     * Returns the raw token. The request methods add the Bearer prefix themselves when they build
     * the Authorization value.
     */
    fun getUserToken() = userToken

    /**
     * Reads the four strings in the same order writeToParcel writes them; changing either order
     * shifts every field. The !! on url and userToken throws NullPointerException when the parcel
     * holds null there, while sdkName and sdkVersion may come back null. Delegating to the primary
     * constructor runs init again, so a fresh service is built.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()
    ) {
    }

    /**
     * Only the constructor values travel through the parcel. The service and its OkHttp client are
     * not written and are recreated on the receiving side. writeString stores null for an absent
     * SDK name or version, and readString returns it as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(userToken)
        parcel.writeString(sdkName)
        parcel.writeString(sdkVersion)
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    sealed class OnboardingResult : Parcelable {
        @kotlinx.parcelize.Parcelize
        data class Success(val message: OnboardingResponse) : OnboardingResult()
        @kotlinx.parcelize.Parcelize
        data class Failure(val error: ApiError) : OnboardingResult()
    }

    /**
     * Posts one segment of a longer video together with its order, start and end values as
     * separate parameters. The bytes go out as a video/mp4 part named video. This method sends the
     * three numbers as given and does not check their order or range.
     */
    fun uploadVideoSegment(
        videoData: ByteArray,
        segmentOrder: Int,
        segmentStart: Int,
        segmentEnd: Int,
        callback: (OnboardingResult) -> Unit
    ) {
        val videoSegment = buildFormPart(videoData)
        // The Authorization value is the literal Bearer prefix followed by the token. The second
        // argument is the SDK header built from the optional name and version.
        service.uploadVideoSegment(
            "Bearer $userToken",
            AuthHeaderFactory.buildSdkHeader(sdkName, sdkVersion),
            videoSegment,
            segmentOrder,
            segmentStart,
            segmentEnd
        ).enqueue(object : Callback<String> {
            // Retrofit calls onResponse for every HTTP reply, including 4xx and 5xx ones, so all
            // status handling happens here. Only a failure to get any reply at all reaches
            // onFailure.
            override fun onResponse(
                call: Call<String>,
                response: Response<String>
            ) {
                // The try covers both the parsing and the callback calls below. A malformed body
                // becomes UnknownError. An exception thrown by the caller's own callback is caught
                // as well, which leads to a second callback with UnknownError.
                try {
                    // Retrofit fills body() only for 2xx replies, and leaves it null for 204 and
                    // 205. A body of {"message":"ok","user_token":"t1"} gives msg t1. Any other
                    // JSON object, such as {"state":"done"}, is passed on whole, re-serialized. A
                    // body that is empty or is not a JSON object makes JSONObject throw, and the
                    // reply becomes UnknownError.
                    val msg = if (response.body() is String) {
                        JSONObject((response.body() as String)).run {
                            if (has("message") && has("user_token")) {
                                getString("user_token")
                            } else {
                                toString()
                            }
                        }
                    } else {
                        // For non-2xx replies errorBody() holds the raw text, and string()
                        // consumes it, so it can be read only once. {"error":{"message":"Bad
                        // video"}} gives Bad video. A JSON object without an error key gives an
                        // empty string. An error value that is not an object, or that lacks
                        // message, throws and ends in UnknownError. With no error body at all, as
                        // on a 204, msg is empty.
                        response.errorBody()?.let { errorResponse ->
                            JSONObject(errorResponse.string()).run {
                                if (has("error")) (get(
                                    "error"
                                ) as JSONObject).get(
                                    "message"
                                ) as String
                                else ""
                            }
                        } ?: ""
                    }

                    // The arms are tested top to bottom on the status code. 201 gives Success(201,
                    // msg), 418 falls in 410..421 as ClientError, and 503 gives ServerError. Codes
                    // 300 to 400, and anything outside 200..599, match no arm and reach the last
                    // branch. There an error body is present, as Retrofit provides for non-2xx
                    // replies, so the result is UnknownError and msg is dropped.
                    when (response.code()) {
                        in 200..203 -> callback(
                            OnboardingResult.Success(
                                OnboardingResponse(
                                    response.code(),
                                    msg
                                )
                            )
                        )

                        // A 204 counts as a failure here (InsufficientFaces), not a success.
                        // Because Retrofit gives a 204 neither a body nor an error body, its
                        // message is always empty.
                        204 -> callback(
                            OnboardingResult.Failure(
                                ApiError.InsufficientFaces(
                                    response.code(),
                                    msg
                                )
                            )
                        )

                        in 205..299 -> callback(
                            OnboardingResult.Success(
                                OnboardingResponse(
                                    response.code(),
                                    msg
                                )
                            )
                        )

                        // Both 401 and 403 become InvalidUserToken, so the caller can tell them
                        // apart only by the status code the error carries.
                        401, 403 -> callback(
                            OnboardingResult.Failure(
                                ApiError.InvalidUserToken(
                                    response.code(),
                                    msg
                                )
                            )
                        )

                        // 402 has its own arm but maps to ClientError just like 404 to 408, so the
                        // resulting errors differ only in status code.
                        402 -> callback(
                            OnboardingResult.Failure(
                                ApiError.ClientError(
                                    response.code(), msg
                                )
                            )
                        )

                        in 404..408 -> callback(
                            OnboardingResult.Failure(
                                ApiError.ClientError(response.code(), msg)
                            )
                        )

                        // 409 is the only code that maps to DataAlreadyExistsError.
                        409 -> callback(
                            OnboardingResult.Failure(
                                ApiError.DataAlreadyExistsError(
                                    response.code(),
                                    msg
                                )
                            )
                        )

                        in 410..421 -> callback(
                            OnboardingResult.Failure(
                                ApiError.ClientError(response.code(), msg)
                            )
                        )

                        // In this method every 422 is reported as SelfieLimitReachedError carrying
                        // the server's message.
                        422 -> callback(
                            OnboardingResult.Failure(
                                ApiError.SelfieLimitReachedError(
                                    response.code(),
                                    msg
                                )
                            )
                        )

                        in 423..499 -> callback(
                            OnboardingResult.Failure(
                                ApiError.ClientError(response.code(), msg)
                            )
                        )

                        in 500..599 -> callback(
                            OnboardingResult.Failure(
                                ApiError.ServerError(
                                    response.code(),
                                    msg
                                )
                            )
                        )

                        else -> if (response.errorBody() == null) callback(
                            OnboardingResult.Success(OnboardingResponse(response.code(), ""))
                        ) else callback(
                            OnboardingResult.Failure(
                                ApiError.UnknownError()
                            )
                        )
                    }
                } catch (e: Exception) {
                    // Reached for parse errors, failed casts and exceptions from the caller's
                    // callback alike. The caught exception, the status code and the message are
                    // not passed on.
                    callback(
                        OnboardingResult.Failure(
                            ApiError.UnknownError()
                        )
                    )
                }
            }

            // Called when no HTTP reply arrived, for example on a network error, a pinning
            // mismatch or a cancelled call. The Throwable is not passed on, so every such case
            // looks the same to the caller.
            override fun onFailure(call: Call<String>, error: Throwable) {
                callback(
                    OnboardingResult.Failure(
                        ApiError.ConnectionError()
                    )
                )
            }
        })
    }

    /**
     * Uploads a whole video in one request, as a video/mp4 part named video, with no segment
     * values. Its reply is mapped exactly as in uploadVideoSegment.
     */
    fun uploadVideo(
        videoData: ByteArray, callback: (OnboardingResult) -> Unit
    ) {
        val videoSegment = buildFormPart(videoData)
        // Uses the shared service with the bearer token and the SDK header, the same headers as
        // the segment upload.
        service.uploadVideo("Bearer $userToken", AuthHeaderFactory.buildSdkHeader(sdkName, sdkVersion), videoSegment)
            .enqueue(object : Callback<String> {
                // This listener repeats the one in uploadVideoSegment exactly. A change to the
                // status mapping has to be made in every copy, including the nested callback
                // classes.
                override fun onResponse(
                    call: Call<String>,
                    response: Response<String>
                ) {
                    // As in the segment upload, an exception from the callback itself is caught
                    // and answered with a second, UnknownError result.
                    try {
                        // With a 200 body like {"message":"saved","user_token":"t2"}, msg becomes
                        // t2 and the caller gets Success(200, t2). The message text itself is
                        // discarded.
                        val msg = if (response.body() is String) {
                            JSONObject((response.body() as String)).run {
                                if (has("message") && has("user_token")) {
                                    getString("user_token")
                                } else {
                                    toString()
                                }
                            }
                        } else {
                            // A 500 whose error body is {"error":{"message":"down"}} gives msg
                            // down, and then ServerError(500, down).
                            response.errorBody()?.let { errorResponse ->
                                JSONObject(errorResponse.string()).run {
                                    if (has("error")) (get(
                                        "error"
                                    ) as JSONObject).get(
                                        "message"
                                    ) as String
                                    else ""
                                }
                            } ?: ""
                        }

                        // Codes 300 to 400 have no arm here either and end in the last branch.
                        when (response.code()) {
                            in 200..203 -> callback(
                                OnboardingResult.Success(
                                    OnboardingResponse(
                                        response.code(),
                                        msg
                                    )
                                )
                            )

                            // A 204 after a full video upload is still InsufficientFaces, with an
                            // empty message.
                            204 -> callback(
                                OnboardingResult.Failure(
                                    ApiError.InsufficientFaces(
                                        response.code(),
                                        msg
                                    )
                                )
                            )

                            in 205..299 -> callback(
                                OnboardingResult.Success(
                                    OnboardingResponse(
                                        response.code(),
                                        msg
                                    )
                                )
                            )

                            // 401 and 403 both yield InvalidUserToken with the server's message.
                            401, 403 -> callback(
                                OnboardingResult.Failure(
                                    ApiError.InvalidUserToken(
                                        response.code(),
                                        msg
                                    )
                                )
                            )

                            402 -> callback(
                                OnboardingResult.Failure(
                                    ApiError.ClientError(
                                        response.code(),
                                        msg
                                    )
                                )
                            )

                            in 404..408 -> callback(
                                OnboardingResult.Failure(
                                    ApiError.ClientError(response.code(), msg)
                                )
                            )

                            // Only 409 produces DataAlreadyExistsError.
                            409 -> callback(
                                OnboardingResult.Failure(
                                    ApiError.DataAlreadyExistsError(
                                        response.code(),
                                        msg
                                    )
                                )
                            )

                            in 410..421 -> callback(
                                OnboardingResult.Failure(
                                    ApiError.ClientError(response.code(), msg)
                                )
                            )

                            // 422 maps to SelfieLimitReachedError(422, msg).
                            422 -> callback(
                                OnboardingResult.Failure(
                                    ApiError.SelfieLimitReachedError(
                                        response.code(),
                                        msg
                                    )
                                )
                            )

                            in 423..499 -> callback(
                                OnboardingResult.Failure(
                                    ApiError.ClientError(response.code(), msg)
                                )
                            )

                            in 500..599 -> callback(
                                OnboardingResult.Failure(
                                    ApiError.ServerError(
                                        response.code(),
                                        msg
                                    )
                                )
                            )

                            else -> if (response.errorBody() == null) callback(
                                OnboardingResult.Success(OnboardingResponse(response.code(), ""))
                            ) else callback(
                                OnboardingResult.Failure(ApiError.UnknownError())
                            )
                        }
                    } catch (e: Exception) {
                        // The exception is dropped, and the caller sees only UnknownError.
                        callback(
                            OnboardingResult.Failure(
                                ApiError.UnknownError()
                            )
                        )
                    }
                }

                // ConnectionError is built without arguments, so no code or message reaches the
                // caller.
                override fun onFailure(call: Call<String>, error: Throwable) {
                    callback(
                        OnboardingResult.Failure(
                            ApiError.ConnectionError()
                        )
                    )
                }
            })
    }

    /**
     * Sends a clip as a video/mp4 part named video to the service's uploadVideoClip endpoint, with
     * the same headers as uploadVideo. Only the Retrofit method differs, and the reply mapping is
     * the same.
     */
    fun uploadVideoClip(
        videoData: ByteArray,
        callback: (OnboardingResult) -> Unit
    ) {
        val videoSegment = buildFormPart(videoData)
        service.uploadVideoClip("Bearer $userToken", AuthHeaderFactory.buildSdkHeader(sdkName, sdkVersion), videoSegment)
            .enqueue(object : Callback<String> {
                // Shares the mapping described for uploadVideoSegment. A 201 with body {"id":"c1"}
                // reaches the caller as Success(201) carrying that object as text, because the
                // message and user_token keys are not both present.
                override fun onResponse(
                    call: Call<String>,
                    response: Response<String>
                ) {
                    try {
                        // Both keys must be present for msg to be the token. A body with only
                        // user_token still passes on the whole object.
                        val msg = if (response.body() is String) {
                            JSONObject((response.body() as String)).run {
                                if (has("message") && has("user_token")) {
                                    getString("user_token")
                                } else {
                                    toString()
                                }
                            }
                        } else {
                            // A 413 whose error body has no error key gives an empty msg, and so
                            // ClientError(413, empty message).
                            response.errorBody()?.let { errorResponse ->
                                JSONObject(errorResponse.string()).run {
                                    if (has("error")) (get("error") as JSONObject).get(
                                        "message"
                                    ) as String
                                    else ""
                                }
                            } ?: ""
                        }

                        // Status selection is the same table as in the other upload methods.
                        when (response.code()) {
                            in 200..203 -> callback(
                                OnboardingResult.Success(
                                    OnboardingResponse(
                                        response.code(),
                                        msg
                                    )
                                )
                            )

                            // 204 again maps to InsufficientFaces.
                            204 -> callback(
                                OnboardingResult.Failure(
                                    ApiError.InsufficientFaces(
                                        response.code(),
                                        msg
                                    )
                                )
                            )

                            in 205..299 -> callback(
                                OnboardingResult.Success(
                                    OnboardingResponse(
                                        response.code(),
                                        msg
                                    )
                                )
                            )

                            401, 403 -> callback(
                                OnboardingResult.Failure(
                                    ApiError.InvalidUserToken(
                                        response.code(),
                                        msg
                                    )
                                )
                            )

                            402 -> callback(
                                OnboardingResult.Failure(
                                    ApiError.ClientError(
                                        response.code(),
                                        msg
                                    )
                                )
                            )

                            in 404..408 -> callback(
                                OnboardingResult.Failure(
                                    ApiError.ClientError(response.code(), msg)
                                )
                            )

                            409 -> callback(
                                OnboardingResult.Failure(
                                    ApiError.DataAlreadyExistsError(
                                        response.code(),
                                        msg
                                    )
                                )
                            )

                            in 410..421 -> callback(
                                OnboardingResult.Failure(
                                    ApiError.ClientError(response.code(), msg)
                                )
                            )

                            // Only the 422 arm yields SelfieLimitReachedError.
                            422 -> callback(
                                OnboardingResult.Failure(
                                    ApiError.SelfieLimitReachedError(response.code(), msg)
                                )
                            )

                            in 423..499 -> callback(
                                OnboardingResult.Failure(
                                    ApiError.ClientError(
                                        response.code(),
                                        msg
                                    )
                                )
                            )

                            in 500..599 -> callback(
                                OnboardingResult.Failure(
                                    ApiError.ServerError(response.code(), msg)
                                )
                            )

                            else -> if (response.errorBody() == null) callback(
                                OnboardingResult.Success(OnboardingResponse(response.code(), ""))
                            ) else callback(
                                OnboardingResult.Failure(
                                    ApiError.UnknownError()
                                )
                            )
                        }
                    } catch (e: Exception) {
                        // Any exception in the try, including one thrown by callback, leads here.
                        callback(
                            OnboardingResult.Failure(
                                ApiError.UnknownError()
                            )
                        )
                    }
                }

                // Transport failures give ConnectionError.
                override fun onFailure(call: Call<String>, error: Throwable) {
                    callback(
                        OnboardingResult.Failure(
                            ApiError.ConnectionError()
                        )
                    )
                }
            })
    }

    /**
     * Registers a document id for one side of the document. Unlike the uploads it sends no SDK
     * header, only the bearer token, the id and the side's value string.
     */
    fun submitDocumentId(
        documentId: String, documentSide: DocumentSide,
        callback: (OnboardingResult) -> Unit
    ) {
        // documentSide.value supplies the string the server receives for the side.
        service.submitDocumentId("Bearer $userToken", documentId, documentSide.value)
            .enqueue(object : Callback<String> {
                // Mapped as in uploadVideoSegment, so a 204 here is still reported as
                // InsufficientFaces even though no video is involved.
                override fun onResponse(
                    call: Call<String>,
                    response: Response<String>
                ) {
                    try {
                        // A 200 reply body that lacks message or user_token reaches the caller as
                        // the full JSON text.
                        val msg = if (response.body() is String) {
                            JSONObject((response.body() as String)).run {
                                if (has("message") && has("user_token")) {
                                    getString("user_token")
                                } else {
                                    toString()
                                }
                            }
                        } else {
                            // The error body is consumed here. A non-JSON error page, such as an
                            // HTML 502 from a proxy, throws and becomes UnknownError rather than
                            // ServerError.
                            response.errorBody()?.let { errorResponse ->
                                JSONObject(errorResponse.string()).run {
                                    if (has("error")) (get("error") as JSONObject).get(
                                        "message"
                                    ) as String
                                    else ""
                                }
                            } ?: ""
                        }

                        // Codes outside the listed arms, including 400, give UnknownError.
                        when (response.code()) {
                            in 200..203 -> callback(
                                OnboardingResult.Success(
                                    OnboardingResponse(
                                        response.code(),
                                        msg
                                    )
                                )
                            )

                            204 -> callback(
                                OnboardingResult.Failure(
                                    ApiError.InsufficientFaces(
                                        response.code(),
                                        msg
                                    )
                                )
                            )

                            in 205..299 -> callback(
                                OnboardingResult.Success(
                                    OnboardingResponse(
                                        response.code(),
                                        msg
                                    )
                                )
                            )

                            // A rejected or expired token surfaces as InvalidUserToken with status
                            // 401 or 403.
                            401, 403 -> callback(
                                OnboardingResult.Failure(
                                    ApiError.InvalidUserToken(
                                        response.code(),
                                        msg
                                    )
                                )
                            )

                            402 -> callback(
                                OnboardingResult.Failure(
                                    ApiError.ClientError(
                                        response.code(),
                                        msg
                                    )
                                )
                            )

                            in 404..408 -> callback(
                                OnboardingResult.Failure(
                                    ApiError.ClientError(response.code(), msg)
                                )
                            )

                            // A 409 yields DataAlreadyExistsError with the server's message.
                            409 -> callback(
                                OnboardingResult.Failure(
                                    ApiError.DataAlreadyExistsError(
                                        response.code(),
                                        msg
                                    )
                                )
                            )

                            in 410..421 -> callback(
                                OnboardingResult.Failure(
                                    ApiError.ClientError(response.code(), msg)
                                )
                            )

                            422 -> callback(
                                OnboardingResult.Failure(
                                    ApiError.SelfieLimitReachedError(response.code(), msg)
                                )
                            )

                            in 423..499 -> callback(
                                OnboardingResult.Failure(
                                    ApiError.ClientError(
                                        response.code(),
                                        msg
                                    )
                                )
                            )

                            in 500..599 -> callback(
                                OnboardingResult.Failure(
                                    ApiError.ServerError(response.code(), msg)
                                )
                            )

                            else -> if (response.errorBody() == null) callback(
                                OnboardingResult.Success(OnboardingResponse(response.code(), ""))
                            ) else callback(
                                OnboardingResult.Failure(
                                    ApiError.UnknownError()
                                )
                            )
                        }
                    } catch (e: Exception) {
                        // The parse or callback exception is swallowed here.
                        callback(
                            OnboardingResult.Failure(
                                ApiError.UnknownError()
                            )
                        )
                    }
                }

                // No reply yields ConnectionError.
                override fun onFailure(call: Call<String>, error: Throwable) {
                    callback(
                        OnboardingResult.Failure(
                            ApiError.ConnectionError()
                        )
                    )
                }
            })
    }

    /**
     * Sends the chosen document type and issuing country, then lets DocumentConfigCallback map the
     * reply. This is the one path where a 422 reaches the caller as DocumentLimitReachedError.
     */
    fun submitDocumentConfig(documentConfig: DocumentConfig, callback: (OnboardingResult) -> Unit) {
        // The literal SELECT stands for a country not yet picked. With issuingCountry SELECT and
        // fallbackCountry DE the request carries DE; any other issuingCountry is sent unchanged.
        val country =
            if (documentConfig.issuingCountry == "SELECT") documentConfig.fallbackCountry else documentConfig.issuingCountry
        // documentType.value supplies the type string. The SDK header is sent here, unlike in
        // submitDocumentType.
        service.submitDocumentConfig(
            "Bearer $userToken", AuthHeaderFactory.buildSdkHeader(sdkName, sdkVersion), documentConfig.documentType.value,
            country
        ).enqueue(DocumentConfigCallback(callback))
    }

    /**
     * Sends a document type and issuing country without the SDK header and without the SELECT
     * fallback that submitDocumentConfig applies, so a SELECT passed here reaches the server
     * unchanged.
     */
    fun submitDocumentType(
        type: app.api.result.DocumentType, issuingCountry: String,
        callback: (OnboardingResult) -> Unit
    ) {
        // type.value supplies the type string next to the raw issuingCountry.
        service.submitDocumentType("Bearer $userToken", type.value, issuingCountry)
            .enqueue(object : Callback<String> {
                // This listener maps a 422 to SelfieLimitReachedError, not to the document limit
                // error that submitDocumentConfig reports.
                override fun onResponse(
                    call: Call<String>,
                    response: Response<String>
                ) {
                    try {
                        // A 2xx body must be a JSON object; a plain-text reply throws and becomes
                        // UnknownError.
                        val msg = if (response.body() is String) {
                            JSONObject((response.body() as String)).run {
                                if (has("message") && has("user_token")) {
                                    getString("user_token")
                                } else {
                                    toString()
                                }
                            }
                        } else {
                            // For a 404 with {"error":{"message":"unknown type"}}, msg is unknown
                            // type and the result is ClientError(404, unknown type).
                            response.errorBody()?.let { errorResponse ->
                                JSONObject(errorResponse.string()).run {
                                    if (has("error")) (get(
                                        "error"
                                    ) as JSONObject).get(
                                        "message"
                                    ) as String
                                    else ""
                                }
                            } ?: ""
                        }

                        // The same status table as the uploads.
                        when (response.code()) {
                            in 200..203 -> callback(
                                OnboardingResult.Success(
                                    OnboardingResponse(
                                        response.code(),
                                        msg
                                    )
                                )
                            )

                            204 -> callback(
                                OnboardingResult.Failure(
                                    ApiError.InsufficientFaces(
                                        response.code(),
                                        msg
                                    )
                                )
                            )

                            in 205..299 -> callback(
                                OnboardingResult.Success(
                                    OnboardingResponse(
                                        response.code(),
                                        msg
                                    )
                                )
                            )

                            401, 403 -> callback(
                                OnboardingResult.Failure(
                                    ApiError.InvalidUserToken(
                                        response.code(),
                                        msg
                                    )
                                )
                            )

                            402 -> callback(
                                OnboardingResult.Failure(
                                    ApiError.ClientError(
                                        response.code(),
                                        msg
                                    )
                                )
                            )

                            in 404..408 -> callback(
                                OnboardingResult.Failure(
                                    ApiError.ClientError(response.code(), msg)
                                )
                            )

                            409 -> callback(
                                OnboardingResult.Failure(
                                    ApiError.DataAlreadyExistsError(
                                        response.code(),
                                        msg
                                    )
                                )
                            )

                            in 410..421 -> callback(
                                OnboardingResult.Failure(
                                    ApiError.ClientError(response.code(), msg)
                                )
                            )

                            // 422 becomes SelfieLimitReachedError even for a document type
                            // submission.
                            422 -> callback(
                                OnboardingResult.Failure(
                                    ApiError.SelfieLimitReachedError(response.code(), msg)
                                )
                            )

                            in 423..499 -> callback(
                                OnboardingResult.Failure(
                                    ApiError.ClientError(
                                        response.code(),
                                        msg
                                    )
                                )
                            )

                            in 500..599 -> callback(
                                OnboardingResult.Failure(
                                    ApiError.ServerError(response.code(), msg)
                                )
                            )

                            else -> if (response.errorBody() == null) callback(
                                OnboardingResult.Success(OnboardingResponse(response.code(), ""))
                            ) else callback(
                                OnboardingResult.Failure(
                                    ApiError.UnknownError()
                                )
                            )
                        }
                    } catch (e: Exception) {
                        // Exceptions from parsing or from callback end here.
                        callback(
                            OnboardingResult.Failure(
                                ApiError.UnknownError()
                            )
                        )
                    }
                }

                // No reply yields ConnectionError.
                override fun onFailure(call: Call<String>, error: Throwable) {
                    callback(
                        OnboardingResult.Failure(
                            ApiError.ConnectionError()
                        )
                    )
                }
            })
    }

    /**
     * Fetches the onboarding status. When the reply body is a JSON object without both message and
     * user_token, it reaches the caller whole as the Success message, so the caller has to parse
     * the status from that string.
     */
    fun fetchOnboardingStatus(callback: (OnboardingResult) -> Unit) {
        // Sends the bearer token and the SDK header, with no other parameters.
        service.fetchOnboardingStatus("Bearer $userToken", AuthHeaderFactory.buildSdkHeader(sdkName, sdkVersion))
            .enqueue(object : Callback<String> {
                // Same mapping as uploadVideoSegment.
                override fun onResponse(
                    call: Call<String>,
                    response: Response<String>
                ) {
                    try {
                        // A body of {"status":"pending"} arrives as a Success message holding that
                        // object as text.
                        val msg = if (response.body() is String) {
                            JSONObject((response.body() as String)).run {
                                if (has("message") && has("user_token")) {
                                    getString("user_token")
                                } else {
                                    toString()
                                }
                            }
                        } else {
                            // Error bodies are reduced to error.message, or to an empty string.
                            response.errorBody()?.let { errorResponse ->
                                JSONObject(errorResponse.string()).run {
                                    if (has("error")) (get(
                                        "error"
                                    ) as JSONObject).get(
                                        "message"
                                    ) as String
                                    else ""
                                }
                            } ?: ""
                        }

                        // A 204 status reply is reported as InsufficientFaces, like every other
                        // endpoint's 204.
                        when (response.code()) {
                            in 200..203 -> callback(
                                OnboardingResult.Success(
                                    OnboardingResponse(
                                        response.code(),
                                        msg
                                    )
                                )
                            )

                            204 -> callback(
                                OnboardingResult.Failure(
                                    ApiError.InsufficientFaces(
                                        response.code(),
                                        msg
                                    )
                                )
                            )

                            in 205..299 -> callback(
                                OnboardingResult.Success(
                                    OnboardingResponse(
                                        response.code(),
                                        msg
                                    )
                                )
                            )

                            // An invalid token yields InvalidUserToken.
                            401, 403 -> callback(
                                OnboardingResult.Failure(
                                    ApiError.InvalidUserToken(
                                        response.code(),
                                        msg
                                    )
                                )
                            )

                            402 -> callback(
                                OnboardingResult.Failure(
                                    ApiError.ClientError(
                                        response.code(),
                                        msg
                                    )
                                )
                            )

                            in 404..408 -> callback(
                                OnboardingResult.Failure(
                                    ApiError.ClientError(response.code(), msg)
                                )
                            )

                            409 -> callback(
                                OnboardingResult.Failure(
                                    ApiError.DataAlreadyExistsError(
                                        response.code(),
                                        msg
                                    )
                                )
                            )

                            in 410..421 -> callback(
                                OnboardingResult.Failure(
                                    ApiError.ClientError(response.code(), msg)
                                )
                            )

                            422 -> callback(
                                OnboardingResult.Failure(
                                    ApiError.SelfieLimitReachedError(response.code(), msg)
                                )
                            )

                            in 423..499 -> callback(
                                OnboardingResult.Failure(
                                    ApiError.ClientError(
                                        response.code(),
                                        msg
                                    )
                                )
                            )

                            in 500..599 -> callback(
                                OnboardingResult.Failure(
                                    ApiError.ServerError(response.code(), msg)
                                )
                            )

                            else -> if (response.errorBody() == null) callback(
                                OnboardingResult.Success(OnboardingResponse(response.code(), ""))
                            ) else callback(
                                OnboardingResult.Failure(
                                    ApiError.UnknownError()
                                )
                            )
                        }
                    } catch (e: Exception) {
                        // Any exception ends as UnknownError.
                        callback(
                            OnboardingResult.Failure(
                                ApiError.UnknownError()
                            )
                        )
                    }
                }

                // No reply yields ConnectionError.
                override fun onFailure(call: Call<String>, error: Throwable) {
                    callback(
                        OnboardingResult.Failure(
                            ApiError.ConnectionError()
                        )
                    )
                }
            })
    }

    /**
     * The current selfie session (its "challenge"); codes are mapped as for the profile status.
     */
    fun fetchSessionStatus(callback: (OnboardingResult) -> Unit) {
        // A new ProfileStatusCallback is created for each call and holds only the caller's lambda,
        // so calls in flight never share state.
        service.fetchSessionStatus("Bearer $userToken", AuthHeaderFactory.buildSdkHeader(sdkName, sdkVersion))
            .enqueue(ProfileStatusCallback(callback))
    }

    /**
     * Fetches the profile status with the bearer token and the SDK header. ProfileStatusCallback
     * maps the reply with the same table as the inline listeners above.
     */
    fun fetchProfileStatus(callback: (OnboardingResult) -> Unit) {
        service.fetchProfileStatus("Bearer $userToken", AuthHeaderFactory.buildSdkHeader(sdkName, sdkVersion))
            .enqueue(ProfileStatusCallback(callback))
    }

    /**
     * Uploads one side of a document as a JPEG part named image, along with the document id, an
     * autoCrop flag, a fields string and a bounding box. The default Rect() has all four edges at
     * 0.
     */
    fun submitDocumentImage(
        imageData: ByteArray,
        documentSide: DocumentSide,
        documentId: String,
        autoCrop: Boolean = false,
        fields: String = "",
        boundingBox: Rect = Rect(),
        callback: (OnboardingResult) -> Unit
    ) {
        // The content type is image/jpeg whatever format the bytes are in; this method does not
        // inspect them.
        val uploadFile = buildFormPart(imageData, "image/jpeg", "image", "image")
        // BoundingBoxMapper converts the Rect; only the string form of its result is used below.
        val bb = BoundingBoxMapper.toMap(boundingBox)
        // JSONObject(bb.toString()).toString() parses that string and writes it back out, so it
        // must be the text of a JSON object. Otherwise JSONException is thrown here,
        // synchronously, before the request is enqueued, and no callback runs.
        service.submitDocumentImage(
            "Bearer $userToken",
            AuthHeaderFactory.buildSdkHeader(sdkName, sdkVersion),
            uploadFile,
            documentSide.value,
            documentId,
            autoCrop,
            fields,
            JSONObject(bb.toString()).toString()
        ).enqueue(ImageUploadCallback(callback))
    }

    /**
     * Drops the image uploaded so far for one side of the document, so that side is captured anew.
     * The answer is mapped like an image upload's.
     */
    fun resetDocumentSide(documentId: String, documentSide: DocumentSide, callback: (OnboardingResult) -> Unit) {
        // Unlike the other calls, this one builds a new OkHttpClient, Retrofit and
        // DocumentSideService on every call instead of using service, with the same pinner and
        // String converter. No SDK header is sent. Because ImageUploadCallback reads the reply, a
        // 200 with body {"message":"deleted"} gives Success(200) carrying that object as text.
        Retrofit.Builder()
            .client(OkHttpClient.Builder().certificatePinner(CertificatePinning.getPinner()).build())
            .baseUrl(url)
            .addConverterFactory(ScalarsConverterFactory.create())
            .build()
            .create(DocumentSideService::class.java)
            .resetDocumentSide("Bearer $userToken", documentId, documentSide.value)
            .enqueue(ImageUploadCallback(callback))
    }

    /**
     * Private because only resetDocumentSide uses it; Retrofit builds its implementation at
     * runtime from these annotations.
     */
    private interface DocumentSideService {
        /**
         * The path is relative to the base URL. Retrofit URL-encodes documentId and side into the
         * two path segments.
         */
        @retrofit2.http.DELETE("user/document/{documentId}/{side}")
        fun resetDocumentSide(
            @retrofit2.http.Header("Authorization") authorization: String,
            @retrofit2.http.Path("documentId") documentId: String,
            @retrofit2.http.Path("side") side: String
        ): Call<String>
    }

    /**
     * Uploads a PDF as an application/pdf part named pdf and passes the nullable trackId to the
     * service next to it. PdfUploadCallback maps the reply.
     */
    fun uploadPdf(pdfData: ByteArray, trackId: String?, callback: (OnboardingResult) -> Unit) {
        val uploadFile = buildFormPart(pdfData, "application/pdf", "pdf", "pdf")
        // Sends the bearer token and the SDK header, like the video uploads.
        service.uploadPdf(
            "Bearer $userToken",AuthHeaderFactory.buildSdkHeader(sdkName, sdkVersion), uploadFile
        , trackId).enqueue(PdfUploadCallback(callback))
    }

    /**
     * A named Callback that holds only the caller's lambda, so each enqueue gets its own instance.
     * Its mapping matches the inline listeners: 2xx other than 204 is Success, 204 is
     * InsufficientFaces, 401 and 403 are InvalidUserToken, 409 is DataAlreadyExistsError, 422 is
     * SelfieLimitReachedError, the other listed 4xx codes are ClientError, and 5xx is ServerError.
     */
    private class ImageUploadCallback(
        val callback: (OnboardingResult) -> Unit
    ) : Callback<String> {
        override fun onResponse(
            call: Call<String>,
            response: Response<String>
        ) {
            // Parse errors and exceptions thrown by callback both land in the catch below.
            try {
                // For a reply of {"message":"ok","user_token":"t3"}, msg is t3.
                val msg = if (response.body() is String) {
                    JSONObject((response.body() as String)).run {
                        if (has("message") && has("user_token")) {
                            getString("user_token")
                        } else {
                            toString()
                        }
                    }
                } else {
                    // An image rejected with 406 and {"error":{"message":"blurry"}} reaches the
                    // caller as ClientError(406, blurry).
                    response.errorBody()?.let { errorResponse ->
                        JSONObject(errorResponse.string()).run {
                            if (has("error")) (get("error") as JSONObject).get(
                                "message"
                            ) as String
                            else ""
                        }
                    } ?: ""
                }

                // Codes 300 to 400 fall through to the last branch.
                when (response.code()) {
                    in 200..203 -> callback(
                        OnboardingResult.Success(
                            OnboardingResponse(
                                response.code(),
                                msg
                            )
                        )
                    )

                    // A 204 after an image upload is also InsufficientFaces, with an empty
                    // message.
                    204 -> callback(
                        OnboardingResult.Failure(
                            ApiError.InsufficientFaces(
                                response.code(),
                                msg
                            )
                        )
                    )

                    in 205..299 -> callback(
                        OnboardingResult.Success(
                            OnboardingResponse(
                                response.code(),
                                msg
                            )
                        )
                    )

                    401, 403 -> callback(
                        OnboardingResult.Failure(
                            ApiError.InvalidUserToken(
                                response.code(),
                                msg
                            )
                        )
                    )

                    402 -> callback(
                        OnboardingResult.Failure(
                            ApiError.ClientError(
                                response.code(), msg
                            )
                        )
                    )

                    in 404..408 -> callback(
                        OnboardingResult.Failure(
                            ApiError.ClientError(response.code(), msg)
                        )
                    )

                    409 -> callback(
                        OnboardingResult.Failure(
                            ApiError.DataAlreadyExistsError(
                                response.code(),
                                msg
                            )
                        )
                    )

                    in 410..421 -> callback(
                        OnboardingResult.Failure(
                            ApiError.ClientError(response.code(), msg)
                        )
                    )

                    422 -> callback(
                        OnboardingResult.Failure(
                            ApiError.SelfieLimitReachedError(
                                response.code(),
                                msg
                            )
                        )
                    )

                    in 423..499 -> callback(
                        OnboardingResult.Failure(
                            ApiError.ClientError(response.code(), msg)
                        )
                    )

                    in 500..599 -> callback(
                        OnboardingResult.Failure(
                            ApiError.ServerError(
                                response.code(),
                                msg
                            )
                        )
                    )

                    else -> if (response.errorBody() == null) callback(
                        OnboardingResult.Success(OnboardingResponse(response.code(), ""))
                    ) else callback(
                        OnboardingResult.Failure(
                            ApiError.UnknownError()
                        )
                    )
                }
            } catch (e: Exception) {
                // Any exception ends as UnknownError.
                callback(
                    OnboardingResult.Failure(
                        ApiError.UnknownError()
                    )
                )
            }
        }

        /**
         * No reply yields ConnectionError.
         */
        override fun onFailure(call: Call<String>, error: Throwable) {
            callback(
                OnboardingResult.Failure(
                    ApiError.ConnectionError()
                )
            )
        }
    }

    /**
     * Maps PDF upload replies with the same table as ImageUploadCallback. A 204 after a PDF upload
     * still becomes InsufficientFaces.
     */
    private class PdfUploadCallback(
        val callback: (OnboardingResult) -> Unit
    ) : Callback<String> {
        override fun onResponse(
            call: Call<String>,
            response: Response<String>
        ) {
            // As in ImageUploadCallback, an exception from callback is caught and followed by an
            // UnknownError call.
            try {
                // A PDF upload answer such as {"track":"x"} is passed on whole as text.
                val msg = if (response.body() is String) {
                    JSONObject((response.body() as String)).run {
                        if (has("message") && has("user_token")) {
                            getString("user_token")
                        } else {
                            toString()
                        }
                    }
                } else {
                    // A 415 with {"error":{"message":"not a pdf"}} gives ClientError(415, not a
                    // pdf).
                    response.errorBody()?.let { errorResponse ->
                        JSONObject(errorResponse.string()).run {
                            if (has("error")) (get("error") as JSONObject).get(
                                "message"
                            ) as String
                            else ""
                        }
                    } ?: ""
                }

                // Status selection is the same table again.
                when (response.code()) {
                    in 200..203 -> callback(
                        OnboardingResult.Success(
                            OnboardingResponse(
                                response.code(),
                                msg
                            )
                        )
                    )

                    204 -> callback(
                        OnboardingResult.Failure(
                            ApiError.InsufficientFaces(
                                response.code(),
                                msg
                            )
                        )
                    )

                    in 205..299 -> callback(
                        OnboardingResult.Success(
                            OnboardingResponse(
                                response.code(),
                                msg
                            )
                        )
                    )

                    401, 403 -> callback(
                        OnboardingResult.Failure(
                            ApiError.InvalidUserToken(
                                response.code(),
                                msg
                            )
                        )
                    )

                    402 -> callback(
                        OnboardingResult.Failure(
                            ApiError.ClientError(
                                response.code(), msg
                            )
                        )
                    )

                    in 404..408 -> callback(
                        OnboardingResult.Failure(
                            ApiError.ClientError(response.code(), msg)
                        )
                    )

                    409 -> callback(
                        OnboardingResult.Failure(
                            ApiError.DataAlreadyExistsError(
                                response.code(),
                                msg
                            )
                        )
                    )

                    in 410..421 -> callback(
                        OnboardingResult.Failure(
                            ApiError.ClientError(response.code(), msg)
                        )
                    )

                    422 -> callback(
                        OnboardingResult.Failure(
                            ApiError.SelfieLimitReachedError(
                                response.code(),
                                msg
                            )
                        )
                    )

                    in 423..499 -> callback(
                        OnboardingResult.Failure(
                            ApiError.ClientError(response.code(), msg)
                        )
                    )

                    in 500..599 -> callback(
                        OnboardingResult.Failure(
                            ApiError.ServerError(
                                response.code(),
                                msg
                            )
                        )
                    )

                    else -> if (response.errorBody() == null) callback(
                        OnboardingResult.Success(OnboardingResponse(response.code(), ""))
                    ) else callback(
                        OnboardingResult.Failure(
                            ApiError.UnknownError()
                        )
                    )
                }
            } catch (e: Exception) {
                // Any exception ends as UnknownError.
                callback(
                    OnboardingResult.Failure(
                        ApiError.UnknownError()
                    )
                )
            }
        }

        /**
         * No reply yields ConnectionError.
         */
        override fun onFailure(call: Call<String>, error: Throwable) {
            callback(
                OnboardingResult.Failure(
                    ApiError.ConnectionError()
                )
            )
        }
    }

    // A selfie limit error from this endpoint is also reported as a document limit error before the result itself.
    private class DocumentConfigCallback(
        val callback: (OnboardingResult) -> Unit
    ) : Callback<String> {
        /**
         * The message is derived exactly as in the other callbacks; only the 422 arm differs in
         * what reaches the caller.
         */
        override fun onResponse(
            call: Call<String>,
            response: Response<String>
        ) {
            // The try also covers the callback calls, so an exception from the caller's lambda
            // leads to the catch and a further UnknownError call.
            try {
                val msg = if (response.body() is String) {
                    JSONObject((response.body() as String)).run {
                        if (has("message") && has("user_token")) {
                            getString("user_token")
                        } else {
                            toString()
                        }
                    }
                } else {
                    response.errorBody()?.let { errorResponse ->
                        JSONObject(errorResponse.string()).run {
                            if (has("error")) (get("error") as JSONObject).get(
                                "message"
                            ) as String
                            else ""
                        }
                    } ?: ""
                }

                // Every arm builds its result, passes it to callback inside also, and returns.
                // Because also is inline, that return leaves onResponse itself, and the value of
                // the when is never used.
                when (response.code()) {
                    in 200..203 -> OnboardingResult.Success(
                        OnboardingResponse(
                            response.code(),
                            msg
                        )
                    ).also { result: OnboardingResult ->
                        if (result is OnboardingResult.Failure && result.error is ApiError.SelfieLimitReachedError) {
                            callback(
                                OnboardingResult.Failure(
                                    ApiError.DocumentLimitReachedError(
                                        result.error.statusCode,
                                        result.error.message
                                    )
                                )
                            )
                        }
                        // For 200 to 203 the caller gets one Success carrying the code and msg.
                        callback(result)
                        return
                    }

                    // 204 yields InsufficientFaces(204) with an empty message, as elsewhere.
                    204 -> OnboardingResult.Failure(
                        ApiError.InsufficientFaces(
                            response.code(),
                            msg
                        )
                    ).also { result ->
                        if (result.error is ApiError.SelfieLimitReachedError) {
                            callback(
                                OnboardingResult.Failure(
                                    ApiError.DocumentLimitReachedError(
                                        result.error.statusCode,
                                        result.error.message
                                    )
                                )
                            )
                        }
                        // The InsufficientFaces result is delivered unchanged.
                        callback(result)
                        return
                    }

                    in 205..299 -> OnboardingResult.Success(
                        OnboardingResponse(
                            response.code(),
                            msg
                        )
                    ).also { result: OnboardingResult ->
                        if (result is OnboardingResult.Failure && result.error is ApiError.SelfieLimitReachedError) {
                            callback(
                                OnboardingResult.Failure(
                                    ApiError.DocumentLimitReachedError(
                                        result.error.statusCode,
                                        result.error.message
                                    )
                                )
                            )
                        }
                        // 205 to 299 are also Success; 205 carries an empty message because its
                        // body is null.
                        callback(result)
                        return
                    }

                    // 401 and 403 give InvalidUserToken, delivered unchanged.
                    401, 403 -> OnboardingResult.Failure(
                        ApiError.InvalidUserToken(
                            response.code(),
                            msg
                        )
                    ).also { result ->
                        if (result.error is ApiError.SelfieLimitReachedError) {
                            callback(
                                OnboardingResult.Failure(
                                    ApiError.DocumentLimitReachedError(
                                        result.error.statusCode,
                                        result.error.message
                                    )
                                )
                            )
                        }
                        callback(result)
                        return
                    }

                    // 402 gives ClientError(402, msg).
                    402 -> OnboardingResult.Failure(
                        ApiError.ClientError(
                            response.code(),
                            msg
                        )
                    ).also { result ->
                        if (result.error is ApiError.SelfieLimitReachedError) {
                            callback(
                                OnboardingResult.Failure(
                                    ApiError.DocumentLimitReachedError(
                                        result.error.statusCode,
                                        result.error.message
                                    )
                                )
                            )
                        }
                        callback(result)
                        return
                    }

                    in 404..408 -> OnboardingResult.Failure(
                        ApiError.ClientError(
                            response.code(),
                            msg
                        )
                    ).also { result ->
                        if (result.error is ApiError.SelfieLimitReachedError) {
                            callback(
                                OnboardingResult.Failure(
                                    ApiError.DocumentLimitReachedError(
                                        result.error.statusCode,
                                        result.error.message
                                    )
                                )
                            )
                        }
                        callback(result)
                        return
                    }

                    // 409 gives DataAlreadyExistsError, delivered unchanged.
                    409 -> OnboardingResult.Failure(
                        ApiError.DataAlreadyExistsError(
                            response.code(),
                            msg
                        )
                    ).also { result ->
                        if (result.error is ApiError.SelfieLimitReachedError) {
                            callback(
                                OnboardingResult.Failure(
                                    ApiError.DocumentLimitReachedError(
                                        result.error.statusCode,
                                        result.error.message
                                    )
                                )
                            )
                        }
                        callback(result)
                        return
                    }

                    in 410..421 -> OnboardingResult.Failure(
                        ApiError.ClientError(
                            response.code(),
                            msg
                        )
                    ).also { result ->
                        if (result.error is ApiError.SelfieLimitReachedError) {
                            callback(
                                OnboardingResult.Failure(
                                    ApiError.DocumentLimitReachedError(
                                        result.error.statusCode,
                                        result.error.message
                                    )
                                )
                            )
                        }
                        callback(result)
                        return
                    }

                    // For a 422 with an error body of {"error":{"message":"Limit"}}, the caller
                    // gets DocumentLimitReachedError(422, "Limit") only. The status code and
                    // message are copied unchanged.
                    422 -> OnboardingResult.Failure(
                        ApiError.SelfieLimitReachedError(
                            response.code(),
                            msg
                        )
                    ).also { result ->
                        if (result.error is ApiError.SelfieLimitReachedError) {
                            // Sent in place of the SelfieLimitReachedError built above.
                            callback(
                                OnboardingResult.Failure(
                                    ApiError.DocumentLimitReachedError(
                                        result.error.statusCode,
                                        result.error.message
                                    )
                                )
                            )
                            // This return skips callback(result) below, which is what keeps the
                            // caller from also getting the selfie limit error.
                            return
                        }
                        callback(result)
                        return
                    }

                    in 423..499 -> OnboardingResult.Failure(
                        ApiError.ClientError(
                            response.code(),
                            msg
                        )
                    ).also { result ->
                        if (result.error is ApiError.SelfieLimitReachedError) {
                            callback(
                                OnboardingResult.Failure(
                                    ApiError.DocumentLimitReachedError(
                                        result.error.statusCode,
                                        result.error.message
                                    )
                                )
                            )
                        }
                        callback(result)
                        return
                    }

                    in 500..599 -> OnboardingResult.Failure(
                        ApiError.ServerError(
                            response.code(),
                            msg
                        )
                    ).also { result ->
                        if (result.error is ApiError.SelfieLimitReachedError) {
                            callback(
                                OnboardingResult.Failure(
                                    ApiError.DocumentLimitReachedError(
                                        result.error.statusCode,
                                        result.error.message
                                    )
                                )
                            )
                        }
                        callback(result)
                        return
                    }

                    else -> if (response.errorBody() == null) OnboardingResult.Success(
                        OnboardingResponse(
                            response.code(),
                            ""
                        )
                    ).also { result: OnboardingResult ->
                        if (result is OnboardingResult.Failure && result.error is ApiError.SelfieLimitReachedError) {
                            callback(
                                OnboardingResult.Failure(
                                    ApiError.DocumentLimitReachedError(
                                        result.error.statusCode,
                                        result.error.message
                                    )
                                )
                            )
                        }
                        callback(result)
                        return
                    } else OnboardingResult.Failure(
                        ApiError.UnknownError()
                    ).also { result ->
                        if (result.error is ApiError.SelfieLimitReachedError) {
                            callback(
                                OnboardingResult.Failure(
                                    ApiError.DocumentLimitReachedError(
                                        result.error.statusCode,
                                        result.error.message
                                    )
                                )
                            )
                        }
                        callback(result)
                        return
                    }
                }
            } catch (e: Exception) {
                // On a parse error, or an exception from the caller's callback, the caller
                // receives UnknownError; a callback that throws is therefore called a second time.
                callback(
                    OnboardingResult.Failure(
                        ApiError.UnknownError()
                    ).also { result ->
                        if (result.error is ApiError.SelfieLimitReachedError) {
                            callback(
                                OnboardingResult.Failure(
                                    ApiError.DocumentLimitReachedError(
                                        result.error.statusCode,
                                        result.error.message
                                    )
                                )
                            )
                        }
                    }
                )
            }
        }

        /**
         * Transport failures give ConnectionError, as in the other callbacks.
         */
        override fun onFailure(call: Call<String>, error: Throwable) {
            callback(
                OnboardingResult.Failure(
                    ApiError.ConnectionError()
                ).also { result ->
                    if (result.error is ApiError.SelfieLimitReachedError) {
                        callback(
                            OnboardingResult.Failure(
                                ApiError.DocumentLimitReachedError(
                                    result.error.statusCode,
                                    result.error.message
                                )
                            )
                        )
                    }
                }
            )
        }
    }

    /**
     * Maps status-endpoint replies with the same table as ImageUploadCallback. fetchSessionStatus
     * and fetchProfileStatus both use it, each with a new instance.
     */
    private class ProfileStatusCallback(
        val callback: (OnboardingResult) -> Unit
    ) : Callback<String> {
        override fun onResponse(
            call: Call<String>,
            response: Response<String>
        ) {
            try {
                // A status body such as {"step":"selfie"} is not reduced; the caller receives its
                // serialized text and parses it itself.
                val msg = if (response.body() is String) {
                    JSONObject((response.body() as String)).run {
                        if (has("message") && has("user_token")) {
                            getString("user_token")
                        } else {
                            toString()
                        }
                    }
                } else {
                    // A 401 with {"error":{"message":"expired"}} becomes InvalidUserToken(401,
                    // expired).
                    response.errorBody()?.let { errorResponse ->
                        JSONObject(errorResponse.string()).run {
                            if (has("error")) (get("error") as JSONObject).get(
                                "message"
                            ) as String
                            else ""
                        }
                    } ?: ""
                }

                // Codes 300 to 400 fall through to UnknownError.
                when (response.code()) {
                    in 200..203 -> callback(
                        OnboardingResult.Success(
                            OnboardingResponse(
                                response.code(),
                                msg
                            )
                        )
                    )

                    // A 204 from a status endpoint still reads as InsufficientFaces.
                    204 -> callback(
                        OnboardingResult.Failure(
                            ApiError.InsufficientFaces(
                                response.code(),
                                msg
                            )
                        )
                    )

                    in 205..299 -> callback(
                        OnboardingResult.Success(
                            OnboardingResponse(
                                response.code(),
                                msg
                            )
                        )
                    )

                    401, 403 -> callback(
                        OnboardingResult.Failure(
                            ApiError.InvalidUserToken(
                                response.code(),
                                msg
                            )
                        )
                    )

                    402 -> callback(
                        OnboardingResult.Failure(
                            ApiError.ClientError(
                                response.code(), msg
                            )
                        )
                    )

                    in 404..408 -> callback(
                        OnboardingResult.Failure(
                            ApiError.ClientError(response.code(), msg)
                        )
                    )

                    409 -> callback(
                        OnboardingResult.Failure(
                            ApiError.DataAlreadyExistsError(
                                response.code(),
                                msg
                            )
                        )
                    )

                    in 410..421 -> callback(
                        OnboardingResult.Failure(
                            ApiError.ClientError(response.code(), msg)
                        )
                    )

                    422 -> callback(
                        OnboardingResult.Failure(
                            ApiError.SelfieLimitReachedError(
                                response.code(),
                                msg
                            )
                        )
                    )

                    in 423..499 -> callback(
                        OnboardingResult.Failure(
                            ApiError.ClientError(
                                response.code(),
                                msg
                            )
                        )
                    )

                    in 500..599 -> callback(
                        OnboardingResult.Failure(
                            ApiError.ServerError(
                                response.code(),
                                msg
                            )
                        )
                    )

                    else -> if (response.errorBody() == null) callback(
                        OnboardingResult.Success(OnboardingResponse(response.code(), ""))
                    ) else callback(
                        OnboardingResult.Failure(
                            ApiError.UnknownError()
                        )
                    )
                }
            } catch (e: Exception) {
                // Any exception ends as UnknownError.
                callback(
                    OnboardingResult.Failure(
                        ApiError.UnknownError()
                    )
                )
            }
        }

        /**
         * No reply yields ConnectionError.
         */
        override fun onFailure(call: Call<String>, error: Throwable) {
            callback(
                OnboardingResult.Failure(
                    ApiError.ConnectionError()
                )
            )
        }
    }

    /**
     * Android reads a Parcelable's creator from a static member named CREATOR, and naming the
     * companion object CREATOR provides it.
     */
    companion object CREATOR : Parcelable.Creator<OnboardingClient> {
        /**
         * Delegates to the parcel constructor, which reads the fields in writeToParcel's order and
         * rebuilds the service.
         */
        override fun createFromParcel(parcel: Parcel): OnboardingClient {
            return OnboardingClient(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<OnboardingClient?> {
            return arrayOfNulls(size)
        }
    }
}
