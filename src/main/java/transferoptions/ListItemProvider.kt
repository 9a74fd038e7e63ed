package transferoptions

import adapter.delegate.ListItem
import app.home.cells.ActionCellAdapter
import app.ui.row.CardFeeAdapter
import banktransfer.BankTransferFeeState
import com.melletix.R
import org.joda.time.DateTimeConstants
import org.joda.time.DateTime
import text.AmountText
import text.RawText
import text.ResourceText

/**
 * Builds the rows of the withdrawal screen from its state: the free option (arrives the next
 * working day after currentDateTime), the instant option with its fee and, once the instant option
 * is picked and a payment source is set, the row that shows who pays the fee.
 */
class ListItemProvider(
    private val state: BankTransferFeeState,
    private val currentDateTime: DateTime
) {

    val items: List<ListItem>
        get() {
            val items = mutableListOf<ListItem>(
                ActionCellAdapter.Model(
                    listId = FREE_TRANSFER_LIST_ID,
                    title = ResourceText(R.string.withdrawal_selector_free_title),
                    description = ResourceText(R.string.withdrawal_selector_free_description, RawText(nextWorkingDay().toString("dd/MM/yyyy"))),
                    mode = ActionCellAdapter.Model.ActionMode.RadioButton(state.selectedItem == FREE_TRANSFER_LIST_ID)
                ),
                ActionCellAdapter.Model(
                    listId = INSTANT_TRANSFER_LIST_ID,
                    title = ResourceText(R.string.withdrawal_selector_instant_title),
                    description = ResourceText(R.string.withdrawal_selector_instant_description),
                    label = AmountText(state.fee),
                    mode = ActionCellAdapter.Model.ActionMode.RadioButton(state.selectedItem == INSTANT_TRANSFER_LIST_ID)
                )
            )
            val method = state.selectedMethod
            if (state.selectedItem == INSTANT_TRANSFER_LIST_ID && method != null) {
                items.add(
                    CardFeeAdapter.Model(
                        listId = CARD_FEE_LIST_ID,
                        charge = ResourceText(R.string.withdrawal_selector_fee_charge, AmountText(state.fee)),
                        paymentMethod = method.name,
                        paymentMethodImage = method.image
                    )
                )
            }
            return items
        }

    private fun nextWorkingDay(): DateTime {
        var day = currentDateTime.plusDays(1)
        while (day.dayOfWeek == DateTimeConstants.SATURDAY || day.dayOfWeek == DateTimeConstants.SUNDAY) {
            day = day.plusDays(1)
        }
        return day
    }

    companion object {
        const val FREE_TRANSFER_LIST_ID = "FREE_TRANSFER_LIST_ID"
        const val INSTANT_TRANSFER_LIST_ID = "INSTANT_TRANSFER_LIST_ID"
        const val CARD_FEE_LIST_ID = "CARD_FEE_LIST_ID"

        /**
         * Whether the fee may be paid the way chosen: out of the transfer only when the transfer is
         * larger than the fee; by card or Google Pay whatever the amounts.
         */
        fun isSubtractAllowed(state: BankTransferFeeState): Boolean =
            state.selectedMethod?.id != "SUBTRACT_PAYMENT_METHOD" || state.transfer > state.fee
    }
}
