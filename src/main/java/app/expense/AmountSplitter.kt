/*
 * Splits an amount in minor units evenly over a list of recipients and turns each share into a
 * destination row; rows are ordered by the comparator for the current user, and the leftover units
 * go to the rows that come first.
 */
package app.expense

import app.payment.cardflow.DestinationView
import com.melletix.data.model.transfer.SplitTransactionInfo
import com.melletix.utils.CurrencyFormatter

object AmountSplitter {
    /**
     * This is integer division, so 10 over 3 gives (3, 1). A null size counts as 2 recipients and
     * a null amount counts as 0.
     */
    fun splitAmount(destinationListSize: Int?, amount: Long?): Pair<Long, Long> {
        val splitPurse = destinationListSize ?: 2
        val amountSplit = (amount ?: 0L) / splitPurse
        val remainder = (amount ?: 0L) % splitPurse

        return Pair(amountSplit, remainder)
    }

    fun buildSplitItems(
        amount: Long?,
        currencyCode: String?,
        destinationList: List<SplitTransactionInfo>?,
        userId: String,
        payerId: String?
    ): List<DestinationView> {

        // A null list passes this check, but it still ends in an empty result below because the
        // sort is skipped.
        if (destinationList?.isEmpty() == true) return emptyList()
        val (amountSplit, remainder) = splitAmount(destinationList?.size, amount)
        var remainderLeft = remainder
        // The remainder is spread one unit at a time over the first recipients
        return destinationList?.sortedWith(SplitTransactionInfo.userIdComparator(userId))?.toMutableList()?.map { subRecipient ->
            var individualSplit = amountSplit
            // With 10 over 3 recipients, the first row gets 4 and the other two get 3, so the
            // shares add back to 10.
            if (remainderLeft > 0) {
                individualSplit++
                remainderLeft--
            }

            val isMe = userId == subRecipient.contact.id
            // With no payer id, the current user is taken as the payer.
            val isRequester = if (payerId != null) payerId == subRecipient.contact.id else isMe
            DestinationView(
                subRecipient.contact,
                if (isMe) 0 else 1,
                individualSplit,
                true,
                currencyCode,
                individualSplit,
                payer = isRequester,
                formattedValue = CurrencyFormatter.formatMinorNoSymbol(individualSplit)
            )
        }?.toList() ?: emptyList()
    }
}
