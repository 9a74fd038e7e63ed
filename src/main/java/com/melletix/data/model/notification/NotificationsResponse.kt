package com.melletix.data.model.notification

import com.google.gson.annotations.SerializedName as c_2

/**
 * The list is read from the "data" key. Either field may be null, so check before use.
 */
class NotificationsResponse(
    @c_2("data")
    var notifications: List<Notification>?,
    var cursor: String?
)
