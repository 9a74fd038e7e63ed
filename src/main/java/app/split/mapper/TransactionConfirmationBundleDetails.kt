package app.split.mapper

import com.melletix.data.model.contacts.Contact

/**
 * Holds a destination contact and the display strings shown for it, with empty defaults.
 */
data class TransactionConfirmationBundleDetails(
    var destinationContact: Contact? = null,
    var dstThumbnailUrl: String = "",
    var dstBadge: String? = null,
    var dstName: String = "",
    var phoneContactName: String = "",
)
