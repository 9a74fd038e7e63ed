/*
 * Holds string keys for contact fields as compile-time constants in a companion object, so callers
 * reach them through the class name instead of repeating the literals.
 */
package com.melletix.data.model.contacts

class ContactFieldIds {
    companion object {
        const val FIELD_USERNAME = "username"
        const val FIELD_PICTURE_URL = "picture_url"
        const val FIELD_THUMBNAIL_URL = "picture_thumbnail_url"
        const val FIELD_HAS_VERSE = "has_verse"
        const val FIELD_CAN_REFER = "can_refer"
        const val FIELD_SUPPORTED_COUNTRY = "supported_country"
        const val FIELD_MEMBER_ID = "member_id"
        const val FIELD_IS_IN_ADDRESSBOOK = "is_in_addressbook"
        /**
         * The constant is named for the phone name, but its key is addressbook_name.
         */
        const val FIELD_PHONE_NAME = "addressbook_name"
        const val FIELD_IS_SAFE="is_safe"
        const val HAS_TRANSACTED_WITH_USER_BEFORE="has_transacted_with_user_before"
    }
}
