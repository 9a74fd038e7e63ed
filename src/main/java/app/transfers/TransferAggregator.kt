package app.transfers

import com.melletix.data.model.groups.Amount
import com.melletix.data.model.transaction.TransferExchange
import com.melletix.data.model.transaction.TransferSimulation

object TransferAggregator {

    /**
     * Группирует переводы с заданной originalAmount по её валюте и для каждой группы
     * суммирует originalAmount и sourceAmount. Валюты и курс берутся из первого перевода группы.
     */
    fun summarizeByCurrency(
        transfers: List<TransferSimulation>
    ): List<TransferExchange> {
        // Transfers without originalAmount are dropped first, so the non-null assertions below
        // cannot throw. An empty input gives an empty list.
        val valid = transfers.filter { it.originalAmount != null }

        // groupBy keeps currencies in first-appearance order, so results follow input order.
        // Example: EUR 100 and EUR 250 give one entry with outcome EUR 350.
        return valid
            .groupBy { it.originalAmount!!.currency }
            .map { (_, items) ->
                val totalOriginal = items.sumOf { it.originalAmount!!.value }
                // sourceAmount values are added as plain numbers, whatever their own currency.
                val totalSource   = items.sumOf { it.sourceAmount.value }

                TransferExchange(
                    amountToExchange = Amount(
                        value    = totalOriginal,
                        currency = items[0].originalAmount!!.currency
                    ),
                    exchangedAmount  = Amount(
                        value    = totalSource,
                        currency = items[0].sourceAmount.currency
                    ),
                    // курс из первого элемента группы
                    rate          = items[0].exchangeToDestination?.rate
                )
            }
    }

    /**
     * Объединяет переводы по contact.id: копия первого перевода группы получает
     * в destinationAmount сумму destinationAmount всех переводов группы.
     * copy() неглубокий, поэтому destinationAmount меняется и у исходного перевода.
     */
    fun mergeByContact(
        transfers: List<TransferSimulation>
    ): List<TransferSimulation> =
        transfers.groupBy { it.contact.id }
            .map { (_, items) ->
                val total = items.sumOf { it.destinationAmount?.value ?: 0L }
                // groupBy never yields an empty group, so items[0] always exists. A null
                // destinationAmount counts as 0.
                val merged = items[0].copy()
                // If the first transfer has no destinationAmount, the total is not stored.
                merged.destinationAmount?.value = total
                merged
            }
}
