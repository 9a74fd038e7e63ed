/*
 * Maps two list item types onto RemindDebt, so the remind screen handles either source through one
 * model.
 */
package app.groups.remind

import com.melletix.presentation.generic.BadgeType
import app.groups8.GroupBalanceDebtListItem
import groups.DebtReminderListItem

/**
 * A null phone or member id becomes an empty string, and a null balance leaves both amount and
 * currency null.
 */
fun DebtReminderListItem.fromDebtorMember(): RemindDebt = RemindDebt(
        name,
        thumbnailUrl,
        phone.orEmpty(),
        memberId.orEmpty(),
        BadgeType.parseOrVerseFallback(badge, hasVerse),
        this.balance?.value,
        this.balance?.currency
)
fun GroupBalanceDebtListItem.fromDebtRecord(): RemindDebt = RemindDebt(
        debtorName,
        debtorImageUrl,
        debtorPhone,
        debtorMemberId,
        debtorBadge,
        amount,
        currency
)
