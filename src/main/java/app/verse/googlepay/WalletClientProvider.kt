package app.verse.googlepay

import android.app.Activity
import d9.TapAndPayClient

/**
 * Supplies the activity and client used by every enrollment call.
 */
interface WalletClientProvider {
    fun getActivity(): Activity
    fun getTapAndPayClient(): TapAndPayClient
}
