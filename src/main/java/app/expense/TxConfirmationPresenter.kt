package app.expense

import app.analytics.CrashReporter
import app.bootstrap.isNotNull
import com.melletix.data.model.EmptyResponse
import com.melletix.data.model.credit_cards.Card
import com.melletix.data.model.credit_cards.sort
import com.melletix.data.model.groups.Amount
import com.melletix.data.model.settings.Constants
import com.melletix.utils.Logger

open class TxConfirmationPresenter<V>(ui: V) {
    /**
     * Swallows every Throwable without logging. The next two objects do the same.
     */
    private object SilentErrorHandler : (Throwable) -> Unit {
        private fun handleError(error: Throwable) = Unit
        override operator fun invoke(p1: Throwable) = handleError(p1)
    }

    private object IgnoreErrorHandler : (Throwable) -> Unit {
        private fun handleError(error: Throwable) = Unit
        override operator fun invoke(p1: Throwable) = handleError(p1)
    }

    private object NoOpErrorHandler : (Throwable) -> Unit {
        private fun handleError(error: Throwable) = Unit
        override operator fun invoke(p1: Throwable) = handleError(p1)
    }

    private object EmptyResponseHandler : (EmptyResponse) -> Unit {
        private fun handleEmptyResponse(response: EmptyResponse) = Unit
        override operator fun invoke(p1: EmptyResponse) = handleEmptyResponse(p1)
    }

    /**
     * Unlike the silent handlers, this one logs the message and records the exception with the
     * crash reporter.
     */
    private object LogWebViewErrorHandler : (Throwable) -> Unit {
        private fun handleError(crash: Throwable) {
            Logger.e("TxError", "Error sending webview session info " + crash.localizedMessage)
            CrashReporter.recordException(crash)
        }

        override operator fun invoke(p1: Throwable) = handleError(p1)
    }

    /**
     * Delegates ordering to the shared card sort function.
     */
    private object CardSortMapper : (List<Card>) -> List<Card> {
        private fun mapCards(cards: List<Card>): List<Card> = sort(cards)
        override operator fun invoke(p1: List<Card>): List<Card> = mapCards(p1)
    }

    private object AmountFactory : (Long, String) -> Amount {
        private fun buildAmount(value: Long, currency: String): Amount =
            Amount(value = value, currency = currency)

        override operator fun invoke(p1: Long, p2: String): Amount = buildAmount(p1, p2)
    }

    /**
     * Accepts a null error. The logged message is then null.
     */
    private object LogPinErrorHandler : (Throwable?) -> Unit {
        private fun handleError(error: Throwable?) {
            Logger.e("***ERROR: PIN", error?.message)
        }

        override operator fun invoke(p1: Throwable?) = handleError(p1)
    }

    /**
     * The result comes only from isNotNull() on the given constants.
     */
    private object FeeEnabledMapper : (Constants) -> Boolean {
        private fun isFeeEnabled(bundleConstants: Constants): Boolean = bundleConstants.isNotNull()
        override operator fun invoke(p1: Constants): Boolean = isFeeEnabled(p1)
    }
}
