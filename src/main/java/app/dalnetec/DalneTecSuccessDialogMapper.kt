package app.dalnetec

import com.melletix.R
import text.ResourceText
import success.SuccessOperationConfig

object DalneTecSuccessDialogMapper {
    /**
     * Both arguments must already be formatted for display. They fill the body's format arguments
     * in order: minimum balance, then deposit amount.
     */
    fun mapToSuccessDialog(minAmountFormatted: String, depositAmountFormatted: String) = SuccessOperationConfig(
        title = ResourceText(R.string.auto_add_money_success_title),
        description = ResourceText(R.string.auto_add_money_success_body, minAmountFormatted, depositAmountFormatted),
        doneButtonLabel = ResourceText(R.string.auto_add_money_success_done),
        image = SuccessOperationConfig.AvatarImage(R.drawable.ic_check_br),
        impressionEventName = "auto_add_money_success",
        confirmEventName = "auto_add_money_success_click"
    )
}
