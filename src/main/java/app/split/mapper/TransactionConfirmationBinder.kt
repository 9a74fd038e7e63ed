package app.split.mapper

import app.expense.DepositView
import app.contacts.model.TransactionFormState
import app.bootstrap.ifAllNotNull

fun TransactionFormState.bindConfirmation(
    view: DepositView,
) {
    // A null or zero amount hides the cards and skips ifAllNotNull, so no summary is shown.
    if (amount == null || amount == 0f) {
        view.setCardsVisible(false)
    } else {
        view.setCardsVisible(true)
        ifAllNotNull(
            startAt,
            endAt,
            token,
            provider,
            amount
        ) { start, end, currencySrcAsset, currencyDstAsset, rate -> view.showSummary(start, end, currencySrcAsset, currencyDstAsset, rate) }
    }
}
