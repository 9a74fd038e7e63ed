package com.melletix.data.model.feed

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable with no default, so callers must pass all twelve arguments. Snake-case
 * payload keys map through SerializedName.
 */
data class LikeUser(

    var id: String?,

    var name: String?,

    @field:SerializedName("addressbook_name")
    var addressBookName: String?,

    @field:SerializedName("facebook_name")
    var facebookName: String?,

    @field:SerializedName("verse_name")
    var verseName: String?,

    var destination: String?,

    var phone: String?,

    @field:SerializedName("phone_formatted")
    var phoneFormatted: String?,

    @field:SerializedName("is_facebook_friend")
    var facebookFriend: Boolean?,

    @field:SerializedName("picture_url")
    var pictureUrl: String?,

    @field:SerializedName("picture_thumbnail_url")
    var pictureThumbnailUrl: String?,

    var badge: String?
) {
}
