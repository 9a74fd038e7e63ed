/*
 * Serializable value holding one debtor's display details, contact, member id, and an optional
 * amount and currency.
 */
package app.groups.remind

import com.melletix.presentation.generic.BadgeType
import java.io.Serializable

data class RemindDebt(
    val debtorName: String,
    val debtorImageUrl: String?,
    val debtorPhone: String,
    val debtorMemberId: String,
    val debtorBadge: BadgeType?,
    val amount: Long?,
    val currency: String?) : Serializable
