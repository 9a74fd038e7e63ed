/*
 * Hosts the partial-amount layout, and its companion builds the intent that opens it. createIntent
 * stores the Amount under "arg.amount", cast to Parcelable to select that putExtra overload, plus
 * the payer image, payee image and payee name strings. PartialAmountSelectorFragment reads these
 * exact keys from the activity's intent.
 */
package com.melletix.presentation.transfer.amount

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import app.base.BaseActivity
import com.melletix.R
import com.melletix.data.model.groups.Amount

class PartialAmountSelectorActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_partial_amount_selector)
    }

    companion object PartialAmountSelectorNavigator {

        fun createIntent(context: Context, amount: Amount, payerImage: String?, payeeImage: String?, payeeName: String?): Intent {
            val amountInputIntent = Intent(context, PartialAmountSelectorActivity::class.java)
            amountInputIntent.putExtra("arg.amount", amount as Parcelable)
            amountInputIntent.putExtra("arg.payer.image", payerImage)
            amountInputIntent.putExtra("arg.payee.image", payeeImage)
            amountInputIntent.putExtra("arg.payee.name", payeeName)
            return amountInputIntent
        }
    }
}
