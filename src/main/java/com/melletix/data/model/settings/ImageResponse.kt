package com.melletix.data.model.settings

import com.google.gson.annotations.SerializedName as c_2

/**
 * All three fields are nullable, so a missing id or URL must be handled.
 */
data class ImageResponse(
    @c_2("image_id")
    var imageId: String?,

    @c_2("image_url")
    var imageUrl: String?,

    @c_2("image_url_thumbnail")
    var imageUrlThumbnail: String?
)
