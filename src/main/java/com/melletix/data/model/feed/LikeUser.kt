package com.melletix.data.model.feed

import com.google.gson.annotations.SerializedName as SerializedKey

/**
 * Every field is nullable with no default, so callers must pass all twelve arguments. Snake-case
 * payload keys map through SerializedKey.
 */
data class LikeUser(

    var id: String?,

    var name: String?,

    @field:SerializedKey("addressbook_name")
    var addressBookName: String?,

    @field:SerializedKey("facebook_name")
    var facebookName: String?,

    @field:SerializedKey("verse_name")
    var verseName: String?,

    var destination: String?,

    var phone: String?,

    @field:SerializedKey("phone_formatted")
    var phoneFormatted: String?,

    @field:SerializedKey("is_facebook_friend")
    var facebookFriend: Boolean?,

    @field:SerializedKey("picture_url")
    var pictureUrl: String?,

    @field:SerializedKey("picture_thumbnail_url")
    var pictureThumbnailUrl: String?,

    var badge: String?
) {
}
