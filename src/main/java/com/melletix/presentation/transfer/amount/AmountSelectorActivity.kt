/*
 * Builds the launch intents for an amount entry screen whose activity only inflates its layout.
 * Each companion builder creates an explicit Intent for AmountSelectorActivity and stores values
 * as extras under fixed "arg." keys, so whatever reads them must use the same strings.
 * createIntent and createSendIntent write the same eleven keys. They differ only in whether the
 * display type is a parameter or fixed to "SEND". createContactIntent writes only the display
 * type, phone, name and an optional Contact.
 */
package com.melletix.presentation.transfer.amount

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import app.extensions.putParcelableExtra
import com.melletix.R
import com.melletix.data.model.contacts.Contact
import com.melletix.data.model.multiwallets.WalletInfo

class AmountSelectorActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_amount_selector)
    }

    companion object AmountSelectorNavigator {

        /**
         * Every key is written even when its argument is null. A caller that passes type = null
         * explicitly gets a null display value instead of the "SEND" default. The two wallet keys
         * hold the WalletInfo objects themselves, not ids.
         */
        fun createIntent(context: Context, type:String?  = "SEND", contactPhone:String? = null, contactName: String? = null, message: String? = null, contactId:String? = null, currency:String? = null, memberId:String? = null, username:String? = null, fromWallet: WalletInfo? = null, toWallet:WalletInfo? = null, walletAction:String? = null): Intent {
            val amountInputIntent = Intent(context, AmountSelectorActivity::class.java)
            amountInputIntent.putExtra("arg.display", type)
            amountInputIntent.putExtra("arg.contact.phone", contactPhone)
            amountInputIntent.putExtra("arg.contact.name", contactName)
            amountInputIntent.putExtra("arg.message", message)
            amountInputIntent.putExtra("arg.contact.id", contactId)
            amountInputIntent.putExtra("arg.currency", currency)
            amountInputIntent.putExtra("arg.member.id", memberId)
            amountInputIntent.putExtra("arg.username", username)
            amountInputIntent.putExtra("arg.from_walletid", fromWallet)
            amountInputIntent.putExtra("arg.to_walletid", toWallet)
            amountInputIntent.putExtra("arg.wallet_action",walletAction)
            return amountInputIntent
        }

        /**
         * Writes the same extras as createIntent with the display type always "SEND", so
         * createSendIntent(ctx, currency = "EUR") yields the same extras as createIntent(ctx,
         * currency = "EUR").
         */
        fun createSendIntent(context: Context, contactPhone: String? = null, contactName: String? = null, message: String? = null, contactId: String? = null, currency: String? = null, memberId: String? = null, username: String? = null, fromWallet: WalletInfo? = null, toWallet: WalletInfo? = null, walletAction: String? = null): Intent {
            var type = "SEND"
            val amountInputIntent = Intent(context, AmountSelectorActivity::class.java)
            amountInputIntent.putExtra("arg.display", type)
            amountInputIntent.putExtra("arg.contact.phone", contactPhone)
            amountInputIntent.putExtra("arg.contact.name", contactName)
            amountInputIntent.putExtra("arg.message", message)
            amountInputIntent.putExtra("arg.contact.id", contactId)
            amountInputIntent.putExtra("arg.currency", currency)
            amountInputIntent.putExtra("arg.member.id", memberId)
            amountInputIntent.putExtra("arg.username", username)
            amountInputIntent.putExtra("arg.from_walletid", fromWallet)
            amountInputIntent.putExtra("arg.to_walletid", toWallet)
            amountInputIntent.putExtra("arg.wallet_action", walletAction)
            return amountInputIntent
        }

        fun createContactIntent(context: Activity, contactPhone: String, contactName: String?,type:String?, contact: Contact?): Intent {
            val amountInputIntent = Intent(context, AmountSelectorActivity::class.java)
            amountInputIntent.putExtra("arg.display", type)
            amountInputIntent.putExtra("arg.contact.phone", contactPhone)
            amountInputIntent.putExtra("arg.contact.name", contactName)
            // The contact goes in through the putParcelableExtra extension and only when it is
            // non-null, so a null contact leaves the "arg.contact" key absent.
            contact?.let {
                amountInputIntent.putParcelableExtra("arg.contact", it)
            }
            return amountInputIntent
        }

    }
}
