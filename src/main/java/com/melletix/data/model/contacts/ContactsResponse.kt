/*
 * Carries a contacts payload read by Gson: two Facebook flags that default to false and an
 * optional list of sections.
 */
package com.melletix.data.model.contacts

import java.io.Serializable

import com.google.gson.annotations.SerializedName

open class ContactsResponse(
        @SerializedName("is_facebook_linked") val facebookLinked: Boolean = false,
        @SerializedName("has_facebook_friends_permission") val facebookFriendPermission: Boolean = false,
        @SerializedName("sections") var sections: ArrayList<ContactsSection>? = null
): Serializable {
    companion object {
        /**
         * A fixed serialization version keeps Java serialization from rejecting streams written by
         * other builds of this class.
         */
        private const val serialVersionUID: Long = -212329729195873341
    }
}
