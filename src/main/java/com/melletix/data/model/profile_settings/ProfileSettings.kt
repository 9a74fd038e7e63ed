package com.melletix.data.model.profile_settings

import java.io.Serializable

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every flag defaults to false, so an instance built without arguments has all emails and
 * notifications off.
 */
data class ProfileSettings(
    @c_2("send_emails_outbound")
    var areOutboundEmailsEnabled: Boolean = false,
    @c_2("send_emails_inbound")
    var areInboundEmailsEnabled: Boolean = false,
    @c_2("enable_educational_notifications")
    var areEducationalNotificationsEnabled: Boolean = false,
    @c_2("enable_gamification_notifications")
    var areGamificationNotificationsEnabled: Boolean = false,
    @c_2("enable_promotional_notifications")
    var arePromotionalNotificationsEnabled: Boolean = false,
) : Serializable
