package com.melletix.data.model.feed

import com.google.gson.annotations.SerializedName as SerializedKey

/**
 * A missing "users" key leaves users null, not an empty list.
 */
data class LikesListResponse(
        @field:SerializedKey("users") var users: List<LikeUser>? = null) {
}
