/*
 * Holds a user's public profile as read from JSON by Gson, with SerializedName mapping snake_case
 * keys. The two action objects stay private and are reached only through derived checks. Action
 * types resolve case-insensitively through PublicProfileActionType and fall back to INVALID. A
 * missing action counts as disabled.
 */
package com.melletix.data.model.public_profile

import com.google.gson.annotations.SerializedName

data class PublicProfile (
    var id: String? = null,
    var name: String? = null,
    var username: String? = null,
    var badge: String? = null,
    var destination: String? = null,
    @SerializedName("image_url")
    var imageUrl: String?,
    @SerializedName("image_thumbnail_url")
    var imageThumbnailUrl: String?,
    @SerializedName("primary_action")
    private var primaryAction: PublicProfileAction?,
    @SerializedName("secondary_action")
    private var secondaryAction: PublicProfileAction?,
    @SerializedName("is_blocked_by_user")
    var isBlockedByUser: Boolean?,
    @SerializedName("is_blocked_by_me")
    var isBlockedByMe: Boolean?,
    @SerializedName("has_galvoria")
    var hasGalvoRia: Boolean?
) {
    fun getPrimaryActionType() = PublicProfileActionType.getFromString(this.primaryAction?.type)

    fun getSecondaryActionType() = PublicProfileActionType.getFromString(this.secondaryAction?.type)

    fun isPrimaryActionEnabled() = this.primaryAction?.enabled == true

    fun isSecondaryActionEnabled() = this.secondaryAction?.enabled == true

    /**
     * True only when neither action is enabled, so a profile whose two actions are both null also
     * returns true.
     */
    fun areActionsDisabled() = !isPrimaryActionEnabled() && !isSecondaryActionEnabled()
}
