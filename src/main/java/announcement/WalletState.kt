/*
 * Three wallet display states; only ShowWallet carries formatted balance text.
 */
package announcement

sealed class WalletState {
    object HiddenWallet : WalletState()
    object EmptyWallet : WalletState()
    data class ShowWallet(val formattedBalance: String) : WalletState()
}
