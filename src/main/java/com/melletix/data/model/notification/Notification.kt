/*
 * Gson-mapped notification record that can be passed whole as Serializable; snake_case keys map to
 * camelCase properties, and a comparator sorts lists by timestamp.
 */
package com.melletix.data.model.notification

import java.io.Serializable
import java.util.Comparator
import com.google.gson.annotations.SerializedName

class Notification(
    var id: String,
    var type: String,
    var title: String,
    @SerializedName("image_url")
    var imageUrl: String,
    @SerializedName("image_thumbnail_url")
    var imageThumbnailUrl: String,
    var timestamp: Long,
    var message: String,
    var amount: Long,
    var asset: String,
    var tag: String,
    var deeplink: String,
    var seen: Boolean,
    @SerializedName("related_id") var relatedId: String,
) : Serializable {

    /**
     * Converts seconds to milliseconds, e.g. 5 becomes 5000.
     */
    val unixTimestamp: Long get() = timestamp * 1000

    var isPending = false

    // companion object
    companion object {
        // Newest first
        fun dateComparator() = Comparator<Notification> { first, second ->
            second.timestamp.compareTo(first.timestamp)
        }
    }
}
