/*
 * Describes a group member as Gson maps it from snake_case JSON keys, and both payment models
 * embed it as payer or creditor. It is Serializable so the payment objects that hold it can be
 * serialized too, since every object reachable from a Serializable object must be Serializable as
 * well.
 */
package com.melletix.data.model.groups

import java.io.Serializable

import com.google.gson.annotations.SerializedName

/**
 * Property id has no annotation, so it reads the JSON key named id. Only badge is nullable, yet
 * Gson sets fields by reflection, so an absent key still leaves a String field null and a Boolean
 * or Long at its default.
 */
data class PaymentMemberResponse(
    val id: String,

    @SerializedName("member_id")
    val memberId: String,

    @SerializedName("is_admin")
    val isAdmin: Boolean,

    @SerializedName("created_at")
    val createdAt: Long,

    @SerializedName("updated_at")
    val updatedAt: Long,

    @SerializedName("is_deleted")
    val isDeleted: Boolean,

    @SerializedName("is_kicked")
    val isKicked: Boolean,

    @SerializedName("user_id")
    val userId: String,

    @SerializedName("phone_number")
    val phoneNumber: String,

    @SerializedName("notified_at")
    val notifiedAt: Long,

    @SerializedName("total_spent")
    val totalSpent: Long,

    @SerializedName("name")
    val name: String,

    @SerializedName("destination")
    val destination: String,

    @SerializedName("addressbook_name")
    val addressBookName: String,

    @SerializedName("phone")
    val phone: String,

    @SerializedName("phone_formatted")
    val phoneFormatted: String,

    @SerializedName("facebook_name")
    val facebookName: String,

    @SerializedName("is_facebook_friend")
    val isFacebookFriend: Boolean,

    @SerializedName("verse_name")
    val verseName: String,

    @SerializedName("picture_thumbnail_url")
    val pictureThumbnailUrl: String,

    @SerializedName("picture_url")
    val pictureUrl: String,

    @SerializedName("is_business_account")
    val isBusinessAccount: Boolean,

    @SerializedName("deeplink")
    val deeplink: String,

    @SerializedName("is_in_addressbook")
    val isInAddressBook: Boolean,

    @SerializedName("has_verse")
    val hasVerse: Boolean,

    @SerializedName("supported_country")
    val supportedCountry: Boolean,

    @SerializedName("badge")
    val badge: String?
) : Serializable
