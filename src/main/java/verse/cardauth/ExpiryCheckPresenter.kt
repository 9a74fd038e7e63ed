/*
 * Loads a transaction's info by request id on a new thread, receives it on the main thread, and
 * shows either the expired state or the details. Any load error closes the screen. The
 * subscription is added to the presenter's disposables.
 */
package verse.cardauth

import app.base.Presenter
import app.extensions.subscribeNewThreadObserveMain
import app.rx.addTo
import app.verse.card.GalvoRiaRepository
import com.melletix.data.model.verse_card.GalvoRiaTxInfo
import org.joda.time.Instant
import java.util.concurrent.TimeUnit

class ExpiryCheckPresenter(
        ui: ExpiryCheckView,
        private val galvoRiaDataStore: GalvoRiaRepository
) : Presenter<ExpiryCheckPresenter.ExpiryCheckView>(ui) {

    companion object {
        fun create(ui: ExpiryCheckView): ExpiryCheckPresenter {
            return ExpiryCheckPresenter(ui, GalvoRiaRepository.create())
        }
    }


    interface ExpiryCheckView: Presenter.ViewHost {
        fun showExpired()
        fun showTxInfo(txInfo: GalvoRiaTxInfo)
        fun close()
    }

    fun fetchInfo(requestId: String) {
        galvoRiaDataStore.getTxInfo(requestId)
                .subscribeNewThreadObserveMain()
                .subscribe({ routeByExpiry(it) }, { ui.close() })
                .addTo(disposables)
    }

    private fun routeByExpiry(txInfo: GalvoRiaTxInfo) {
        // expired is read as epoch seconds, and a null or negative value means not expired.
        // Example: expired 1000 with now 1500 is expired, while 1500 equals now and is not.
        val isExpired = txInfo.expired?.let { expiredAt ->
            val now = TimeUnit.MILLISECONDS.toSeconds(Instant.now().millis)
            expiredAt >= 0L && expiredAt < now
        } ?: false

        if (isExpired) {
            ui.showExpired()
        } else {
            ui.showTxInfo(txInfo)
        }
    }
}
