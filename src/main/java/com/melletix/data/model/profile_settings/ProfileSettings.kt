/*
 * Holds five email and notification on/off flags that Gson maps to and from snake_case JSON keys.
 * Each flag defaults to false, and Serializable lets the object travel as one value.
 */
package com.melletix.data.model.profile_settings

import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class ProfileSettings(
    @SerializedName("send_emails_outbound")
    var areOutboundEmailsEnabled: Boolean = false,
    @SerializedName("send_emails_inbound")
    var areInboundEmailsEnabled: Boolean = false,
    @SerializedName("enable_educational_notifications")
    var areEducationalNotificationsEnabled: Boolean = false,
    @SerializedName("enable_gamification_notifications")
    var areGamificationNotificationsEnabled: Boolean = false,
    @SerializedName("enable_promotional_notifications")
    var arePromotionalNotificationsEnabled: Boolean = false,
) : Serializable
