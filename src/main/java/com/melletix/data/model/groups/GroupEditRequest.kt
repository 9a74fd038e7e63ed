package com.melletix.data.model.groups

import java.io.Serializable

import com.google.gson.annotations.SerializedName as c_2

/**
 * imageUrl may be null. name and description are required strings.
 */
open class GroupEditRequest(
    var name: String,
    var description: String,
    @c_2("image_url") var imageUrl: String?,
) : Serializable
