/*
 * Gives callers the wallets held by the remote wallet repository and keeps a shared stream of the
 * latest loaded wallets list. subscribeToWallets loads the list on a new thread and pushes it into
 * a BehaviorSubject in the companion object. Every WalletRepository instance and every
 * getWalletsStream subscriber therefore sees the same last value. Deleting a wallet dispatches a
 * REFRESH_WALLETS message through PushNotifier, which reaches listeners registered with
 * addRefreshListener. Other reads, edits and creation are passed straight to the remote
 * repository.
 */
package app.wallet2

import com.melletix.data.model.generic.PageInfo
import com.melletix.data.model.multiwallets.WalletCreationRequest
import com.melletix.data.model.multiwallets.WalletEditRequest
import com.melletix.data.model.multiwallets.WalletInfo
import com.melletix.data.model.multiwallets.WalletsResponse
import com.melletix.data.model.push_notifications.NotificationType
import com.melletix.data.model.push_notifications.PushMessage
import com.melletix.data.model.transaction.TransactionsResponse
import app.push2.PushNotifier
import app.rx.addTo
import app.rx.subscribeOnNewThread
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe

class WalletRepository(
    private val remoteRepository: app.wallet3.WalletRepository
) {

    /**
     * Holds only the most recent listener handle; a second addRefreshListener replaces it without
     * unsubscribing the first, so removeRefreshListener removes only the latest one.
     */
    private var refreshSubscription: PushNotifier.Listener? = null

    companion object Factory {

        // Shared pipe that hands every loaded wallets list to the stream subscribers
        private val walletPipe: io.reactivex.subjects.BehaviorSubject<WalletsResponse> = io.reactivex.subjects.BehaviorSubject.create()

        fun create(): WalletRepository {
            return WalletRepository(app.wallet3.WalletRepository.create())
        }
    }

    fun addRefreshListener(listener: () -> Unit) {
        refreshSubscription = PushNotifier.subscribe(NotificationType.REFRESH_WALLETS) {
            listener()
        }
    }

    fun removeRefreshListener() {
        refreshSubscription?.let {
            PushNotifier.unsubscribe(it)
        }
    }

    /**
     * Load errors go to an empty handler, so a failed load leaves the stream with its previous
     * list, or none. Adding the subscription to the caller's disposables lets disposing them
     * cancel a load still running.
     */
    fun subscribeToWallets(disposables: io.reactivex.disposables.CompositeDisposable) {
        getWallets().subscribeOnNewThread()
            .subscribe({ walletsList ->
                walletPipe.onNext(walletsList)
            }, {})
            .addTo(disposables)
    }

    /**
     * A new subscriber first receives the latest list the subject holds. BUFFER keeps emissions a
     * slow subscriber has not consumed yet instead of dropping them.
     */
    fun getWalletsStream(): Flowable<WalletsResponse> {
        return walletPipe.toFlowable(BackpressureStrategy.BUFFER)
    }

    fun getDefaultWallet(): Maybe<WalletInfo> {
        return remoteRepository.getDefaultWallet()
    }

    fun getWalletById(walletId: String): Maybe<WalletInfo> {
        return remoteRepository.getWallet(walletId)
    }

    fun getWallets(): Maybe<WalletsResponse> {
        return remoteRepository.getWallets()
    }

    fun getWalletTransactions(
        walletId: String,
        pageInfo: PageInfo
    ): Maybe<TransactionsResponse> {
        return remoteRepository.getWalletTransactions(walletId, pageInfo)
    }

    /**
     * The refresh message is dispatched only after the remote removal completes; on error nothing
     * is sent. The message carries the notification type, and its other fields are left empty or
     * null.
     */
    fun deleteWallet(walletId: String): Completable {
        return remoteRepository.removeWallet(walletId)
            .doOnComplete {
                // Tells the wallet refresh listeners that the list has changed
                PushNotifier.dispatch(
                    PushMessage("", NotificationType.REFRESH_WALLETS, "", null, null, "", "", "", null)
                )
            }
    }

    /**
     * Only deleteWallet dispatches a refresh; edit and create return the remote result without
     * notifying listeners.
     */
    fun editWallet(walletId: String, request: WalletEditRequest): Maybe<WalletInfo> {
        return remoteRepository.editWallet(walletId, request)
    }

    fun createWallet(request: WalletCreationRequest): Maybe<WalletInfo> {
        return remoteRepository.createWallet(request)
    }
}
