/*
 * Packages an image file as a multipart form part named "image" for upload, together with a
 * picture type string.
 */
package com.melletix.data.model.settings

import android.net.Uri

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

data class PictureRequest(
    var pictureType: String
) {
    /**
     * Only the secondary constructors set this; the primary constructor leaves it unset.
     */
    lateinit var imageBody: MultipartBody.Part

    constructor(file: File, mediaType: String, pictureType: String) : this(pictureType) {
        val reqFile = file.asRequestBody(mediaType.toMediaTypeOrNull())
        this.imageBody = MultipartBody.Part.createFormData(FILE_MULTIPART_NAME, file.name, reqFile)
    }

    constructor(uri: Uri, mediaType: String, pictureType: String) : this(pictureType) {
        // Uses only the URI's path as a local file path; a URI with a null path throws here.
        val file = File(uri.path!!)
        val reqFile = file.asRequestBody(mediaType.toMediaTypeOrNull())
        this.imageBody = MultipartBody.Part.createFormData(FILE_MULTIPART_NAME, file.name, reqFile)
    }

    companion object {
        const val FILE_MULTIPART_NAME = "image"
        const val AVATAR_MIME_TYPE = "multipart/form-data"
    }
}
