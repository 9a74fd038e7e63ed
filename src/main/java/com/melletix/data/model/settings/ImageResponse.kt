/*
 * Carries an uploaded image's id, full URL and thumbnail URL as parsed from JSON; any of them may
 * be null.
 */
package com.melletix.data.model.settings

import com.google.gson.annotations.SerializedName

data class ImageResponse(
    @SerializedName("image_id")
    var imageId: String?,

    @SerializedName("image_url")
    var imageUrl: String?,

    @SerializedName("image_url_thumbnail")
    var imageUrlThumbnail: String?
)
