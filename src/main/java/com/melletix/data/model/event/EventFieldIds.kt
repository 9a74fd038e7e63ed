/*
 * Holds the string keys that name event fields in serialized data, as compile-time constants in
 * one companion object, so other code can write EventFieldIds.FIELD_... instead of repeating
 * literals. EventRequest uses several of the same strings in its SerializedName annotations, so a
 * key changed here must be changed there too.
 */
package com.melletix.data.model.event

/**
 * The class has no instance state; only its companion constants are used.
 */
class EventFieldIds {

    companion object {
        const val FIELD_CREATION_TIMESTAMP = "creation_timestamp"
        const val FIELD_EVENT_TIMESTAMP = "event_timestamp"
        /**
         * The constant name says deadline, but the key is "tickets_deadline_timestamp", the same
         * key EventRequest sends for ticketsDeadlineTimestamp.
         */
        const val FIELD_DEADLINE_TIMESTAMP = "tickets_deadline_timestamp"
        const val FIELD_CANCEL_TIMESTAMP = "cancel_timestamp"
        const val FIELD_VERSION = "version"
        const val FIELD_IS_PUBLIC = "is_public"
        const val FIELD_IS_LIMITED = "is_limited"
        const val FIELD_TICKET_LIMIT = "ticket_limit"
        const val FIELD_FEE_PERCENTAGE = "fee_percentage"
        const val FIELD_IS_FEE_ABSORBED = "is_fee_absorbed"
        const val FIELD_CANCELLED = "is_cancelled"
        const val FIELD_MASS_REFUNDED = "mass_refunded"
        /**
         * The key text does not follow the constant name: it is "can_mass_refund".
         */
        const val FIELD_MASS_REFUND_AVAILABLE = "can_mass_refund"
        const val FIELD_NUM_INVITED = "num_invited"
        const val FIELD_NUM_JOINED = "num_joined"
        const val FIELD_PURCHASED_TICKETS = "purchased_tickets"
        const val FIELD_NUM_TICKETS = "num_tickets"
        const val FIELD_TICKET_PRICE_ASSET = "ticket_price_asset"
        const val FIELD_TICKET_PRICE_AMOUNT = "ticket_price_amount"
        const val FIELD_CONTACT_INFO = "contact_info"
        const val FIELD_CAN_JOIN = "can_join"
        const val FIELD_CAN_IGNORE = "can_ignore"
        const val FIELD_CAN_INVITE = "can_invite"
        const val FIELD_CAN_REMIND_INVITED = "can_remind_invited"
        const val FIELD_GUESTS_CAN_INVITE = "guests_can_invite"
        const val FIELD_TICKET_TYPES = "ticket_types"
        const val FIELD_IMAGE_URL = "image_url"
        const val FIELD_IMAGE_THUMBNAIL_URL = "image_thumbnail_url"
        const val FIELD_IMAGE = "image"
        const val FIELD_IS_PARTICIPANT_LIST_PUBLIC = "is_participant_list_public"
        const val FIELD_IS_MAX_TICKETS_PER_PERSON_LIMITED = "is_max_tickets_per_person_limited"
        const val FIELD_MAX_TICKETS_PER_PERSON = "max_tickets_per_person"
        const val FIELD_MAGIC_LINK = "magic_link"
        const val FIELD_INVITED_BY = "invited_by"
    }
}
