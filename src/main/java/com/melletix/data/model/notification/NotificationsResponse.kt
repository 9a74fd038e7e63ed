/*
 * One page of notifications under "data", with a nullable paging cursor.
 */
package com.melletix.data.model.notification

import com.google.gson.annotations.SerializedName

class NotificationsResponse(
    @SerializedName("data")
    var notifications: List<Notification>?,
    var cursor: String?
)
