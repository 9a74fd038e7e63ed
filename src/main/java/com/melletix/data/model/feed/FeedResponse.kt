package com.melletix.data.model.feed

import com.melletix.data.model.public_profile.PublicProfile
import com.google.gson.annotations.SerializedName

/**
 * ADT for the feed request response
 */
data class FeedResponse(
    var profile: PublicProfile? = null,

    @field:SerializedName("data")
    var feedElems: List<FeedElem>? = null,

    var cursor: String? = null
)
