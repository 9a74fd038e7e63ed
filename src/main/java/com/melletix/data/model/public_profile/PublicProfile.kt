package com.melletix.data.model.public_profile

import com.google.gson.annotations.SerializedName as c_2

data class PublicProfile (
    var id: String? = null,
    var name: String? = null,
    var username: String? = null,
    var badge: String? = null,
    var destination: String? = null,
    @c_2("image_url")
    var imageUrl: String?,
    @c_2("image_thumbnail_url")
    var imageThumbnailUrl: String?,
    @c_2("primary_action")
    private var primaryAction: PublicProfileAction?,
    @c_2("secondary_action")
    private var secondaryAction: PublicProfileAction?,
    @c_2("is_blocked_by_user")
    var isBlockedByUser: Boolean?,
    @c_2("is_blocked_by_me")
    var isBlockedByMe: Boolean?,
    @c_2("has_galvoria")
    var hasGalvoRia: Boolean?
) {
    /**
     * A missing action or an unrecognized type yields INVALID, never null.
     */
    fun getPrimaryActionType() = PublicProfileActionType.getFromString(this.primaryAction?.type)

    fun getSecondaryActionType() = PublicProfileActionType.getFromString(this.secondaryAction?.type)

    /**
     * A null action counts as disabled, because == true turns the null into false.
     */
    fun isPrimaryActionEnabled() = this.primaryAction?.enabled == true

    fun isSecondaryActionEnabled() = this.secondaryAction?.enabled == true

    /**
     * True when neither action is enabled, including when both are absent.
     */
    fun areActionsDisabled() = !isPrimaryActionEnabled() && !isSecondaryActionEnabled()
}
