/*
 * Parcelable bundle for a scheduled payment: an amount, plus an optional destination, recurrence
 * rule and contact.
 */
package scheduledpayment.recurrence

import android.os.Parcelable
import com.melletix.data.model.contacts.Contact
import com.melletix.data.model.groups.Amount
import kotlinx.parcelize.Parcelize

@Parcelize
data class ScheduledPaymentParams(
    val amount: Amount,
    val destination: String?,
    val recurrenceRule: RecurrenceRule? = null,
    val contact: Contact? = null
) : Parcelable
