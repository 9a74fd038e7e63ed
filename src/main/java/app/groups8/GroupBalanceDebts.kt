/*
 * Turns Rx Maybe results for a group into presentation models. participantChartItems maps each
 * member to a chart item with its balance sign flipped, then orders the items for the chart.
 * toGroupDebtsDivided converts each raw debt into a list item and splits the items into those
 * involving the logged user and the rest. Both functions only map the emitted value, so an empty
 * Maybe stays empty.
 */
package app.groups8

import app.balance.BalanceChartItem

import com.melletix.presentation.generic.BadgeType
import com.melletix.utils.CurrencyFormatter

import io.reactivex.Maybe

/**
 * For chart amounts -3, 5, 0, -1 and 2, the emitted order is -3, -1, 5, 2, 0. The comparisons use
 * the float amount from centsToFloat.
 */
fun Maybe<GroupMembersWithLoggedUser>.participantChartItems(currencyAsset: String) =
    map { group ->
        group.members.map { member ->
            val balance = -member.balance
            BalanceChartItem(
                member.name,
                CurrencyFormatter.centsToFloat(balance.toInt()),
                CurrencyFormatter.formatCurrencyMinor(balance, currencyAsset),
                member.userId == group.loggedUserId
            )
        }
    }.map { list ->
        // Negative amounts ascending, then positive amounts descending, then zero amounts
        list.filter { it.amount < 0 }.sortedBy { it.amount } +
                list.filter { it.amount > 0 }.sortedByDescending { it.amount } +
                list.filter { it.amount == 0f }
    }

/**
 * Each debt's parties are compared by id with loggedUserId to set the two flags that drive the
 * split below and the row's wording.
 */
fun Maybe<GroupDebtsWithLoggedUser>.toGroupDebtsDivided(): Maybe<GroupBalanceDebtsDivided> =
    map { data ->
        val loggedUserDebts = mutableListOf<GroupBalanceDebtListItem>()
        val otherDebts = mutableListOf<GroupBalanceDebtListItem>()
        data.debts.forEach { debt ->
            val item = GroupBalanceDebtListItem(
                creditorName = debt.creditor.name,
                creditorBadge = BadgeType.parseOrVerseFallback(
                    debt.creditor.badge,
                    debt.creditor.hasVerse
                ),
                debtorName = debt.debtor.name,
                debtorImageUrl = debt.debtor.thumbnailUrl,
                debtorPhone = debt.debtor.getPhoneOrEmpty(),
                debtorMemberId = debt.debtor.memberId ?: "",
                debtorBadge = BadgeType.parseOrVerseFallback(
                    debt.debtor.badge,
                    debt.debtor.hasVerse
                ),
                amount = debt.amount,
                currency = debt.currency,
                amountFormatted = CurrencyFormatter.formatCurrencyMinor(debt.amount, debt.currency),
                isLoggedUserDebtor = debt.debtor.id == data.loggedUserId,
                isLoggedUserCreditor = debt.creditor.id == data.loggedUserId
            )

            // A debt goes to otherDebts only when the logged user is neither party. Both lists
            // keep the input order of data.debts.
            if (!item.isLoggedUserDebtor && !item.isLoggedUserCreditor) otherDebts.add(item)
            else loggedUserDebts.add(item)
        }

        GroupBalanceDebtsDivided(loggedUserDebts, otherDebts)
    }
