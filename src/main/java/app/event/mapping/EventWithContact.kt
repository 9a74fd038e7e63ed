package app.event.mapping

import androidx.room.ColumnInfo
import com.melletix.data.model.event.EventType
import com.melletix.data.model.event.EventVersion
import com.melletix.data.model.event.PurchasedTicket
import com.melletix.data.model.event.TicketType

/**
 * Row that combines an event's columns (prefixed "e_") with the columns of its host contact (prefixed "c_").
 */
data class EventWithContact(
        @ColumnInfo(name = "e_id") val eventId: String,
        @ColumnInfo(name = "e_creation_time") val creationTime: Long,
        @ColumnInfo(name = "e_timezone") val timezone: String?,
        @ColumnInfo(name = "e_time") val eventTime: Long,
        @ColumnInfo(name = "e_dead_line_time") val eventDeadLineTime: Long,
        @ColumnInfo(name = "e_cancelled") val cancelled: Boolean,
        @ColumnInfo(name = "e_cancel_time") val cancelTime: Long,
        @ColumnInfo(name = "e_name") val eventName: String,
        @ColumnInfo(name = "e_description") val eventDescription: String,
        @ColumnInfo(name = "e_host_id") private val hostId: String?,
        @ColumnInfo(name = "e_location") val location: String?,
        @ColumnInfo(name = "e_latitude") val latitude: Double?,
        @ColumnInfo(name = "e_longitude") val longitude: Double?,
        @ColumnInfo(name = "e_limited") val limited: Boolean,
        @ColumnInfo(name = "e_ticket_limit") val ticketLimit: Int,
        @ColumnInfo(name = "e_public") val publicEvent: Boolean,
        @ColumnInfo(name = "e_participant_list_public") val isParticipantListPublic: Boolean,
        @ColumnInfo(name = "e_canJoin") val canJoin: Boolean,
        @ColumnInfo(name = "e_canIgnore") val canIgnore: Boolean,
        @ColumnInfo(name = "e_canInvite") val canInvite: Boolean,
        @ColumnInfo(name = "e_guestsCanInvite") val guestsCanInvite: Boolean,
        @ColumnInfo(name = "e_ticket_price") val ticketPrice: Int,
        @ColumnInfo(name = "e_ticket_asset") val ticketAsset: String?,
        @ColumnInfo(name = "e_massRefunded") val massRefunded: Boolean,
        @ColumnInfo(name = "e_invited") val invited: Int,
        @ColumnInfo(name = "e_joined") val joined: Int,
        @ColumnInfo(name = "e_state") val state: String?,
        @ColumnInfo(name = "e_num_tickets") val numTickets: Int,
        @ColumnInfo(name = "e_magic_link") val magicLink: String?,
        @ColumnInfo(name = "e_image_url") val imageUrl: String?,
        @ColumnInfo(name = "e_image_thumbnail_url") val imageThumbnailUrl: String?,
        @ColumnInfo(name = "e_massRefundAvailable") val massRefundAvailable: Boolean,
        @ColumnInfo(name = "e_contactInfo") val contactInfo: String?,
        @ColumnInfo(name = "e_canRemindInvited") val canRemindInvited: Boolean,
        @ColumnInfo(name = "e_ticketTypes") val ticketTypes: List<TicketType>?,
        @ColumnInfo(name = "e_purchasedTickets") val purchasedTickets: List<PurchasedTicket>?,
        @ColumnInfo(name = "e_type") val type: EventType,
        @ColumnInfo(name = "e_isFeeAbsorbed") val isFeeAbsorbed: Boolean,
        @ColumnInfo(name = "e_version") val version: EventVersion,


        @ColumnInfo(name = "c_contactId") val contactId: String,
        @ColumnInfo(name = "c_name") val name: String?,
        @ColumnInfo(name = "c_destination") val destination: String?,
        @ColumnInfo(name = "c_phone") val phone: String?,
        @ColumnInfo(name = "c_phone_name") val phoneName: String?,
        @ColumnInfo(name = "c_email") val email: String?,
        @ColumnInfo(name = "c_inAddessBook") val inAddressBook: Boolean,
        @ColumnInfo(name = "c_picture_url") val pictureUrl: String?,
        @ColumnInfo(name = "c_thumbnail_url") val thumbnailUrl: String?,
        @ColumnInfo(name = "c_username") val username: String?,
        @ColumnInfo(name = "c_description") private val description: String?,
        @ColumnInfo(name = "c_deeplink") val deeplink: String?,
        @ColumnInfo(name = "c_badge") val badge: String?,
        @ColumnInfo(name = "c_is_safe") val isSafe: Boolean
)
