/*
 * Gson-mapped feed post that reports the feed view type. It offers a newest-first comparator and
 * local like and unlike updates. The fields are mutable so like() and unlike() can change the
 * count and flag in place. It is Serializable with a fixed serialVersionUID.
 */
package com.melletix.data.model.feed

import com.melletix.data.model.FormattedText
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Comparator

data class FeedElem(var id: String? = null,
                    var type: String? = null,
                    var title: FormattedText? = null,
                    @SerializedName("image_url") var imageUrl: String? = null,
                    @SerializedName("image_thumbnail_url") var imageThumbnailUrl: String? = null,
                    @SerializedName("image_deeplink") var imageDeeplink: String? = null,
                    @SerializedName("liked_by_me") var likedByMe: Boolean = false,
                    @SerializedName("like_count") var likeCount: Long = 0,
                    @SerializedName("has_galvoria") var hasGalvoRia: Boolean?,
                    var timestamp: Long = 0,
                    var message: FormattedText? = null,
                    var badge: String? = null,
                    @SerializedName("likeable") val isLikeable: Boolean? = null): BaseFeedElem(), Serializable {
    override fun getViewType(): Int {
        return TYPE_FEED
    }

    // timestamp is in seconds
    val unixTimestamp: Long
        get() = timestamp * 1000

    companion object {
        private const val serialVersionUID = -687991492884005033L

        fun dateComparator(): Comparator<FeedElem> {
            // Compares the second item to the first, so larger timestamps come first, e.g. 200
            // sorts before 100.
            return Comparator { feedElem1, feedElem2 -> feedElem2.timestamp.compareTo(feedElem1.timestamp) }
        }
    }

    fun like() {
        // The count goes up even if likedByMe was already true, so repeated calls keep adding.
        likeCount += 1
        likedByMe = true
    }

    fun unlike() {
        // The count is not held at zero, so unliking at a count of 0 gives -1.
        likeCount -= 1;
        likedByMe = false;
    }
}
