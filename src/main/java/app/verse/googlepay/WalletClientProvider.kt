/*
 * Supplies the activity and TapAndPay client that enrollment calls use.
 */
package app.verse.googlepay

import android.app.Activity
import com.google.android.gms.tapandpay.TapAndPayClient

interface WalletClientProvider {
    val hostActivity: Activity
    fun getTapAndPayClient(): TapAndPayClient
}
