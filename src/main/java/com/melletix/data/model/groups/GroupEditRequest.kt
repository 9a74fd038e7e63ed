/*
 * Name, description and image URL; Gson writes imageUrl under the key image_url.
 */
package com.melletix.data.model.groups

import java.io.Serializable

import com.google.gson.annotations.SerializedName

open class GroupEditRequest(
    var name: String,
    var description: String,
    @SerializedName("image_url") var imageUrl: String?,
) : Serializable
