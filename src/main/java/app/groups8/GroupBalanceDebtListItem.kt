/*
 * Holds one debt row ready for display: both parties, the raw and formatted amount, and whether
 * the logged user is debtor or creditor.
 */
package app.groups8

import com.melletix.presentation.generic.BadgeType

data class GroupBalanceDebtListItem(
    val creditorName: String,
    val creditorBadge: BadgeType?,
    val debtorName: String,
    val debtorImageUrl: String?,
    val debtorPhone: String,
    val debtorMemberId: String,
    val debtorBadge: BadgeType?,
    val amount: Long,
    val currency: String,
    val amountFormatted: String,
    val isLoggedUserDebtor: Boolean,
    val isLoggedUserCreditor: Boolean
)
