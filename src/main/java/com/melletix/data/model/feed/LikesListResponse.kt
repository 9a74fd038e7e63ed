/*
 * Holds the list of users parsed from a likes response's users key.
 */
package com.melletix.data.model.feed

import com.google.gson.annotations.SerializedName

data class LikesListResponse(
        @field:SerializedName("users") var users: List<LikeUser>? = null) {
}
