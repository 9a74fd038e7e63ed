/*
 * Forwards wallet operations to an app.wallet.WalletRepository and keeps only that reference as
 * state.
 */
package app.wallet3

import com.melletix.data.model.generic.PageInfo
import com.melletix.data.model.multiwallets.WalletCreationRequest
import com.melletix.data.model.multiwallets.WalletEditRequest

class WalletRepository(
    private val api: app.wallet.WalletRepository
) {

    fun createWallet(request: WalletCreationRequest) =
        api.createWallet(request)

    fun editWallet(walletId: String, request: WalletEditRequest) =
        api.editWallet(walletId, request)

    /**
     * Returns the delegate's round-up wallet.
     */
    fun getDefaultWallet() = api.getRoundUpWallet()

    fun getWallet(walletId: String) = api.getWalletId(walletId)

    fun getWalletTransactions(walletId: String, pageInfo: PageInfo) =
        api.getWalletTransactions(walletId, pageInfo)

    fun getWallets() = api.getWallets()

    /**
     * ignoreElement drops the value from remoteWallet, so callers see only completion or an error.
     */
    fun removeWallet(walletId: String) = api.remoteWallet(walletId).ignoreElement()

    companion object Factory {
        fun create() =
            WalletRepository(app.wallet.WalletRepository.create())
    }
}
